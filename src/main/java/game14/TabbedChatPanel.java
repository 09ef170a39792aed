/*
 * Shows chat as a framed panel with a scrolling strip of named tabs, each holding its own item
 * list. addMessage routes text to the tab with the matching name, creating one when none matches,
 * and posts a one-line preview to ChatMessage. setActiveTab clears that preview and the tab's
 * alert, rebuilds chatScroll for the tab and sets the soft keys. drawOverlay paints half-width
 * inactive tabs around a full-width active one and only the rows chatScroll exposes. activateSlot
 * and handleSlotClicks switch tabs and scroll both strips.
 */
package game14;

public class TabbedChatPanel extends MenuScreen {

	public int panelX;
	public int panelY;
	public int panelWidth15 = 225;
	public int panelHeight15 = 194;
	public int padding = 5;
	public int listX;
	public int listY;
	public int listWidth;
	public int listHeight;
	public int headerHeight;
	public int visibleRows;
	public int tabWidth;
	public ObjectList tabs = new ObjectList((byte)0);
	/**
	 * Null until setActiveTab gets a valid index; addMessage with activate only moves activeIndex,
	 * so this lags until setActiveTab runs.
	 */
	public SpeechBubble2 activeTab;
	public int activeIndex = 0;
	private Scroller chatScroll;
	private Scroller tabScroll;
	private Button backButton;
	private Button sendButton;

	private Button clearButton;

	private int scrollStart;
	private int scrollEnd;

	public TabbedChatPanel() {

		if(panelWidth15 > GameLoopCanvas.screenWidth)
		panelWidth15 = GameLoopCanvas.screenWidth;
		if(panelHeight15 > GameLoopCanvas.screenHeight - GameCanvas.topBarHeight - 10)
		panelHeight15 = GameLoopCanvas.screenHeight - GameCanvas.topBarHeight - 10;
		this.panelX = GameLoopCanvas.centerX - this.panelWidth15 / 2;
		if(GameCanvas.touchScreen)
		this.panelY = GameLoopCanvas.centerY - this.panelHeight15 / 2;
		else
		this.panelY = GameLoopCanvas.centerY - this.panelHeight15 / 2 - GameCanvas.topBarHeight / 2;
		this.headerHeight = 24;
		this.listX = this.panelX + this.headerHeight + this.padding;
		this.listY = this.panelY + this.headerHeight + this.padding;
		this.listHeight = this.panelHeight15 - this.headerHeight - this.padding - this.padding * 2;
		this.listWidth = this.panelWidth15 - this.headerHeight * 2 - this.padding * 2;
		this.visibleRows = this.listHeight / GameCanvas.lineHeight + 2;
		this.chatScroll = new Scroller();
		this.tabScroll = new Scroller();
		this.tabWidth = 60;
		this.backButton = new Button(TextResources.Close, 0, this);
		if(GameCanvas.touchScreen)
		{
			this.backButton.setLayout(this.panelX + this.panelWidth15 - this.headerHeight / 2, this.panelY + this.headerHeight / 10 + this.padding / 2 + (this.headerHeight / 5 * 2), InfoPanel.buttonA, "");
		} else
		{
			this.backButton = WidgetRenderer.positionTab(this.backButton, 1);
		}
		leftTab = backButton;
        extraTab = leftTab;
		this.sendButton = new Button((new StringBuffer()).append(TextResources.Close).append(" ").append(TextResources.Conversation).toString(), 1, this);
        new Button((new StringBuffer()).append(TextResources.Close).append(" ").append(TextResources.ThisEntry).toString(), 2, this);
		this.clearButton = new Button(TextResources.Chat, 3, this);
	}

	public final void setState() {
		GameCanvas.menuY = 2;
	}

	public final void show(MenuScreen menu) {
		// trim long histories down to the last 30 entries
		for(int i = 0; i < tabs.size(); i++) {
			SpeechBubble2 st = (SpeechBubble2)tabs.get(i);
			// Kinds 3 and 5 are never trimmed; others with more than 40 items lose the oldest, so
			// 45 entries drop 15 from the front and keep 30.
			if(st.kind == 3 || st.kind == 5) continue;
			if(st.items.size() > 40) { 
				int remove = st.items.size() - 30;
				for(int r = 0; r < remove; r++) {
					st.items.removeAt(0);
				}
			}
		}
		setActiveTab(activeIndex);
		super.show(menu);
	}

	public void onPress(int index, int value) {
		switch(index) {
		case 0: {	
			this.sendButton.activate();
			break;
		}
		case 1: {
			if(parent != null)
			parent.show(parent.parent);
			else
		    GameCanvas.gameState.enter();
			break;
		}
		case 2: {
			// Index 0 is never removed; the request goes to sendButton instead.
			if(this.activeIndex == 0)
			{
				this.sendButton.activate();
				return;
			}
			if(this.activeIndex >= 0 && this.activeIndex < this.tabs.size())
			this.tabs.removeAt(this.activeIndex);
			// The index is clamped by clampIndex against the new last index, and setActiveTab
			// rebuilds the view for the tab now there.
			this.activeIndex = (WidgetRenderer.clampIndex(this.activeIndex, this.tabs.size() - 1, false));
			setActiveTab(this.activeIndex);
			if(this.tabs.size() == 1 && !GameCanvas.touchScreen)
			this.backButton.label = TextResources.Close;
			break;
		}
		case 3: 
		{
			if(activeTab != null && activeTab.input != null)
			activeTab.submit((( GameScene2.session).text));
			break;
		}
		default: {
			break;
		}
		}
	}

	public void drawOverlay(Painter gfx) {
		if(parent != null)
		parent.drawOverlay(gfx);
		GameCanvas.applyCamera(gfx);
		InfoPanel.drawFrame(gfx, this.panelX, this.panelY, this.panelWidth15, this.panelHeight15);
		WidgetRenderer.drawBorderedBox(gfx, this.listX - this.padding, this.listY - this.padding, this.listWidth + this.padding * 2 , this.listHeight + this.padding * 2, (byte)0, 4);
		gfx.setClip(this.panelX + this.headerHeight / 2, this.panelY, this.panelWidth15 - this.headerHeight, this.headerHeight + this.padding * 2);
		// The whole strip shifts left by tabScroll.target, so tabs beyond the panel width can be
		// scrolled into view.
		gfx.translate(-this.tabScroll.target, 0);
		int x = this.listX;
		SpeechBubble2 st;
		// tabs before the active one
		for(int i = 0; i < this.activeIndex && i < this.tabs.size(); i++) {
			st = (SpeechBubble2)this.tabs.get(i);
			int state = 2;
			// An alerting tab shows state 1 for four of every eight frames; mood offsets each
			// tab's phase.
			if(st.alert && (st.mood + GameCanvas.frameCount) % 8 < 4)
			state = 1;
			WidgetRenderer.drawBorderedBox(gfx, x, this.panelY + this.headerHeight / 10 + this.padding / 2, this.tabWidth / 2, this.headerHeight / 5 * 4, (byte)1, state);
			Fonts.smallFont.drawText(gfx, st.shortName, x + 2,  this.panelY + this.headerHeight / 10 + this.padding / 2 + 2, 0);
			x += tabWidth / 2;
		}

		// tabs after the active one, leaving room for the wider active tab
		for(int i = this.tabs.size() - 1; i > this.activeIndex && i < this.tabs.size() && i >= 0; i--) {
			st = (SpeechBubble2)this.tabs.get(i);
			int state = 2;
			if(st.alert && (st.mood + GameCanvas.frameCount) % 8 < 4)
			state = 1;
			// Later tabs start one half-width further right to leave room for the active tab. With
			// tabWidth 60 and active index 2, tabs 0 and 1 sit at listX and listX + 30, the active
			// tab spans listX + 60 to listX + 120, and tab 3 starts at listX + 120.
			WidgetRenderer.drawBorderedBox(gfx, (this.listX + this.tabWidth / 2) + (i * (this.tabWidth / 2)), this.panelY + this.headerHeight / 10 + this.padding / 2, this.tabWidth / 2 + 1, this.headerHeight / 5 * 4, (byte)1, state);
			Fonts.smallFont.drawText(gfx, st.shortName, (this.listX + this.tabWidth / 2) + (i * (this.tabWidth / 2)) + 4,  this.panelY + this.headerHeight / 10 + this.padding / 2 + 2, 0);
		}
		if(this.activeTab != null) {
			WidgetRenderer.drawBorderedBox(gfx, this.listX + this.tabWidth / 2 * this.activeIndex, this.panelY + this.headerHeight / 10 + this.padding / 2, this.tabWidth, this.headerHeight / 5 * 4, (byte)1, 4);
			int shift = 0;
			
			if(activeIndex == 0) {
				GameCanvas.isDemoMode();
				// For worldType 0 the icon frame is the server index, raised by one from 3 onward,
				// so such servers never use frame 3, which every other world type draws.
				int serv = GameCanvas.serverIndex;
				if(GameCanvas.serverIndex >= 3) serv++;
				int sub = 3;
				if(GameCanvas.worldType == 0) sub = serv;
				GameScreen.extraIcons.draw(sub, this.listX + this.tabWidth / 2 * this.activeIndex + 9, this.panelY + this.headerHeight / 10 + this.padding / 2 + 2 + 5, 0, 3, gfx);
				shift = 9;
			}
			
			Fonts.largeFont.drawText(gfx, this.activeTab.displayName, this.listX + this.tabWidth / 2 * this.activeIndex + this.tabWidth / 2 + shift, this.panelY + this.headerHeight / 10 + this.padding / 2 + 2, 2);
			GameCanvas.applyCamera(gfx);
			if(this.activeTab.input != null)
			this.activeTab.input.drawOverlay(gfx);
			// Rows are clipped above the input line; with no input the clip instead runs padding
			// plus two pixels past listHeight.
			gfx.setClip(this.listX - this.padding, this.listY - this.padding, this.listWidth + this.padding * 2, this.listHeight - (this.activeTab.input != null ? this.activeTab.input.height : -this.padding) + 2);
			gfx.translate(0, -this.chatScroll.target);
			// Starts two rows above the first visible one and draws visibleRows + 1 rows, skipping
			// indices outside the list; with lineHeight 12 and target 100 it begins at row 6.
			this.scrollStart = this.chatScroll.target / GameCanvas.lineHeight - 2;
			if(this.scrollStart < 0)
			this.scrollStart = 0;
			this.scrollEnd = this.scrollStart + this.visibleRows;
			RecentEntry ce;
			for(int i = this.scrollStart; i <= this.scrollEnd; i++) {
				if(i < this.activeTab.items.size() && i >= 0) {
					ce = (RecentEntry)this.activeTab.items.get(i);
					PixelFont f = WidgetRenderer.getFontByStyle(ce.style);
					f.drawText(gfx, ce.name, this.listX, this.listY + i * GameCanvas.lineHeight, 0);
				}
			}
		}
		super.drawOverlay(gfx);
		if(this.activeTab != null && this.chatScroll.maxPosition > 0)
		this.activeTab.outline.drawOverlay(gfx);
	}

	public void clearState() {
		if(parent != null)
		parent.clearState();
		// Advances both scrollers and copies chatScroll into the active tab's scroll bar before
		// the input and base state update.
		this.tabScroll.update();
		this.chatScroll.update();
		if(this.activeTab != null)
		this.activeTab.outline.setScroll(this.chatScroll.target, this.chatScroll.maxPosition);
		if(this.activeTab != null && this.activeTab.input != null)
		this.activeTab.input.clearState();
		super.clearState();
	}

	public void activateSlot() 
	{
		int oldActive = this.activeIndex;
		// Only one of left, right, up and down is handled per call; up and down move chatScroll
		// one line, clamped to 0 and maxPosition.
		if(GameCanvas.keyHeldStates[4])
		{
			GameCanvas.clearKeyState(4);
			if(this.activeIndex > 0) 
			this.activeIndex--;
		} else
		if(GameCanvas.keyHeldStates[6])
		{
			GameCanvas.clearKeyState(6);
			if(this.activeIndex < this.tabs.size() - 1) 
			this.activeIndex++;
		} else
		if(GameCanvas.keyHeldStates[2])
		{
			GameCanvas.clearKeyState(2);
			this.chatScroll.position -= GameCanvas.lineHeight;
			if(this.chatScroll.position < 0) this.chatScroll.position = 0;
		} else
		if(GameCanvas.keyHeldStates[8])
		{
			GameCanvas.clearKeyState(8);
			this.chatScroll.position += GameCanvas.lineHeight;
			if(this.chatScroll.position > this.chatScroll.maxPosition) this.chatScroll.position = this.chatScroll.maxPosition;
		}
		if(oldActive != this.activeIndex) {
			setActiveTab(this.activeIndex);
			// Centers the strip on the new tab; multiplication comes before division, so index 4
			// with tabWidth 60 gives listX + 120 + 30 - panelX - panelWidth15 / 2.
			tabScroll.setPosition(listX + 
			        this.activeIndex * this.tabWidth / 2 + this.tabWidth / 2 - this.panelX - this.panelWidth15 / 2);
		}
		super.activateSlot();
		// Key 5 fires topTab; otherwise touch keys 12 and 13 fire extraTab and lowerTab. Each
		// clears both held and pressed state first, so one press activates once.
		if(!GameCanvas.isKeyHeld(5)) 
		{
			if(GameCanvas.touchScreen  && GameCanvas.isKeyHeld(12))
			{
				if(extraTab != null)
				{
					GameCanvas.clearKeyHeld(12);
					GameCanvas.clearKeyState(12);
					extraTab.activate();
				}
				return;
			}
			if(GameCanvas.touchScreen && GameCanvas.isKeyHeld(13)) 
			{
				if(lowerTab != null)
				{
					GameCanvas.clearKeyHeld(13);
					GameCanvas.clearKeyState(13);
					lowerTab.activate();
				}
			}
			return;
		}
		if(topTab != null)
		{
			GameCanvas.clearKeyHeld(5);
			GameCanvas.clearKeyState(5);
			topTab.activate();
		}
	}

	public final void handleBaseKeys() {
		super.activateSlot();
	}

	public void handleSlotClicks() {
		this.tabScroll.updateDragSecondary();
		this.chatScroll.updateDrag();
		if(GameCanvas.isPointerClickedIn(this.panelX + this.headerHeight / 2, this.panelY, this.panelWidth15 - this.headerHeight, this.headerHeight + this.padding * 2)) {
			// Header slots are half a tab wide and the active tab covers two, so slots past it
			// step back one. With tabWidth 60, active index 2 and no scroll, offset 125 is slot 4
			// and selects tab 3, while 70 or 100 hit the active tab.
			int i = (this.tabScroll.target + GameCanvas.pointerX - this.listX) / (this.tabWidth / 2);
			if(i > this.activeIndex)
				i--;
			if(i >= 0 && i < this.tabs.size() && i != this.activeIndex)
				setActiveTab(i);
		}
		if(this.activeTab != null && this.activeTab.input != null)
		this.activeTab.input.handleSlotClicks();
		super.handleSlotClicks();
	}

	public final void onScroll(int wheelRotation) {
		if(this.activeTab != null && this.activeTab.input != null)
		this.activeTab.input.onScroll(wheelRotation);
		super.onScroll(wheelRotation);
	}

	/**
	 * Content height is items * lineHeight and view height is listHeight minus any input line.
	 */
	public final void updateScrollBar(int scroll, byte type) {
		int h = this.listHeight;
		if(this.activeTab != null && this.activeTab.input != null) h -= this.activeTab.input.height;
		if(this.activeTab != null) {
			// Type 1 keeps the reader's place: state 0 at the top or bottom, 1 when more than
			// listHeight above the bottom, otherwise 2.
			if(type == 1) {
				int s = this.chatScroll.position;
				int state = 0;
				if(s != 0 && s != this.chatScroll.maxPosition) {
					if(s < this.chatScroll.maxPosition - this.listHeight)
					state = 1;
					else
					state = 2;
				}
				if(this.chatScroll == null)
				this.chatScroll = new Scroller(this.listX, this.listY, this.listWidth, h, this.activeTab.items.size() * GameCanvas.lineHeight - h, true);
				else {
					this.chatScroll.maxPosition = this.activeTab.items.size() * GameCanvas.lineHeight - h;
					if(this.chatScroll.maxPosition < 0) this.chatScroll.maxPosition = 0;
				}
				// State 0 jumps to the new bottom, state 1 holds the old position without
				// animating, and state 2 moves by scroll lines; 20 items, lineHeight 12 and h 130
				// put the bottom at 110.
				if(state == 0) {
					this.chatScroll.setPosition(this.chatScroll.maxPosition);
				} else if(state == 1) {
					this.chatScroll.setPosition(s);
					this.chatScroll.target = s;
				} else {
					this.chatScroll.setPosition(s + scroll * GameCanvas.lineHeight);
				}
			} else if(type == 0) {
				// Type 0 rebuilds the scroller and snaps position and target to the bottom;
				// setActiveTab uses this on every switch.
				this.chatScroll = new Scroller(this.listX, this.listY, this.listWidth, h, this.activeTab.items.size() * GameCanvas.lineHeight - h, true);
				this.chatScroll.setPosition(this.chatScroll.maxPosition);
				this.chatScroll.target = this.chatScroll.maxPosition;
			}
		}
	}

	public final void addMessage(String entryName, String prefix, String text) {
		// For names blocked under check 2, a message is kept only when a tab with that exact name
		// exists, so no new tab opens for it.
		if(Permissions.isBlocked(2, entryName)) {
			for(int i = 0; i < tabs.size(); i++) {
				if(((SpeechBubble2)tabs.get(i)).name.compareTo(entryName) == 0) {
					addMessage(entryName, prefix, text, (byte)0, false);
					return;
				}
			}
		} else {
			addMessage(entryName, prefix, text, (byte)0, false);
		}
	}

	public final void addMessage(String entryName, String prefix, String text, byte kind, boolean activate) {
		addMessage(entryName, prefix, text, kind, activate, -1);
	}

	public final void addMessage(String entryName, String prefix, String text, byte kind, boolean activate, int style) {
		if(text == null) return;
		// The preview is the first line wrapped at cellWidth - 50 pixels, with three dots added
		// when more lines follow; empty text posts nothing but can still open or select a tab.
		if(text.length() > 0) {
			String[] ms = Fonts.smallFont.wrapText(text, ShopListPanel.cellWidth - 50);
			String x = ms[0];
			if(ms.length > 1) x = x + "...";
			ChatMessage.addMessage(-1, (byte)2, entryName, x, 0, 0);
		}
		for(int i = 0; i < this.tabs.size(); i++) {
			SpeechBubble2 tab = (SpeechBubble2)this.tabs.get(i);
			// Names match exactly through compareTo; activate only moves activeIndex, leaving
			// activeTab to the next setActiveTab call.
			if(tab.name.compareTo(entryName) == 0) {
				if(activate) this.activeIndex = i;
                if(text.length() > 0) {
					tab.say(prefix + text, entryName, style);
                }
				return;
			}
		}
		SpeechBubble2 tab = new SpeechBubble2(entryName, kind);
		if(text.length() > 0) {
			tab.say(prefix + text, entryName, style);
		}
		this.tabs.add(tab);
		if(activate) this.activeIndex = this.tabs.size() - 1;
		if(!GameCanvas.touchScreen)
		this.backButton.label = TextResources.Close;
		// The +1 counts the active tab's extra half width: 7 tabs, tabWidth 60 and listWidth 167
		// allow 8 * 30 - 167 = 73 pixels of scroll; the limit is left alone while tabs fit.
		int w = (this.tabs.size() + 1) * this.tabWidth / 2 - this.listWidth;
		if(w > 0) 
		this.tabScroll.maxPosition = w;
	}

	public void setActiveTab(int index) {
		activeIndex = index;
		if(index < 0 || index >= this.tabs.size())
			return;
		activeTab = (SpeechBubble2)this.tabs.get(index);
		// Deactivates the first type 2 HUD message carrying this tab's name, the preview
		// addMessage posted.
		if(	GameCanvas.hud != null &&
			GameCanvas.hud.chatMessages != null) {
			for(int i = 0; i < GameCanvas.hud.chatMessages.size(); i++) {
				ChatMessage msg = (ChatMessage)GameCanvas.hud.chatMessages.get(i);
				if(msg.name.compareTo(activeTab.name) == 0) {
					if(msg.type == 2) {
						msg.active = false;
						break;
					}
				}
			}
		}
		activeTab.alert = false;
		updateScrollBar(0, (byte)0);
		// soft keys follow whether the tab has an input line
		if(GameCanvas.isInputMode() && activeTab != null) {
			// A tab with an input line takes focus, puts its action button on the right soft key
			// except on touch screens, and puts clearButton, which submits through onPress 3, in
			// the center.
			if(activeTab.input != null) {
				if(!GameCanvas.touchScreen)
				rightTab = activeTab.input.actionButton;
				activeTab.input.setFocused(true);
				centerTab = clearButton;
			} else {
				rightTab = null;
				centerTab = null;
			}
		}
		if(activeTab.name.compareTo(TextResources.System) == 0) {
			LocalPlayer.logText = "";
		}
	}

	public final void createTabScroll() {
		// Uses the same scroll limit formula as addMessage for the current tab count.
		this.tabScroll = new Scroller(this.panelX, this.panelY, this.listWidth, this.headerHeight + this.padding * 2, (this.tabs.size() + 1) * this.tabWidth / 2 - this.listWidth, true);
	}
}
