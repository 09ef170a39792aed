/*
 * Keeps a shared set of seven message-blocking flags, shows them as a checkbox list and answers
 * whether a kind of message from a player gets through. init resets the flags and builds the
 * dialog, the key and pointer handlers toggle them in place, and isAllowed reads them from
 * anywhere. clears drops the flags, so isAllowed refuses everything until init runs again.
 */
package game24;

public final class SpamOptionsScreen extends Dialog {
	/**
	 * 1 means checked. A set index 0 lets everything through; any other set flag blocks its
	 * option. Null until init.
	 */
	private static int[] spamFlags;
	private int rowHeight;
	/**
	 * Marks that the request for option 1 went out, so it is sent at most once until
	 * resetSpamRequest or clears.
	 */
	public static boolean spamRequested;
	
	static {
		Static.regClass(4);
		cinitclone();
	}

	public static void resetSpamRequest() {
		SpamOptionsScreen.spamRequested = false;
	}
	
	public static void cinitclone() {
		IntegerRegistry.register(124);
		SpamOptionsScreen.resetSpamRequest();
	}

	public final void init() {
		// Every init starts with index 0 clear and indexes 1 to 6 set.
		SpamOptionsScreen.spamFlags = new int[7];

		for (int i = 0; i < SpamOptionsScreen.spamFlags.length; i++)
		{
			if (i == 0)
			{
				continue;
			}

			SpamOptionsScreen.spamFlags[i] = 1;
		}

		super.width = 180;
		super.targetWidth = super.width;
		this.rowHeight = 24;
		super.itemHeight = 26;

		// With width fixed at 180 this test always holds, so itemHeight ends at 20.
		if (super.width < 210)
		{
			super.itemHeight = 20;
		}

		super.height = 190;
		super.x = GameScreen.centerX - super.width / 2;
		super.y = GameScreen.centerY - super.height / 2 + 10;

		if (Game.compactLayout)
		{
			super.padding = 28;
		}

		super.items = new ObjectList();
		ActionButton chatBtn = new ActionButton(
			GameTexts.doneLabel, 15, this);

		if (Game.compactLayout)
		{
			chatBtn.setLabel(
				super.x + super.width + 3,
				super.y - 5,
				Skins.skinLeft,
				"");
			super.defaultButton = chatBtn;
		} else {
			chatBtn = InterfaceDrawer.placeWidget(chatBtn, 2);
			super.centerButton = chatBtn;
		}

		super.items.add(chatBtn);
	}

	public final void drawWidgets(Painter screenPainter) {
		Game.prepareCanvas(screenPainter);
		int top = super.y + this.rowHeight / 2;
		int x = super.x + 15;

		InterfaceDrawer.drawPanel(
			screenPainter,
			GameScreen.centerX - super.currentWidth / 2,
			super.y - 7,
			super.currentWidth,
			super.height,
			0);

		screenPainter.setClip(
			GameScreen.centerX - super.currentWidth / 2,
			0,
			super.currentWidth,
			GameScreen.screenHeight);

		if (Game.wasClicked()) {

			// The highlight for the selected row, rowGap, is drawn only when Game.wasClicked() is
			// true.
			int cursorY = top - this.rowHeight / 4 - 1;
			int cursorW = super.width - 36;

			Painter rowPainter = screenPainter;
			int rowX = x + 3;
			int rowY = cursorY + super.rowGap * this.rowHeight;
			int rowW = cursorW + (super.padding << 1);
			int rowH = this.rowHeight;

			rowPainter.setColor(-2458);

			rowPainter.fillRect(rowX - super.padding, rowY, rowW, rowH);

		}

		// Rows follow blockOptionLabels, so that array must not be longer than spamFlags or the
		// flag lookup goes out of bounds.
		for (int i = 0; i < GameTexts.blockOptionLabels.length; i++)
		{
			Painter drawPainter = screenPainter;
			Fonts.regularFont.drawString(
				drawPainter,
				GameTexts.blockOptionLabels[i],
				x + 5 + 14,
				top,
				0);

			screenPainter.drawRegion(
				InterfaceDrawer.checkboxSprite,
				0,
				0,
				20,
				20,
				0,
				x + 5,
				top + 6,
				3);

			// Icon frame 2 marks a set flag, frame 1 a clear one.
			if (SpamOptionsScreen.spamFlags[i] == 1) {
				InterfaceDrawer.checkIcon.drawIcon(
					2,
					x + 5,
					top + 5,
					0,
					3,
					screenPainter);
			} else {	
				InterfaceDrawer.checkIcon.drawIcon(
					1,
					x + 5,
					top + 5,
					0,
					3,
					screenPainter);
			}

			top += this.rowHeight;
		}

		drawOverlay(screenPainter);
		Game.prepareCanvas(screenPainter);

		if (super.items != null) {

			for (int i = 0; i < super.items.size(); i++)
			{
				ActionButton btn = (ActionButton) super.items.get(i);

				btn.draw(
					screenPainter,
					btn.posX,
					btn.posY);
			}
		}
	}

	public final void activateSlot()
	{
		// Keys 1 and 3 move the selected row within 0 to 6 without wrapping, and key 5 toggles its
		// flag; each call acts on one key.
		if (Game.isKeyDown(1))
		{
			if (super.rowGap > 0)
			{
				super.rowGap--;
			}

			Game.releaseKey(1);
			return;
		}

		if (Game.isKeyDown(3))
		{
			if (super.rowGap < SpamOptionsScreen.spamFlags.length - 1)
			{
				super.rowGap++;
			}

			Game.releaseKey(3);
			return;
		}

		if (Game.keyDown[5])
		{
			Game.consumeKey(5);

			if (SpamOptionsScreen.spamFlags[super.rowGap] == 1)
			{
				SpamOptionsScreen.spamFlags[super.rowGap] = 0;
			}
			else
			{
				SpamOptionsScreen.spamFlags[super.rowGap] = 1;
			}
		}
	}

	public final void handlePointer()
	{
		int top = super.y + 5;
		int x = super.x;

		for (int i = 0; i < SpamOptionsScreen.spamFlags.length; i++)
		{
			// Rows are hit-tested from y + 5 in rowHeight steps; a hit toggles that flag, shows
			// its description, selects the row and skips the base pointer handling.
			if (Game.isPointerInRect(
					x + 5,
					top,
					super.width - 25,
					this.rowHeight))
			{
				if (SpamOptionsScreen.spamFlags[i] == 1)
				{
					SpamOptionsScreen.spamFlags[i] = 0;
				}
				else
				{
					SpamOptionsScreen.spamFlags[i] = 1;
				}

				Game.clickConsumed = false;
				super.setToast(GameTexts.blockOptionDescriptions[i]);
				super.rowGap = i;
				return;
			}

			top += this.rowHeight;
		}

		super.handlePointer();
	}

	public static boolean isAllowed(int option, String playerName) {
		
		if (SpamOptionsScreen.spamFlags == null) {
			return false;
		}

		if (option < 0 || option >= SpamOptionsScreen.spamFlags.length) {
			return false;
		}

		if (SpamOptionsScreen.spamFlags[0] == 1) {
			return true;
		}

		if (SpamOptionsScreen.spamFlags[option] == 1) {
			return false;
		}
		else {
			// Option 1 with its flag clear: once TradeScreen is initialised, names in the friend
			// list get false and others true; before that it returns true and asks the server
			// once.
			if (option == 1) {

				if (TradeScreen.initialized) {

					for (int i = 0; i < Player.friendList.size(); i ++) {

						String friendName = ((SocialEntry)Player.friendList.get(i)).name;

						if (friendName.compareTo(playerName) == 0) {
							return false;
						}
					}
					
					return true;

				}
				else {

					if (!SpamOptionsScreen.spamRequested) {

						MessageSender.getInstance().sendByteInt((byte) 2, 0);
						SpamOptionsScreen.spamRequested = true;
					}
		
					return true;
				}
		
			}
			else if (SpamOptionsScreen.spamFlags[option] == 0) {
				return true;
			}
			else {
				return false;
			}
		}
	}
	
	public static void saveSpamFlags() {
		
		if (SpamOptionsScreen.spamFlags == null) {
			return;
		}

		byte[] payload = new byte[1];
		// Only the last flag is stored, as a single byte in the SUB_SPAM record.
		payload[0] = (byte) SpamOptionsScreen.spamFlags[SpamOptionsScreen.spamFlags.length - 1];

		MathUtil.saveRecord("SUB_SPAM", payload);
	}
	
	public static void clears() {
		SpamOptionsScreen.spamFlags = null;
		SpamOptionsScreen.spamRequested = false;
	}
}
