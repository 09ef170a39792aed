/*
 * Builds a fixed two-tab chat window on top of the tabbed panel base. The constructor sizes the
 * panel to the screen and snaps the list width to four equal tab slots. It fills the tab list with
 * the comrades and info panels, wires item lists from a ChatSource and sends two one-byte packets.
 * Drawing, clearState, keys and clicks are overridden, so the strip shows sprite tabs of one width
 * instead of the base's collapsing strip. One shared close button is the only entry in buttons and
 * leaves the screen through onPress index 5.
 */
package game14;

public final class ChatPanel2 extends TabbedChatPanel {

	static {
		Static.regClass(97);
		cinitclone();
	}

	public static void initStatics() {
	}

	public static void cinitclone() {
		Loader.add(123);
		initStatics();
	}

	/**
	 * Static, so every instance shares one close button; clears drops the reference and the next
	 * constructor builds a new one.
	 */
	private static Button closeButton;
	private ChatSource chatData;
	private DialogPanel publicTab;
	private ItemListPanel3 friendsTab;
	private MainMenuPanel ignoreTab;
	private MessagePanel clanTab;
	private ObjectList buttons = new ObjectList();

	public ChatPanel2(ChatSource src) {
		this.chatData = src;
		// The base constructor has already run with its own layout and buttons. The geometry is
		// recomputed here for 240 by 220, clamped to the screen minus the top bar and a 10 pixel
		// margin.
		this.panelWidth15 = 240;
		this.panelHeight15 = 220;
		this.activeIndex = 0;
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
		// Four equal tab slots span the list plus its padding, and the width is then snapped back
		// to a multiple of the slot. A 230 pixel panel gives listWidth 172, tabWidth (172 + 10) /
		// 4 = 45, then listWidth 45 * 4 - 10 = 170.
		this.tabWidth = (this.listWidth + this.padding * 2) / 4;
		this.listWidth = this.tabWidth * 4 - this.padding * 2;
		this.visibleRows = this.listHeight / GameCanvas.lineHeight + 2;
		this.publicTab = new DialogPanel(TextResources.Chat);
		this.publicTab.setBounds(this.listX, this.listY, this.listWidth, this.listHeight, this.padding, this.visibleRows);
		this.friendsTab = new ItemListPanel3(TextResources.Comrades);
		this.friendsTab.setBounds(this.listX, this.listY, this.listWidth, this.listHeight, this.padding, this.visibleRows);
    	// The tab list is rebuilt so index 0 is the comrades panel and index 1 the info panel,
    	// which drawOverlay gives its own icon frames.
    	this.tabs.removeAll();
    	this.tabs.add(this.friendsTab);
		this.ignoreTab = new MainMenuPanel(TextResources.Info, GameScene2.session.autoSetup);
		this.ignoreTab.setBounds(this.listX, this.listY, this.listWidth, this.listHeight, this.padding, this.visibleRows);
    	this.tabs.add(this.ignoreTab);
		this.clanTab = new MessagePanel(TextResources.Info);
		this.clanTab.setBounds(this.listX, this.listY, this.listWidth, this.listHeight, this.padding, this.visibleRows);        
    	if(this.tabs.size() > 1)
		this.activeIndex = 0;
    	else
    	this.activeIndex = 0;
		closeButton = new Button(TextResources.Close, 5, this);
		if(GameCanvas.touchScreen)
		{
			closeButton.setLayout(this.panelX + this.panelWidth15 - 13, this.panelY + 13, InfoPanel.buttonA, "");
		} else
		{
			closeButton = WidgetRenderer.positionTab(closeButton, 2);
			rightTab = closeButton;
		}
		refreshButtons();
		if(this.chatData != null) {
			this.friendsTab.items = this.chatData.friendItems;
			this.publicTab.items = this.chatData.publicItems;
			this.clanTab.items = this.chatData.clanItems;
		};
        lowerTab = closeButton; 
	    PacketSender2.getInstance().sendByteP((byte)2);
		PacketSender2.getInstance().sendByteP((byte)3);
	}

	/**
	 * Replaces the base handler rather than extending it, so only index 5, the close button, does
	 * anything; it then falls into the empty default.
	 */
	public final void onPress(int index, int value) {
		switch(index) {
		case 5: GameCanvas.gameState.enter();
		default: 
		}
	}

	public final void drawOverlay(Painter gfx) {
		if(parent != null)
		parent.drawOverlay(gfx);
		GameCanvas.applyCamera(gfx);
		InfoPanel.drawFrame(gfx, this.panelX, this.panelY, this.panelWidth15, this.panelHeight15);
		WidgetRenderer.drawBorderedBox(gfx, this.listX - this.padding, this.listY - this.padding, this.listWidth + this.padding * 2 - 1, this.listHeight + this.padding * 2, (byte)0, 4);
		gfx.setClip(this.panelX + this.headerHeight / 2, this.panelY, this.panelWidth15 - this.headerHeight, this.headerHeight + this.padding * 2);
		SpeechBubble2 st;
		for(int i = 0; i < this.tabs.size(); i++) {
			st = (SpeechBubble2)this.tabs.get(i);
			int state = 0;
			if(i == this.activeIndex) state = 1;
			// Each tab is a 25 by 19 left cap and a right cap drawn with transform 2, taken from
			// the sprite's first row when inactive and its second when active.
			gfx.drawRegion(WidgetRenderer.cachedSprite33, 0, state * 19, 25, 19, 0, this.listX - this.padding + (i * this.tabWidth), this.panelY + this.headerHeight - 18, 0);
			gfx.drawRegion(WidgetRenderer.cachedSprite33, 0, state * 19, 25, 19, 2, this.listX - this.padding + (i * this.tabWidth) + this.tabWidth - 25, this.panelY + this.headerHeight - 18, 0);
			// Tab 1 uses icon frames 8 and 9; other tabs use ((i + 1) << 1) + state, so tab 0
			// shows frame 2, or 3 when active.
			if(i == 1)
			WidgetRenderer.resource91.draw(8 + state, this.listX - this.padding + (i * this.tabWidth) + this.tabWidth / 2, this.panelY + this.headerHeight / 2 + 3, 0, 3, gfx);
			else
			WidgetRenderer.resource91.draw((( i + 1) << 1) + state, this.listX - this.padding + (i * this.tabWidth) + this.tabWidth / 2, this.panelY + this.headerHeight / 2 + 3, 0, 3, gfx);
			if(st.alert) {
				gfx.drawImage(ShopListPanel.badgeImage, this.listX - this.padding + (i * this.tabWidth) + 5, this.panelY + 7, 0);
			}
		}
		GameCanvas.applyCamera(gfx);
		if(this.activeTab != null) {
			GameCanvas.applyCamera(gfx);
			this.activeTab.drawOverlay(gfx);
		}
		if(GameCanvas.isPopupOpen())
		return;
		Button b;
		for(int i = 0; i < this.buttons.size(); i++) {
			b = (Button)this.buttons.get(i);
			b.draw(gfx, b.x, b.y);
		}
	}

	/**
	 * Used instead of the base version, so the base scrollers are not advanced here; the active
	 * tab's alert is cleared while it is shown.
	 */
	public final void clearState() {
		if(parent != null)
		parent.clearState();
		if(activeTab != null) {
			activeTab.clearState();
			if(activeTab.alert) activeTab.alert = false;
		}
		InfoPanel.cacheE.clear();
	}

	public final void activateSlot() {
		int oldActive = this.activeIndex;
		if(GameCanvas.keyHeldStates[4])
		{
			GameCanvas.clearKeyState(4);
			if(this.activeIndex > 0) this.activeIndex--;
		} else
		if(GameCanvas.keyHeldStates[6])
		{
			GameCanvas.clearKeyState(6);
			if(this.activeIndex < this.tabs.size() - 1) this.activeIndex++;
		}
		if(oldActive != this.activeIndex)
		setActiveTab(this.activeIndex);
		if(this.activeTab != null) (this.activeTab).activateSlot();
		// handleBaseKeys runs the menu-level keys but skips the base panel's scroll keys and touch
		// soft keys.
		handleBaseKeys();
		activateTab();
	}

	public final void handleSlotClicks() {
		Button b = null;
		if(	this.buttons != null) for(int i = 0; i < this.buttons.size(); i++) {
			b = (Button)this.buttons.get(i);
			b.updateMouse();
		}
		if(this.activeTab != null) this.activeTab.handleSlotClicks();
		// The hit strip starts at the panel top, is 28 pixels high and spans the list width. The
		// slot is the pointer offset divided by tabWidth, so with tabWidth 48 an offset of 100
		// picks tab 2, ignored while only two tabs exist.
		if(GameCanvas.pointerMoved && GameCanvas.isPointerHeldIn(this.listX - this.padding, this.panelY + this.headerHeight - 24, this.listWidth + this.padding * 2, 28)) {
			int i = (GameCanvas.pointerX - (this.listX - this.padding)) / this.tabWidth;
			if(i >= 0 && i < this.tabs.size()) {
				(new StringBuffer()).append("click tab ").append(i).append(" vecTabChat.size() ").append(this.tabs.size());
				this.activeIndex = i;
				setActiveTab(this.activeIndex);
			}
			GameCanvas.pointerMoved = false;
		}
	}

	/**
	 * Overrides the base version, so the base show path lands here too. The index is stored even
	 * when out of range, and a valid one swaps the tab, restores the button list and resets it,
	 * with no scroll bar or soft key change.
	 */
	public final void setActiveTab(int index) {
		this.activeIndex = index;
		if(index < 0 || index >= this.tabs.size())
			return;
		this.activeTab = (SpeechBubble2)this.tabs.get(index);
		refreshButtons();
		this.activeTab.reset();
	}

	private void refreshButtons() {
		this.buttons.removeAll();
		this.buttons.add(closeButton);
	}

	public static void clears()
	{
		closeButton = null;
	}
}
