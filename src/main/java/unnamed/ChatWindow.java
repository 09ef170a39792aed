/*
 * Builds a fixed-size chat window with four equal tab columns on top of TabbedChatPanel, sizing it
 * to the screen, creating its tab panels and sharing one static close button. The constructor lays
 * out the geometry and wires entry lists from the given ChatData. drawWidgets paints a strip of
 * equal-width tab sprites and then the selected tab's content. triggerWidget and updateHover
 * switch tabs from keys or taps through selectTab, which also rebuilds the button list. Tab
 * switching here uses fixed columns instead of the parent's scrolling half-width strip, and
 * handleBaseInput skips the parent's own key handling.
 */
package unnamed;

public final class ChatWindow extends TabbedChatPanel {

	/**
	 * Static, so every ChatWindow shares it; clears() drops it, and the constructor recreates it
	 * with id 5, the id onRelease reacts to.
	 */
	private static Widget closeButton;
	private ChatData chatData;
	private ChatPanel2 sayTab;
	private ItemListRow itemTab;
	private OptionRow friendTab;
	private ChatBox clanTab;
	/**
	 * Widgets drawn and hovered each frame; rebuildButtons resets the list to just the close
	 * button.
	 */
	private ObjectList buttons=new ObjectList();

	static {
		Static.regClass(97);
		cinitclone();
	}
	public static void init() {
	}
	public static void cinitclone() {
		Loader.addValue(123);
		init();
	}

	public ChatWindow(ChatData chatData) {
		this.chatData=chatData;
		this.width=240;
		this.height=220;
		this.selectedIndex=0;
		if(this.width>GameLoop.screenWidth) {
			this.width=GameLoop.screenWidth;
		}
		if(this.height>(GameLoop.screenHeight-MainCanvas.topBarHeight)-10) {
			this.height=(GameLoop.screenHeight-MainCanvas.topBarHeight)-10;
		}
		this.posX=GameLoop.centerX-this.width/2;
		if(MainCanvas.hasPointerEvents) {
			this.posY=GameLoop.centerY-this.height/2;
		}
		else {
			this.posY=GameLoop.centerY-this.height/2-MainCanvas.topBarHeight/2;
		}
		this.tabHeight=24;
		this.contentX=this.posX+this.tabHeight+this.padding;
		this.contentY=this.posY+this.tabHeight+this.padding;
		// padding is already 5 because the TabbedChatPanel constructor has run; height 220 gives
		// contentHeight 220-24-5-10=181.
		this.contentHeight=this.height-this.tabHeight-this.padding-this.padding*2;
		this.contentWidth=this.width-this.tabHeight-this.tabHeight-this.padding*2;
		// four equal tabs across the content area
		this.tabWidth=(this.contentWidth+this.padding*2)/4;
		// Recomputing from tabWidth drops the remainder of the division so the four columns fill
		// the width exactly; width 240 gives contentWidth 182, tabWidth (182+10)/4=48, and
		// 48*4-10=182 again.
		this.contentWidth=this.tabWidth*4-this.padding*2;
		this.visibleRows=this.contentHeight/MainCanvas.lineHeight+2;
		this.sayTab=new ChatPanel2(TextResources.textChat);
		this.sayTab.layout(this.contentX,this.contentY,this.contentWidth,this.contentHeight,this.padding,this.visibleRows);
		this.itemTab=new ItemListRow(TextResources.textBrothers);
		this.itemTab.layout(this.contentX,this.contentY,this.contentWidth,this.contentHeight,this.padding,this.visibleRows);
		// The strip, key bounds and tap bounds all read tabs, which is cleared and then given
		// itemTab at index 0 and friendTab at index 1.
		this.tabs.clear();
		this.tabs.add(this.itemTab);
		this.friendTab=new OptionRow(TextResources.textInfo, GameWorld.localPlayer.autoAttack);
		this.friendTab.layout(this.contentX,this.contentY,this.contentWidth,this.contentHeight,this.padding,this.visibleRows);
		this.tabs.add(this.friendTab);
		this.clanTab=new ChatBox(TextResources.textInfo);
		this.clanTab.layout(this.contentX,this.contentY,this.contentWidth,this.contentHeight,this.padding,this.visibleRows);
		this.tabs.size();
		this.tabs.size();
		this.selectedIndex=0;
		closeButton=new Widget(TextResources.textClose,5,this);
		// With pointer input the close button sits in the top-right corner; otherwise
		// positionWidget places it and it is bound to the right soft key.
		if(MainCanvas.hasPointerEvents) {
			closeButton.configure(this.posX+this.width-13,this.posY+13,MenuPanel.imageSetA,"");
		}
		else {
			closeButton=InterfaceRenderer.positionWidget(closeButton,2);
			this.rightButton=closeButton;
		}
		this.rebuildButtons();
		// Without chatData the entries fields stay as the panels created them.
		if(this.chatData!=null) {
			this.itemTab.entries=this.chatData.itemEntries;
			this.sayTab.entries=this.chatData.sayEntries;
			this.clanTab.entries=this.chatData.clanEntries;
		}
		this.slotButton=closeButton;
		// Sends two delete requests through the shared MessageSender each time a window is built.
		MessageSender.getInstance().sendDelete((byte)2);
		MessageSender.getInstance().sendDelete((byte)3);
	}
	/**
	 * Only the close button's id 5 is handled; it returns to the main chat panel, and the parent's
	 * cases are not reached.
	 */
	public final void onRelease(int id, int arg) {
		switch(id) {
			case 5: {
				MainCanvas.chatPanel.enter();
			}
		}
	}
	/**
	 * Paints the parent menu first so this window covers it, then the frame, then each tab column
	 * inside a clip limited to the tab strip.
	 */
	public final void drawWidgets(Painter graphics) {
		if(this.parentMenu!=null) {
			this.parentMenu.drawWidgets(graphics);
		}
		MainCanvas.translateView(graphics);
		MenuPanel.drawPanel(graphics,this.posX,this.posY,this.width,this.height);
		InterfaceRenderer.drawSlotFrame(graphics,this.contentX-this.padding,this.contentY-this.padding,this.contentWidth+(this.padding<<1)-1,this.contentHeight+(this.padding<<1),(byte)0,4);
		graphics.setClip(this.posX+this.tabHeight/2,this.posY,this.width-this.tabHeight,this.tabHeight+(this.padding<<1));
		for(int i=0;i<this.tabs.size();i++) {
			ChatRow chatRow=(ChatRow)this.tabs.get(i);
			int selected=0;
			if(i==this.selectedIndex) {
				selected=1;
			}
			// Each tab is two 25x19 cuts from the same sprite, the second drawn with transform 2
			// at the column's right edge; selected picks the sprite row at y 19.
			graphics.drawRegion(InterfaceRenderer.uiSprite33,0,selected*19,25,19,0,this.contentX-this.padding+i*this.tabWidth,this.posY+this.tabHeight-18,0);
			graphics.drawRegion(InterfaceRenderer.uiSprite33,0,selected*19,25,19,2,this.contentX-this.padding+i*this.tabWidth+this.tabWidth-25,this.posY+this.tabHeight-18,0);
			// Column 1 uses glyph 8 or 9; other columns use (i+1)*2 plus selected, so column 0
			// shows glyph 2 or 3.
			if(i==1)
				InterfaceRenderer.glyphSet91.drawGlyph(8+selected,this.contentX-this.padding+i*this.tabWidth+this.tabWidth/2,this.posY+this.tabHeight/2+3,0,3,graphics);
			else
				InterfaceRenderer.glyphSet91.drawGlyph((i + 1) * 2 + selected,this.contentX-this.padding+i*this.tabWidth+this.tabWidth/2,this.posY+this.tabHeight/2+3,0,3,graphics);
			// update clears notified on the selected tab, so this badge marks other tabs with
			// unseen messages.
			if(chatRow.notified) {
				graphics.drawImage(ActionBarWindow.badgeIcon,this.contentX-this.padding+i*this.tabWidth+5,this.posY+7,0);
			}
		}
		MainCanvas.translateView(graphics);
		if(this.selectedTab!=null) {
			MainCanvas.translateView(graphics);
			this.selectedTab.drawWidgets(graphics);
		}
		// Buttons are hidden while an overlay is active.
		if(!MainCanvas.hasActiveOverlay()) {
			for(int i=0;i<this.buttons.size();i++) {
				Widget widget=(Widget)this.buttons.get(i);
				widget.draw(graphics,widget.x,widget.y);
			}
		}
	}
	/**
	 * Clearing notified every frame keeps the selected tab's badge off while it is open.
	 */
	public final void update() {
		if(this.parentMenu!=null) {
			this.parentMenu.update();
		}
		if(this.selectedTab!=null) {
			this.selectedTab.update();
			if(this.selectedTab.notified) {
				this.selectedTab.notified=false;
			}
		}
		MenuPanel.bitmapE.reset();
	}
	/**
	 * Keys 4 and 6 step left and right, clamped to the tab range, and a changed index goes through
	 * selectTab before the tab gets the input. handleBaseInput then runs MenuPanel2's handling,
	 * skipping TabbedChatPanel's tab and scroll keys.
	 */
	public final void triggerWidget() {
		int previous=this.selectedIndex;
		if(MainCanvas.keyActive[4]) {
			MainCanvas.clearKeyActive(4);
			if(this.selectedIndex>0) {
				this.selectedIndex--;
			}
		}
		else if(MainCanvas.keyActive[6]) {
			MainCanvas.clearKeyActive(6);
			if(this.selectedIndex<this.tabs.size()-1) {
				this.selectedIndex++;
			}
		}
		if(previous!=this.selectedIndex) {
			this.selectTab(this.selectedIndex);
		}
		if(this.selectedTab!=null) {
			this.selectedTab.triggerWidget();
		}
		this.handleBaseInput();
		this.refreshTabs();
	}
	public final void updateHover() {
		if(this.buttons!=null) {
			for(int i=0;i<this.buttons.size();i++) {
				Widget widget=(Widget)this.buttons.get(i);
				widget.update();
			}
		}
		if(this.selectedTab!=null) {
			this.selectedTab.updateHover();
		}
		if(MainCanvas.pointerClicked) {
			// The tap area spans the content width and 28 pixels up from the bottom of the tab
			// row. Column is offset divided by tabWidth: with tabWidth 48, a tap 100 pixels in
			// picks column 2. The click is consumed even when no tab is there.
			if(MainCanvas.isTappedIn(this.contentX-this.padding,this.posY+this.tabHeight-24,this.contentWidth+(this.padding<<1),28)) {
				int offsetX=MainCanvas.pointerX-(this.contentX-this.padding);
				int tab=offsetX/this.tabWidth;
				if(tab>=0&&tab<this.tabs.size()) {
					StringBuffer stringBuffer=new StringBuffer();
					stringBuffer.append("click tab ");
					stringBuffer.append(tab);
					stringBuffer.append(" vecTabChat.size() ");
					stringBuffer.append(this.tabs.size());
					this.selectedIndex=tab;
					this.selectTab(this.selectedIndex);
				}
				MainCanvas.pointerClicked=false;
			}
		}
	}
	/**
	 * Sets the current tab without the parent's notice, scroll and text-field handling, then
	 * rebuilds the buttons and calls resetTimer on the tab.
	 */
	public final void selectTab(int index) {
		this.selectedIndex=index;
		if(this.selectedIndex>=0&&this.selectedIndex<=this.tabs.size()) {
			this.selectedTab=(ChatRow)this.tabs.get(this.selectedIndex);
			this.rebuildButtons();
			this.selectedTab.resetTimer();
		}
	}
	private void rebuildButtons() {
		this.buttons.clear();
		this.buttons.add(closeButton);
	}
	/**
	 * Releases the shared close button; the next ChatWindow creates a new one.
	 */
	public static void clears() {
		closeButton=null;
	}
}
