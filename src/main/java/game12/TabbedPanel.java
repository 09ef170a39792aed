/*
 * Runs a chat window with one ChatTab per conversation, a horizontally scrolling tab strip and a
 * vertically scrolling message view. Unselected tabs take half of tabWidth and the selected tab
 * takes a full tabWidth; both rendering and pointer hit-testing depend on this layout.
 * insertMessage routes each message to the tab whose title equals the sender, creating that tab if
 * needed, and posts a one-line preview through ChatMessage. selectTab marks the sender's pending
 * preview as seen, clears the unread flag and rebuilds the message scroll range through
 * updateScrollBar. Keys 4 and 6 switch tabs, keys 2 and 8 scroll one line, and hovering the
 * pointer over the strip also switches tabs.
 */
package game12;

public class TabbedPanel extends Screen2 {

    public int left;
    public int top;
    public int width = 225; 
    public int height = 194; 
    public int padding= 5;
    public int headerHeight;
    public int contentLeft;
    public int contentTop;
    public int contentWidth;
    public int contentHeight;
    public int visibleRowCount;
    public int tabWidth;
    /**
     * Holds ChatTab objects; selectedIndex indexes this list.
     */
    public ObjectList tabs = new ObjectList((byte) 0);
    public ChatTab selectedTab;
    public int selectedIndex = 0;
    /**
     * Vertical scroll of the message list, in pixels. Its target is the offset actually drawn.
     */
    private ScrollPhysics chatScrollBar;
    /**
     * Horizontal scroll of the tab strip, in pixels.
     */
    private ScrollPhysics tabScrollBar;
    private MenuEntry toggleButton;
    private MenuEntry clearButton;
    private MenuEntry historyButton;
    /**
     * Recomputed on every render from the chat scroll target.
     */
    private int firstVisibleIndex;
    private int lastVisibleIndex;

    /**
     * Lays out a 225 by 194 panel, shrunk to fit the screen, with the same clamping and centring
     * rules ChatPanel2 uses. It then creates the scroll bars and buttons.
     */
    public TabbedPanel() {
        if(this.width  > GameScreen.screenWidth)
          this.width = GameScreen.screenWidth;
        if(this.height > GameScreen.screenHeight - MainCanvas.headerHeight - 10)
          this.height = GameScreen.screenHeight - MainCanvas.headerHeight - 10;
         this.left = GameScreen.centerX - this.width / 2;
       if(MainCanvas.touchEnabled)
       {
       	this.top = GameScreen.centerY - this.height / 2;
       	 
       }
       else
       {
       	this.top = GameScreen.centerY - this.height / 2 - MainCanvas.headerHeight / 2;
       }
        this.headerHeight = 24;
        this.contentLeft = this.left + this.headerHeight + padding;
        this.contentTop = this.top + this.headerHeight + padding;
        this.contentHeight = this.height - headerHeight - padding - (padding << 1);
        this.contentWidth = this.width - (this.headerHeight << 1) - (padding << 1);
        this.visibleRowCount = this.contentHeight / MainCanvas.lineHeight + 2;
        this.chatScrollBar = new ScrollPhysics();
        this.tabScrollBar = new ScrollPhysics();
        // A tab is drawn 60 pixels wide when selected and 30 when not.
        this.tabWidth = 60;
        // The button ids 0, 1 and 3 given here are the ids onRelease dispatches on.
        this.toggleButton = new MenuEntry(GameStrings.closeLabel, 0, this);
        if(MainCanvas.touchEnabled)
        {
        	// With a 24 header and 5 padding, the y offset is 2 + 2 + 2 * 4, so the button sits 12
        	// pixels below the top, half a header in from the right edge.
        	this.toggleButton.configure(this.left + this.width - this.headerHeight/2, this.top + this.headerHeight/10 + padding / 2 + 2 * (this.headerHeight/5),  ItemSlotPanel.fontSmall, "");
       	
        }
        else
        {
        	  this.toggleButton = InterfaceRenderer.positionWidget(this.toggleButton, 1);
        }
      
        // moveImages and pvpBars both refer to the toggle button. On touch input, key 12 in
        // handleKeyPrimary activates pvpBars.
        this.moveImages = this.toggleButton;
        this.pvpBars = this.moveImages;
        this.clearButton = new MenuEntry(GameStrings.closeLabel + " " + GameStrings.conversationLabel, 1, this);
		
		new MenuEntry(GameStrings.closeLabel + " " + GameStrings.thisItemLabel, 2, this);
		this.historyButton = new MenuEntry(GameStrings.chatLabel, 3, this);

    }

    public final void resetTimer() {
        MainCanvas.pendingAction = 2;
    }

    /**
     * Trims long tab histories, reselects the current tab so selectedTab and the scroll range are
     * rebuilt, and only then attaches to the screen.
     */
    public final void attachTo(Screen2 screen) {
         TabbedPanel chatMenu;
        // Long histories of ordinary tabs are cut back to their last 30 lines
        for (int i = 0; i < (chatMenu = this).tabs.size(); i++) {
            ChatTab chatTab;
            // Tabs of kind 3 and 5 are never trimmed.
            if ((chatTab = (ChatTab) chatMenu.tabs.get(i)).kind != 3 && chatTab.kind != 5) {
                if (chatTab.messages.size() <= 40) {
                    continue;
                }
                // Trimming starts only above 40 messages. Example: 41 messages gives j = 11,
                // leaving the last 30.
                int j = chatTab.messages.size() - 30;
                for (int n = 0; n < j; n++) {
                    chatTab.messages.removeAt(0);
                }
            }
        }
        this.selectTab(this.selectedIndex);
        super.attachTo(screen);
    }

    /**
     * Case 1 returns to the previous screen when there is a parent, by attaching the parent to its
     * own parent. Otherwise it activates playerState.
     */
    public void onRelease(int buttonId, int actionType) {
        switch (buttonId) {
            case 0: {
		this.clearButton.activate();
		
                break;
            }
            case 1: {
                if (this.parent != null) {
                    this.parent.attachTo(this.parent.parent);
                    break;
                }
                MainCanvas.playerState.activate();
                break;
            }
            case 2:
                 {
                    // Tab 0 is never removed; closing it falls back to the clear button. Any other
                    // tab is removed, and the index is recomputed with clampValue against the new
                    // last index.
                    if (this.selectedIndex == 0) {
                      clearButton.activate();
                      return;
                    }
                    if (this.selectedIndex >= 0 &&  this.selectedIndex < this.tabs.size()) {
                        this.tabs.removeAt( this.selectedIndex);
                    }
                    this.selectedIndex = InterfaceRenderer.clampValue(this.selectedIndex, this.tabs.size() - 1, false);
                    this.selectTab(this.selectedIndex);
                    // Once only one tab is left, the toggle label reverts to closeLabel without
                    // touch input.
                    if (this.tabs.size() == 1 && !MainCanvas.touchEnabled) {
                          this.toggleButton.label = GameStrings.closeLabel;
                        break;
                    }
                    break;
                }
            case 3: {
                // A message is sent only from a tab that has an input label.
                if ( this.selectedTab == null || this.selectedTab.label == null) {
                    break;
                }
                this.selectedTab.sendChatMessage(GameScene2.player.name);
                break;
            }
        }
    }

    public void renderWidgets(CanvasPainter g) {
        if (this.parent != null) {
            this.parent.renderWidgets(g);
        }
        MainCanvas.renderFrame(g);
        ItemSlotPanel.drawFrame(g, this.left, this.top, this.width, this.height);
        InterfaceRenderer.drawLevelBox(g, this.contentLeft - this.padding, this.contentTop - this.padding, this.contentWidth + (this.padding << 1), this.contentHeight + (this.padding << 1), (byte) 0, 4);
        g.setClip(this.left + this.headerHeight / 2, this.top, this.width - this.headerHeight, this.headerHeight + (this.padding << 1));
        // The whole strip is shifted left by the tab scroll target.
        g.translate(-this.tabScrollBar.target, 0);
        // Tabs before the selected one are drawn left to right, each half a tabWidth wide,
        // starting at contentLeft.
        int x2 = this.contentLeft;
        for (int j3 = 0; j3 < this.selectedIndex && j3 < this.tabs.size(); ++j3) {
            ChatTab tab = (ChatTab) this.tabs.get(j3);
            int frame2 = 2;
      
            // Tabs with unread messages blink
            if (tab.hasUnread && (tab.blinkFrame + MainCanvas.tickCounter) % 8 < 4) {
                // Example: (blinkFrame + tickCounter) % 8 < 4 shows frame 1 for four ticks and
                // frame 2 for the next four.
                frame2 = 1;
            }
          
             InterfaceRenderer.drawLevelBox(g, x2, this.top +  this.headerHeight/10 + this.padding / 2, this.tabWidth / 2, this.headerHeight / 5 << 2, (byte) 1, frame2);
             ItemListPanel.plainFont.drawText(g, tab.shortTitle, x2 + 2, this.top + this.headerHeight/10 + this.padding / 2 + 2, 0);
            x2 += this.tabWidth / 2;
        }
        // Tabs after the selected one are drawn from the last tab backwards. Tab k starts at
        // contentLeft + tabWidth / 2 + k * (tabWidth / 2). Example: with tabWidth 60 and tab 2
        // selected (spanning 60 to 120), tab 3 starts at 30 + 90 = 120, just past it.
        for (int k3 = this.tabs.size() - 1; k3 > this.selectedIndex && k3 < this.tabs.size() && k3 >= 0; --k3) {
            ChatTab tab = (ChatTab) this.tabs.get(k3);
            int frame2 = 2;
            if (tab.hasUnread && (tab.blinkFrame + MainCanvas.tickCounter) % 8 < 4) {
            	frame2 = 1;
            }
             InterfaceRenderer.drawLevelBox(g, this.contentLeft + this.tabWidth / 2 + k3 * (this.tabWidth / 2), this.top +  this.headerHeight/10 + this.padding / 2, this.tabWidth / 2 + 1, this.headerHeight / 5 << 2, (byte) 1, frame2);
            ItemListPanel.plainFont.drawText(g, tab.shortTitle, this.contentLeft + this.tabWidth / 2 + k3 * (this.tabWidth / 2) + 4, this.top +  this.headerHeight/10 + this.padding / 2 + 2, 0);
        }
        if (this.selectedTab != null)
        {
		 // The selected tab is drawn at full tabWidth, starting where its half-width slot would
		 // begin. With a 24 header every tab box is (24 / 5) * 4 = 16 pixels tall.
		 InterfaceRenderer.drawLevelBox(g, this.contentLeft + this.tabWidth / 2 * this.selectedIndex, this.top + this.headerHeight/10 + this.padding / 2, this.tabWidth, this.headerHeight / 5 << 2, (byte) 1, 4);
		 int x3 = 0;
                // Tab 0 also shows a server icon and shifts its title 9 pixels right. A server
                // index of 3 or more skips one icon frame, so index 3 draws frame 4. A non-zero
                // worldMode always draws frame 3.
                if(this.selectedIndex == 0)
                {
                	MainCanvas.isFalseAlt();
                	
                	x3 = 9;
                	
                	    int Serverchoice = MainCanvas.serverIndex;
		           if(MainCanvas.serverIndex>=3)
		           {
		           	Serverchoice = MainCanvas.serverIndex + 1;
		           }
              
			BattleScreen.extraFrames.drawIcon( MainCanvas.worldMode== 0 ? Serverchoice : 3, this.contentLeft + this.tabWidth / 2 * this.selectedIndex + 9, this.top + this.headerHeight/10 + this.padding / 2 + 2 + 5, 0, 3, g);
                }
		 
		 ItemListPanel.boldFont.drawText(g, this.selectedTab.displayTitle, this.contentLeft + this.tabWidth / 2 * this.selectedIndex + this.tabWidth / 2 + x3, this.top + this.headerHeight/10 + this.padding / 2 + 2, 2);
		 
		   
                MainCanvas.renderFrame(g);
            
            if (this.selectedTab.label != null) {
                this.selectedTab.label.drawRegion(g);
            }
            // The message clip shrinks by the input label's height when there is a label. Without
            // one it grows by padding; either way 2 pixels are added.
            g.setClip(this.contentLeft - this.padding, this.contentTop - this.padding, this.contentWidth + (this.padding << 1), this.contentHeight - (this.selectedTab.label != null ? this.selectedTab.label.height : - this.padding) + 2);
            g.translate(0, -this.chatScrollBar.target);
            // Only the lines around the scrolled window are drawn
            this.firstVisibleIndex = this.chatScrollBar.target / MainCanvas.lineHeight - 2;
            if (this.firstVisibleIndex < 0) {
                this.firstVisibleIndex = 0;
            }
            this.lastVisibleIndex = this.firstVisibleIndex + this.visibleRowCount;
            for (int i = this.firstVisibleIndex; i <= this.lastVisibleIndex; ++i) {
                if (i >= this.selectedTab.messages.size() || i < 0) continue;
                TimedEntry timedText = (TimedEntry) this.selectedTab.messages.get(i);
                // The font is chosen by the entry's rank. Row i sits at contentTop + i *
                // lineHeight in the scrolled coordinates.
                InterfaceRenderer.getFont(timedText.rank).drawText(g, timedText.name, this.contentLeft, this.contentTop + i * MainCanvas.lineHeight, 0);
            }
        }
        super.renderWidgets(g);
        // The selected tab's input is drawn only when the messages overflow the view.
        if (this.selectedTab != null && this.chatScrollBar.maxOffset > 0) {
            this.selectedTab.input.draw(g);
        }
    }

    /**
     * Advances both scroll bars' inertia, then passes the resulting target and range to the
     * selected tab's input before wrapping its label text.
     */
    public void reset() {
        if (this.parent != null) {
            this.parent.reset();
        }
        this.tabScrollBar.applyInertia();
        this.chatScrollBar.applyInertia();
        if (this.selectedTab != null) {
            this.selectedTab.input.setScrollRange(this.chatScrollBar.target, this.chatScrollBar.maxOffset);
        }
        if (this.selectedTab != null && this.selectedTab.label != null) {
            this.selectedTab.label.wrapText();
        }
	
        super.reset();
    }

    /**
     * Only the first pressed key of 4, 6, 2 and 8 is handled per call. Up and down move the scroll
     * offset by one line, kept within 0 to maxOffset.
     */
    public void handleKeyPrimary() {
        int primary_old = this.selectedIndex;
        if (MainCanvas.keyPressed[4]) {
            MainCanvas.clearKeyAt(4);
            if (this.selectedIndex > 0) {
                --this.selectedIndex;
            }
        } else if (MainCanvas.keyPressed[6]) {
            MainCanvas.clearKeyAt(6);
            if (this.selectedIndex < this.tabs.size() - 1) {
                ++this.selectedIndex;
            }
        } else if (MainCanvas.keyPressed[2]) {
            MainCanvas.clearKeyAt(2);
            this.chatScrollBar.offset -= MainCanvas.lineHeight;
            if (this.chatScrollBar.offset < 0) {
                this.chatScrollBar.offset = 0;
            }
        } else if (MainCanvas.keyPressed[8]) {
            MainCanvas.clearKeyAt(8);
            this.chatScrollBar.offset += MainCanvas.lineHeight;
            if (this.chatScrollBar.offset > this.chatScrollBar.maxOffset) {
                this.chatScrollBar.offset = this.chatScrollBar.maxOffset;
            }
        }
        if (primary_old != this.selectedIndex) {
            this.selectTab(this.selectedIndex);
            // Scrolls the strip so the selected tab is centred. Example: contentLeft 50, index 3,
            // tabWidth 60 and width 225 give 50 + 180 / 2 + 30 - 112 = 58.
            this.tabScrollBar.setOffset(this.contentLeft + this.selectedIndex * this.tabWidth / 2 + this.tabWidth / 2 - this.width / 2);
        }
         super.handleKeyPrimary();
	
            // Key 5 activates topButton. On touch input keys 12 and 13 activate pvpBars and
            // pvpIcons. Each key is cleared in both key tables before acting, and only the first
            // matching branch runs.
            if (MainCanvas.isKeyDown(5))
            {
                	if(this.topButton != null)
                	{
                    MainCanvas.clearKey(5);
                    MainCanvas.clearKeyAt(5);
                    this.topButton.activate();
                    return;
                	}
            }
            else if(MainCanvas.touchEnabled && MainCanvas.isKeyDown(12))
                {
                	if(this.pvpBars != null)
                	{
             	    MainCanvas.clearKey(12);
                     MainCanvas.clearKeyAt(12);
                     this.pvpBars.activate();
                     return;
                	}	
                }     
            else if(MainCanvas.touchEnabled && MainCanvas.isKeyDown(13))
                {
                	if(this.pvpIcons != null)
                	{
             	    MainCanvas.clearKey(13);
                     MainCanvas.clearKeyAt(13);
                     this.pvpIcons.activate();
                	}	
                }
    }

    /**
     * Runs only Screen2's key handling. ChatPanel2 uses this to skip this class's scrolling keys.
     */
    public final void processBaseInput() {
        super.handleKeyPrimary();
    }
    /**
     * Hovering the pointer over the strip, without a click, switches tabs.
     */
    public void tickWidgets() {
        this.tabScrollBar.updateHorizontal();
        this.chatScrollBar.updateVertical();
        if (MainCanvas.isPointerInside(this.left + this.headerHeight / 2, this.top, this.width - this.headerHeight, this.headerHeight + (this.padding << 1))) {
            int tabIndex;
            // The selected tab is twice as wide, so indices past it shift by one
            if ((tabIndex = (this.tabScrollBar.target + MainCanvas.pointerX - this.contentLeft) / (this.tabWidth / 2)) > this.selectedIndex) {
                --tabIndex;
            }
            if (tabIndex >= 0 && tabIndex < this.tabs.size() && tabIndex != this.selectedIndex) {
                this.selectTab(tabIndex);
            }
        }
        if (this.selectedTab != null && this.selectedTab.label != null) {
            this.selectedTab.label.enableBlinking();
        }
        super.tickWidgets();
    }

    public final void onTick(int tick) {
        if (this.selectedTab != null && this.selectedTab.label != null) {
            this.selectedTab.label.onTick(tick);
        }
        super.onTick(tick);
    }

    /**
     * mode 0 rebuilds the message scroll bar and jumps straight to the bottom. mode 1 recomputes
     * maxOffset and decides where the view goes from where it stood before the recompute.
     */
    public final void updateScrollBar(int offset, byte mode) {
        int scroll_h = this.contentHeight;
        if (this.selectedTab.label != null) {
            scroll_h -= this.selectedTab.label.height;
        }
        if (this.selectedTab != null) {
            if (mode == 1) {
                int i;
                int j = (i = this.chatScrollBar.offset);
                // 0: at top or bottom, 1: scrolled well above the end, 2: near the end
                byte off_flag = 0;
                if (j != 0 && i != this.chatScrollBar.maxOffset) {
                    // A view at the very top or the very bottom is flagged 0, so it jumps to the
                    // new bottom.
                    off_flag = i < this.chatScrollBar.maxOffset - this.contentHeight ? (byte) 1 : 2;
                }
                if (this.chatScrollBar == null) {
                    this.chatScrollBar = new ScrollPhysics(this.contentLeft, this.contentTop, this.contentWidth, scroll_h, this.selectedTab.messages.size() * MainCanvas.lineHeight - scroll_h, true);
                } else {
                    // Example: 20 messages, a lineHeight of 15 and a view height of 150 give 300 -
                    // 150 = 150. A negative result is raised to 0.
                    this.chatScrollBar.maxOffset = this.selectedTab.messages.size() * MainCanvas.lineHeight - scroll_h;
                    if (this.chatScrollBar.maxOffset < 0) {
                        this.chatScrollBar.maxOffset = 0;
                    }
                }
                if (off_flag == 0) {
                    this.chatScrollBar.setOffset(this.chatScrollBar.maxOffset);
                    return;
                }
                if (off_flag == 1) {
                    // A view more than one content height above the end keeps its exact position.
                    // Setting the target as well stops any animated move.
                    this.chatScrollBar.setOffset(i);
                    this.chatScrollBar.target = i;
                    return;
                }
                // Near the end the view moves down by offset lines, e.g. offset 2 with a
                // lineHeight of 15 moves it 30 pixels.
                this.chatScrollBar.setOffset(i + offset * MainCanvas.lineHeight);
                return;
            }
            if (mode == 0) {
                this.chatScrollBar = new ScrollPhysics(this.contentLeft, this.contentTop, this.contentWidth, scroll_h, this.selectedTab.messages.size() * MainCanvas.lineHeight - scroll_h, true);
                this.chatScrollBar.setOffset(this.chatScrollBar.maxOffset);
                this.chatScrollBar.target = this.chatScrollBar.maxOffset;
                return;
            }
        }
    }

    /**
     * When isBlocked(2, name) is true, the message is kept only if a tab titled exactly name
     * already exists; otherwise it is dropped. All other messages go through addEntry.
     */
    public final void addMessage(String name, String imagePath, String text) {
        if (Permissions.isBlocked(2, name)) {
            for (int index = 0; index < this.tabs.size(); ++index) {
                if (((ChatTab) this.tabs.get(index)).title.compareTo(name) != 0) continue;
                this.addEntry(name, imagePath, text, (byte) 0, false);
                return;
            }
        } else {
            this.addEntry(name, imagePath, text, (byte) 0, false);
        }
    }

    /**
     * Index -1 is passed on to ChatTab.addEntry.
     */
    public final void addEntry(String name, String author, String text, byte sender_rank, boolean insert) {
          this.insertMessage(name, author, text, sender_rank, insert, -1);
    }

    /**
     * Null text is ignored. Empty text still finds or creates the sender's tab but adds no entry.
     * autoScroll only moves selectedIndex and does not call selectTab.
     */
    public final void insertMessage(String sender, String avatar, String text, byte rank, boolean autoScroll, int index) {
        if (text == null) {
            return;
        }
        if (text.length() > 0) {
            String[] arrMsg;
            // The preview is the first wrapped line at slotWidth - 50, with "..." appended when
            // the text wraps further. It is posted as type 2, which selectTab later marks as no
            // longer pending.
            String text_cut = (arrMsg = ItemListPanel.plainFont.wrapText(text, InventoryPanel3.slotWidth - 50))[0];
            if (arrMsg.length > 1) {
                text_cut = text_cut + "...";
            }
            ChatMessage.addMessage(-1, (byte) 2, sender, text_cut, 0, 0);
        }
        for (int i = 0; i < this.tabs.size(); ++i) {
            ChatTab chatTab;
            // Tabs are matched by exact title equality with the sender.
            if ((chatTab = (ChatTab) this.tabs.get(i)).title.compareTo(sender) != 0) continue;
            if (autoScroll) {
                this.selectedIndex = i;
            }
            if (text.length() > 0) {
                chatTab.addEntry(avatar + text, sender, index);
            }
            return;
        }
        
        // A new tab takes the sender as its title and rank as its kind.
        ChatTab chatTab = new ChatTab(sender, rank);
        if (text.length() > 0) {
            chatTab.addEntry(avatar + text, sender, index);
        }
        this.tabs.add(chatTab);
        if (autoScroll) {
        	this.selectedIndex = this.tabs.size() - 1;
        }
        if (!MainCanvas.touchEnabled) {
               this.toggleButton.label = GameStrings.closeLabel;
        }
        int i;
        // The selected tab takes two half-widths, hence size + 1. Example: 6 tabs, tabWidth 60 and
        // contentWidth 167 give 210 - 167 = 43. The range is only ever raised here.
        if ((i = (this.tabs.size() + 1) * this.tabWidth / 2 - this.contentWidth) > 0) {
            this.tabScrollBar.maxOffset = i;
        }
    }
    /**
     * An out-of-range index is still stored in selectedIndex but changes nothing else.
     */
    public void selectTab(int index) {
        this.selectedIndex = index;
        if (this.selectedIndex >= 0 && this.selectedIndex < this.tabs.size()) {
            this.selectedTab = (ChatTab) this.tabs.get(this.selectedIndex);
            if (MainCanvas.chatModel != null && MainCanvas.chatModel.messages != null) {
                for (int i = 0; i < MainCanvas.chatModel.messages.size(); ++i) {
                    ChatMessage msg;
                    // Only the first pending type-2 preview from this sender is marked as seen.
                    if ((msg = (ChatMessage) MainCanvas.chatModel.messages.get(i)).sender.compareTo(this.selectedTab.title) != 0 || msg.type != 2) continue;
                    msg.pending = false;
                    break;
                }
            }
            this.selectedTab.hasUnread = false;
            // Every selection resets the message view to the bottom of the tab.
            this.updateScrollBar(0, (byte) 0);
            TabbedPanel chatMenu;
            // When isTouchMode is true, a tab with a label highlights it and sets otherImages to
            // historyButton; the label's fallbackImage becomes fireImages only when touchEnabled
            // is false. A tab without a label clears both.
            if (MainCanvas.isTouchMode() && (chatMenu = this).selectedTab != null) {
                if (chatMenu.selectedTab.label != null) {
                    if (!MainCanvas.touchEnabled) {
                        chatMenu.fireImages = chatMenu.selectedTab.label.fallbackImage;
                    }
                    chatMenu.selectedTab.label.setHighlighted(true);
                    chatMenu.otherImages = chatMenu.historyButton;
                } else {
                    chatMenu.fireImages = null;
                    chatMenu.otherImages = null;
                }
            }
            // Selecting the system tab empties Player2.logText.
            if (this.selectedTab.title.compareTo(GameStrings.systemLabel) == 0) {
                Player2.logText = "";
            }
        }
    }

    /**
     * Builds the tab scroll bar over the header strip, with the same range formula insertMessage
     * uses. It is not clamped at 0 here.
     */
    public final void initTabScrollBarAlt() {
        this.tabScrollBar = new ScrollPhysics(this.left, this.top, this.contentWidth, this.headerHeight + (this.padding << 1), (this.tabs.size() + 1) * this.tabWidth / 2 - this.contentWidth, true);
    }
    
}
