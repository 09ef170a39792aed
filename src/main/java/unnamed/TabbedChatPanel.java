/*
 * Base dialog for tabbed chat: a list of ChatRow tabs, one of them selected, with a horizontally
 * scrolling tab strip and a vertically scrolling message list for the selected tab. addMessage and
 * addTab route text into the tab whose label matches, creating a tab when none does. selectTab
 * makes a tab current, clears its alerts and jumps its list to the newest line through
 * updateScroll. Each frame, update animates both Scrollers and drawWidgets paints the strip and
 * the visible lines, while triggerWidget and updateHover turn keys and taps into tab changes,
 * scrolling and button activations.
 */
package unnamed;

public class TabbedChatPanel extends MenuPanel2 {
	public int posX;
	public int posY;
	/**
	 * Defaults that the constructor then clamps to the screen.
	 */
	public int width=225 ;
	public int height=194 ;
	public int padding;
	public int contentX;
	public int contentY;
	public int contentWidth;
	public int contentHeight;
	public int tabHeight;
	public int visibleRows;
	/**
	 * Width of the selected tab; every other tab is drawn at half this.
	 */
	public int tabWidth;
	/**
	 * Vertical scroll of the selected tab's message lines, rebuilt by updateScroll.
	 */
	private Scroller tabScroll;
	/**
	 * Horizontal scroll of the tab strip; its maxValue grows as tabs are added.
	 */
	private Scroller listScroll;
	public ObjectList tabs=new ObjectList((byte)0);

	public ChatRow selectedTab;
	public int selectedIndex=0;

	private Widget tabButton;
	private Widget sendButton;
	private Widget clearButton;
	/**
	 * Row range computed by drawWidgets for the current frame.
	 */
	private int firstVisible;
	private int lastVisible;

	/**
	 * Centres the panel, lifting it by half the top bar when there is no pointer input. On a large
	 * screen contentWidth is 225-24-24-10=167 and contentHeight is 194-24-5-10=155.
	 */
	public TabbedChatPanel() {
		padding =5;
		if(width>GameLoop.screenWidth) {
			width=GameLoop.screenWidth;
		}
		if(height>(GameLoop.screenHeight-MainCanvas.topBarHeight)-10) {
			height=(GameLoop.screenHeight-MainCanvas.topBarHeight)-10;
		}
		posX=GameLoop.centerX-width/2;
		if(MainCanvas.hasPointerEvents) {
			posY=GameLoop.centerY-height/2;
		}
		else {
			posY=GameLoop.centerY-height/2-MainCanvas.topBarHeight/2;
		}
		tabHeight=24;
		contentX=posX+tabHeight+padding;
		contentY=posY+tabHeight+padding;
		contentWidth=width-tabHeight-tabHeight-padding*2;
		contentHeight=height-tabHeight-padding-padding*2;
		visibleRows=contentHeight/MainCanvas.lineHeight+2;
		this.tabScroll=new Scroller();
		this.listScroll=new Scroller();
		this.tabWidth=60;
		// onRelease switches on the ids given here: tabButton 0, sendButton 1, clearButton 3.
		this.tabButton=new Widget(TextResources.textClose,0,this);
		if(MainCanvas.hasPointerEvents) {
			this.tabButton.configure(posX+width-tabHeight/2,posY+tabHeight/10+padding/2+tabHeight/5*2,MenuPanel.imageSetA,"");
		}
		else {
			this.tabButton=InterfaceRenderer.positionWidget(this.tabButton,1);
		}
		// tabButton serves as both the left soft key and the alternate key fired in triggerWidget.
		this.leftButton=this.tabButton;
		this.altButton=this.leftButton;
		this.sendButton=new Widget(String.valueOf(TextResources.textClose)+" "+TextResources.textChatDialog,1,this);
		new Widget(String.valueOf(TextResources.textClose)+" "+TextResources.textThisItem,2,this);
		this.clearButton=new Widget(TextResources.textChat,3,this);
	}
	public final void resetState() {
		MainCanvas.menuScrollOffset=2;
	}
	/**
	 * Trims histories before showing the panel, refreshes the current tab, then hands activation
	 * to MenuPanel2. Example: 45 entries lose the 15 oldest and keep 30; a tab with exactly 40 is
	 * left alone.
	 */
	public final void activateFrom(MenuPanel2 panel2) {
		int i=0;
		while(i<this.tabs.size()) {
			ChatRow chatRow=(ChatRow)this.tabs.get(i);
			boolean exempt=chatRow.kind==3||chatRow.kind==5;
			// trim long histories down to the most recent 30 entries
			if(!exempt&&chatRow.entries.size()>40) {
				int excess=chatRow.entries.size()-30;
				for(int j=0;j<excess;j++) {
					chatRow.entries.removeAt(0);
				}
			}
			i++;
		}
		this.selectTab(this.selectedIndex);
		super.activateFrom(panel2);
	}
	public void onRelease(int id, int arg) {
		switch(id) {
			case 0: {
				this.sendButton.activate();
				break;
			}
			// Goes back to the parent menu's own parent when opened from a menu, otherwise to the
			// main chat panel.
			case 1: {
				if(this.parentMenu != null) {
					this.parentMenu.activateFrom(this.parentMenu.parentMenu);
				}
				else {
					MainCanvas.chatPanel.enter();
				}
				break;
			}
			// On the first tab this closes the panel; on any other it removes the selected tab,
			// bounds the index with clampIndex against the new last position and reselects.
			case 2: {
				if(this.selectedIndex==0) {
					this.sendButton.activate();
					break;
				}
				if(this.selectedIndex>=0&&this.selectedIndex<this.tabs.size()) {
					this.tabs.removeAt(this.selectedIndex);
				}
				this.selectedIndex=InterfaceRenderer.clampIndex(this.selectedIndex,this.tabs.size()-1,false);
				this.selectTab(this.selectedIndex);
				// Without pointer input a lone remaining tab resets the left key's label.
				if(this.tabs.size()==1&&!MainCanvas.hasPointerEvents) {
					this.tabButton.label=TextResources.textClose;
				}
				break;
			}
			// Posts a local message with the player's name, only when the selected tab has a text
			// field.
			case 3:
				if(this.selectedTab!=null) {
					if(this.selectedTab.textField!=null) {
						this.selectedTab.postLocalMessage(GameWorld.localPlayer.name);
					}
				}

		}

	}
	/**
	 * The strip is clipped and shifted left by listScroll.displayValue. Tabs before the selected
	 * one go left to right at half width; tabs after it are drawn from the end backwards one
	 * half-width further right, leaving a full tabWidth for the selected tab. With tabWidth 60 and
	 * selectedIndex 1: tab 0 at offset 0, the selected tab from 30 to 90, tab 2 at 90.
	 */
	public void drawWidgets(Painter graphics) {
		if(this.parentMenu!=null) {
			this.parentMenu.drawWidgets(graphics);
		}
		MainCanvas.translateView(graphics);
		MenuPanel.drawPanel(graphics,this.posX,this.posY,this.width,this.height);
		InterfaceRenderer.drawSlotFrame(graphics,this.contentX-this.padding,this.contentY-this.padding,this.contentWidth+(this.padding<<1),this.contentHeight+(this.padding<<1),(byte)0,4);
		graphics.setClip(this.posX+this.tabHeight/2,this.posY,this.width-this.tabHeight,this.tabHeight+(this.padding<<1));
		graphics.translate(-this.listScroll.displayValue,0);
		int tabX=this.contentX;
		int index=0;
		while(index<this.selectedIndex&&index<this.tabs.size()) {
			ChatRow chatRow=(ChatRow)this.tabs.get(index);
			int i=2;
			// A notified tab alternates between frame styles 1 and 2 every four frames, with
			// alertLevel shifting the phase.
			if(chatRow.notified&&(chatRow.alertLevel+MainCanvas.frameCounter)%8<4) {
				i=1;
			}
			InterfaceRenderer.drawSlotFrame(graphics,tabX,this.posY+this.tabHeight/10+this.padding/2,this.tabWidth/2,this.tabHeight/5<<2,(byte)1,i);
			Fonts.plainFont.drawText(graphics,chatRow.shortLabel,tabX+2,this.posY+this.tabHeight/10+this.padding/2+2,0);
			tabX+=this.tabWidth/2;
			index++;
		}
		index=this.tabs.size()-1;
		while(index>this.selectedIndex&&index<this.tabs.size()&&index>=0) {
			ChatRow chatRow=(ChatRow)this.tabs.get(index);
			int i=2;
			if(chatRow.notified&&(chatRow.alertLevel+MainCanvas.frameCounter)%8<4) {
				i=1;
			}
			InterfaceRenderer.drawSlotFrame(graphics,this.contentX+this.tabWidth/2+index*(this.tabWidth/2),this.posY+this.tabHeight/10+this.padding/2,this.tabWidth/2+1,this.tabHeight/5<<2,(byte)1,i);
			Fonts.plainFont.drawText(graphics,chatRow.shortLabel,this.contentX+this.tabWidth/2+index*(this.tabWidth/2)+4,this.posY+this.tabHeight/10+this.padding/2+2,0);
			index--;
		}
		if(this.selectedTab!=null) {
			InterfaceRenderer.drawSlotFrame(graphics,this.contentX+this.tabWidth/2*this.selectedIndex,this.posY+this.tabHeight/10+this.padding/2,this.tabWidth,this.tabHeight/5<<2,(byte)1,4);
			int x=0;
			// The first tab shows a server icon and moves its label 9 pixels right. Icon index
			// skips 3 for server indices 3 and up, so serverIndex 3 draws icon 4, and index 3 is
			// used whenever serverType is nonzero.
			if(this.selectedIndex == 0){
				MainCanvas.isDemoMode();
				x = 9;
				int iconIndex=MainCanvas.serverIndex;
				if(MainCanvas.serverIndex>=3){
					iconIndex = MainCanvas.serverIndex+1;
				}
				if(MainCanvas.serverType!=0){
					iconIndex = 3;
				}
				GameScreen.bannerSprite.drawIcon(iconIndex,this.contentX+this.tabWidth/2*this.selectedIndex+9,this.posY+this.tabHeight/10+this.padding/2+2+5,0,3,graphics);
			}
			Fonts.boldFont.drawText(graphics,this.selectedTab.truncatedLabel,this.contentX+this.tabWidth/2*this.selectedIndex+this.tabWidth/2+x,this.posY+this.tabHeight/10+this.padding/2+2,2);
			MainCanvas.translateView(graphics);
			if(this.selectedTab.textField!=null) {
				this.selectedTab.textField.draw(graphics);
			}
			// The message area is clipped above the text field when one exists, or extended by
			// padding when not.
			graphics.setClip(this.contentX-this.padding,this.contentY-this.padding,this.contentWidth+(this.padding<<1),this.contentHeight-(this.selectedTab.textField!=null?this.selectedTab.textField.height:-this.padding)+2);
			graphics.translate(0,-this.tabScroll.displayValue);
			// Starts two rows above the first row in view, clamped to 0, and draws visibleRows+1
			// rows; with lineHeight 15 and displayValue 150 it draws from row 8, skipping indices
			// past the list end.
			this.firstVisible=this.tabScroll.displayValue/MainCanvas.lineHeight-2;
			if(this.firstVisible<0) {
				this.firstVisible=0;
			}
			this.lastVisible=this.firstVisible+this.visibleRows;
			index=this.firstVisible;
			while(index<=this.lastVisible) {
				if(index<this.selectedTab.entries.size()&&index>=0) {
					MessageEntry2 messageEntry2 =(MessageEntry2)this.selectedTab.entries.get(index);
					InterfaceRenderer.fontForStyle(messageEntry2 .type).drawText(graphics,messageEntry2 .name,this.contentX,this.contentY+index*MainCanvas.lineHeight,0);
				}
				index++;
			}
		}
		super.drawWidgets(graphics);
		// The scrollbar frame shows only when the list is taller than its viewport.
		if(this.selectedTab!=null&&this.tabScroll.maxValue>0) {
			this.selectedTab.frame.draw(graphics);
		}
	}
	/**
	 * Both Scrollers ease toward their targets each frame, and the selected tab's frame mirrors
	 * the list's position.
	 */
	public void update() {
		if(this.parentMenu!=null) {
			this.parentMenu.update();
		}
		this.listScroll.applySpring();
		this.tabScroll.applySpring();

		if(this.selectedTab!=null) {
			this.selectedTab.frame.setScroll(this.tabScroll.displayValue,this.tabScroll.maxValue);
		}
		if(this.selectedTab.textField!=null) {
			this.selectedTab.textField.update();
		}
		super.update();
	}
	/**
	 * Only one of keys 4, 6, 2 and 8 is handled per call: 4 and 6 move between tabs, 2 and 8 move
	 * the list target one line, clamped to 0 and maxValue.
	 */
	public void triggerWidget() {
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
		else if(MainCanvas.keyActive[2]) {
			MainCanvas.clearKeyActive(2);
			this.tabScroll.value=this.tabScroll.value-MainCanvas.lineHeight;
			if(this.tabScroll.value<0) {
				this.tabScroll.value=0;
			}
		}
		else if(MainCanvas.keyActive[8]) {
			MainCanvas.clearKeyActive(8);
			this.tabScroll.value=this.tabScroll.value+MainCanvas.lineHeight;
			if(this.tabScroll.value>this.tabScroll.maxValue) {
				this.tabScroll.value=this.tabScroll.maxValue;
			}
		}
		if(previous!=this.selectedIndex) {
			this.selectTab(this.selectedIndex);
			// Aims the strip scroll so the centre of the selected tab lines up with the centre of
			// the panel.
			this.listScroll.setValue(this.contentX+this.selectedIndex*this.tabWidth/2+this.tabWidth/2-this.width/2);
		}
		// After MenuPanel2's handling, key 5 fires topButton, and with pointer input keys 12 and
		// 13 fire altButton and slotButton. The first key found ends the call, and a key is
		// cleared only when its button exists.
		super.triggerWidget();
		if(MainCanvas.isKeyPressed(5))
		{
			if(this.topButton!=null)
			{
				MainCanvas.clearKey(5);
				MainCanvas.clearKeyActive(5);
				this.topButton.activate();
			}
			return;
		}
		if(MainCanvas.hasPointerEvents&&MainCanvas.isKeyPressed(12))
		{
			if(this.altButton!=null)
			{
				MainCanvas.clearKey(12);
				MainCanvas.clearKeyActive(12);
				this.altButton.activate();
			}
			return;
		}
		if(!MainCanvas.hasPointerEvents||!MainCanvas.isKeyPressed(13))
		{
			return;
		}
		if(this.slotButton!=null)
		{
			MainCanvas.clearKey(13);
			MainCanvas.clearKeyActive(13);
			this.slotButton.activate();
		}
	}
	/**
	 * Runs only MenuPanel2's input handling, for subclasses such as ChatWindow that handle tab
	 * keys themselves.
	 */
	public final void handleBaseInput() {
		super.triggerWidget();
	}
	public void updateHover() {
		this.listScroll.updateSecondary();
		this.tabScroll.update();

		if(MainCanvas.isClickedIn(this.posX+this.tabHeight/2,this.posY,this.width-this.tabHeight,this.tabHeight+(this.padding<<1))) {
			// Converts a tap into a tab index in half-width units: with tabWidth 60, selectedIndex
			// 1 and a tap 100 pixels past contentX, 100/30=3 becomes tab 2. Taps on the selected
			// tab are ignored.
			int tab=(this.listScroll.displayValue+MainCanvas.pointerX-this.contentX)/(this.tabWidth/2);
			// the selected tab is drawn twice as wide
			if(tab>this.selectedIndex) {
				tab--;
			}
			if(tab>=0&&tab<this.tabs.size()&&tab!=this.selectedIndex) {
				this.selectTab(tab);
			}
		}
		if(this.selectedTab.textField!=null)
		{
			this.selectedTab.textField.updateHover();
		}
		super.updateHover();
	}

	/**
	 * Typed keys reach the selected tab's text field before MenuPanel2 sees them.
	 */
	public final void onKeyPressed(int key) {
		if(this.selectedTab.textField!=null) {
			this.selectedTab.textField.onKeyPressed(key);
		}
		super.onKeyPressed(key);
	}
	/**
	 * Recomputes the message scroller, whose viewport leaves out the text field height. Mode 0
	 * rebuilds it at the end with no animation; mode 1 adjusts it in place after a new message.
	 */
	public final void updateScroll(int page, byte mode) {
		int tabscrollwidth;
		int oldscrollval;
		tabscrollwidth = this.contentHeight;

		if(this.selectedTab.textField != null)
			tabscrollwidth -= this.selectedTab.textField.height;
		if(this.selectedTab == null)
			return;
		if(mode==1)
		{
			oldscrollval = this.tabScroll.value;
			// 0: jump to the end, 1: keep the current position, 2: advance by the given number of lines
			int ACTION=-1;
			// At the top or already at the end, the list follows to the new end; more than
			// contentHeight above the end, it holds still; otherwise it moves down by page lines.
			if(oldscrollval==0 || oldscrollval==this.tabScroll.maxValue) {
				ACTION = 0;
			} else if (oldscrollval < this.tabScroll.maxValue - this.contentHeight){
				ACTION = 1;
			}else {
				ACTION = 2;
			}
			if(this.tabScroll == null) {
				this.tabScroll = new Scroller(this.contentX, this.contentY, this.contentWidth, tabscrollwidth, this.selectedTab.entries.size()*MainCanvas.lineHeight-tabscrollwidth, true);
			} else {
				// Example: 20 entries with lineHeight 15 and a 150-pixel viewport give maxValue
				// 150; if all lines fit, maxValue is 0.
				this.tabScroll.maxValue = this.selectedTab.entries.size()*MainCanvas.lineHeight - tabscrollwidth;
				if(this.tabScroll.maxValue < 0)
					this.tabScroll.maxValue = 0;
			}
			if(ACTION == 0) {
				this.tabScroll.setValue(this.tabScroll.maxValue);
			} else if(ACTION == 1) {
				this.tabScroll.setValue(oldscrollval);
				// Setting displayValue as well keeps the spring from animating the list.
				this.tabScroll.displayValue = oldscrollval;
			} else {
				this.tabScroll.setValue(oldscrollval + MainCanvas.lineHeight * page);
			}
		}
		else if(mode==0)
		{
			this.tabScroll = new Scroller(this.contentX, this.contentY, this.contentWidth, tabscrollwidth, this.selectedTab.entries.size()*MainCanvas.lineHeight-tabscrollwidth, true);
			this.tabScroll.setValue(this.tabScroll.maxValue);
			this.tabScroll.displayValue = this.tabScroll.maxValue;
		}
	}
	public final void addMessage(String label, String prefix, String text)
	{
		if(SpamFilterPanel.isAllowed(2,label))
		{
			// filtered senders only get through when a tab for them is already open
			for(int i=0;i<this.tabs.size();i++)
			{
				if(((ChatRow)this.tabs.get(i)).label.compareTo(label)==0)
				{
                    addTab(label, prefix, text, (byte) 0, false);
                    return;
				}
			}
			return;
		}
		// Unfiltered senders always reach addTab, which opens a tab if needed but does not select
		// it.
		addTab(label,prefix,text,(byte)0,false);
	}

    /**
     * Passes index -1 through to postMessage.
     */
    public final void addTab(String label, String prefix, String text, byte kind, boolean select) {
        addTabWithIndex(label, prefix, text, kind, select, -1);
    }
    /**
     * Null text does nothing, and empty text only finds or creates the tab without posting.
     * Non-empty text also goes to the notice list as its first wrapped line, at width
     * cellWidth-50, with "..." added when more lines follow.
     */
    public final void addTabWithIndex(String s, String s1, String s2, byte kind, boolean select, int j) {
        if(s2 == null) {
            return;
        }
        if(s2.length() > 0) {
            String as[] = Fonts.plainFont.wrapText(s2, ActionBarWindow.cellWidth - 50);
            String s4 = as[0];
            if(as.length > 1) {
                s4 = String.valueOf(String.valueOf(s4)).concat("...");
            }
            MessageEntry.addEntry(-1, (byte) 2, s, s4, 0, 0);
        }
        for(int i = 0; i < tabs.size(); i++) {
            ChatRow chatrow = (ChatRow) tabs.get(i);
            // Labels must match exactly, and the first matching tab gets prefix plus text. select
            // only changes selectedIndex; selectedTab stays as it was until selectTab runs.
            if(chatrow.label.compareTo(s) == 0) {
                if(select) {
                    selectedIndex = i;
                }
                if(s2.length() > 0) {
                    chatrow.postMessage(String.valueOf(String.valueOf(s1)).concat(String.valueOf(String.valueOf(s2))), s, j);
                }
                return;
            }
        }

        ChatRow newRow = new ChatRow(s, kind);
        if(s2.length() > 0) {
            newRow.postMessage(String.valueOf(String.valueOf(s1)).concat(String.valueOf(String.valueOf(s2))), s, j);
        }
        tabs.add(newRow);
        if(select) {
            selectedIndex = tabs.size() - 1;
        }
        if(!MainCanvas.hasPointerEvents) {
            tabButton.label = TextResources.textClose;
        }
        // Strip width counts one extra half slot because the selected tab is double width; 5 tabs
        // at tabWidth 60 with contentWidth 167 give 180-167=13.
        int k = (tabs.size() + 1) * tabWidth / 2 - contentWidth;
        if(k > 0) {
            listScroll.maxValue = k;
        }
    }
	/**
	 * An out-of-range index is stored but changes nothing else. Otherwise the tab becomes current,
	 * the first matching type-2 notice is marked not pending, its alert is cleared and the list
	 * jumps to the newest line.
	 */
	public void selectTab(int i) {
		selectedIndex=i;
		if(this.selectedIndex>=0&&this.selectedIndex<this.tabs.size()) {
			this.selectedTab=(ChatRow)this.tabs.get(this.selectedIndex);

			if(MainCanvas.noticePanel!=null&&MainCanvas.noticePanel.items!=null) {
				for(int j=0;j<MainCanvas.noticePanel.items.size();j++) {
					MessageEntry messageEntry=(MessageEntry)MainCanvas.noticePanel.items.get(j);
					if(messageEntry.name.compareTo(this.selectedTab.label)==0&&messageEntry.type==2) {
						messageEntry.pending=false;
						break;
					}
				}
			}

			this.selectedTab.notified=false;
			updateScroll(0, (byte) 0);

			// On a touch-ready UI, a tab with a text field gets focus and the clear button on the
			// bottom key, and the right key gets the field's content only without pointer input; a
			// tab without a field removes both keys.
			if(MainCanvas.isTouchUiReady())
			{
				if(this.selectedTab!=null)
				{
					if(this.selectedTab.textField!=null)
					{
						if(!MainCanvas.hasPointerEvents)
						{
							this.rightButton=this.selectedTab.textField.content;
						}
						this.selectedTab.textField.setFocused(true);
						this.bottomButton=this.clearButton;
					}
					else
					{
						this.rightButton=null;
						this.bottomButton=null;
					}
				}
			}
			// Opening the tab labelled textSystem empties Hero.debugLog.
			if(this.selectedTab.label.compareTo(TextResources.textSystem)==0)
			{
				Hero.debugLog="";
			}
		}
	}
	/**
	 * Recreates the strip scroller with the same width formula as addTabWithIndex, for use after
	 * the tab count changes.
	 */
	public final void initScrollBar() {
		this.listScroll=new Scroller(this.posX,this.posY,this.contentWidth,this.tabHeight+(this.padding<<1),(this.tabs.size()+1)*this.tabWidth/2-this.contentWidth,true);
	}
}
