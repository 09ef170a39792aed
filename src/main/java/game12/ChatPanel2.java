/*
 * Builds and runs a fixed-size chat window on top of TabbedPanel, with four equal-width tabs in
 * the header strip. The constructor sizes the panel, centres it on the screen and keeps it inside
 * it, then lays out the content area. It builds four tab objects, of which only privateTab and
 * friendTab go into tabs, and wires a static close button. Left and right keys or a pointer click
 * on the strip change selectedIndex and then call selectTab, which rebuilds the button list.
 * renderWidgets draws the parent screen first, then the frame, the tab strip, the selected tab and
 * the buttons, so the panel overlays whatever it was opened from.
 */
package game12;

public final class ChatPanel2 extends TabbedPanel {

    private static MenuEntry closeButton;
    private ChatSettings settings;
    private ChatBox publicTab;
    private CrewChatTab privateTab;
    private TradeMenu friendTab;
    private MessageList ignoreTab;
     private ObjectList buttons;
    
    static {
    	Static.regClass(97);
    	cinitclone();
    }

    public static void initStatics() {
    }

    public static void cinitclone() {
    	Loader.addValue(123);
    	initStatics();
    }
        
    /**
     * chatSettings may be null; the tabs then keep their own line lists. Every layout field is
     * recomputed here, overwriting the values the TabbedPanel constructor set for its own 225 by
     * 194 size.
     */
    public ChatPanel2(ChatSettings chatSettings) {
           this.buttons = new ObjectList();
           this.settings = chatSettings;
           this.width = 240;
           this.height = 220;
           this.selectedIndex = 0;
           // The panel is never wider than the screen, and its height leaves room for the canvas
           // header plus 10 pixels.
           if(this.width  > GameScreen.screenWidth)
          this.width = GameScreen.screenWidth;
        if(this.height > GameScreen.screenHeight - MainCanvas.headerHeight - 10)
          this.height = GameScreen.screenHeight - MainCanvas.headerHeight - 10;
         // Centred horizontally. Without touch input the panel sits half a canvas header higher
         // than the vertical centre.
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
        // The content area is indented by the full headerHeight on the left as well as the top.
        // With a 240 width, 24 header and 5 padding, contentWidth is 240 - 48 - 10 = 182 and
        // contentHeight is 220 - 24 - 5 - 10 = 181.
        this.contentLeft = this.left + this.headerHeight + padding;
        this.contentTop = this.top + this.headerHeight + padding;
        this.contentHeight = this.height - headerHeight - padding - (padding << 1);
        this.contentWidth = this.width - (this.headerHeight << 1) - (padding << 1);
           // Four equal tabs; the content width is snapped to fit them
           this.tabWidth = (this.contentWidth + (padding << 1)) / 4;
           // Example: a contentWidth of 185 gives tabWidth (185 + 10) / 4 = 48, then contentWidth
           // 48 * 4 - 10 = 182, so the padded frame spans exactly four tabs.
           this.contentWidth = (this.tabWidth << 2) - (padding << 1);
        // Two rows more than fit are counted. TabbedPanel.renderWidgets also starts drawing two
        // rows above the scroll position.
        this.visibleRowCount = this.contentHeight / MainCanvas.lineHeight + 2;
        
           this.publicTab = new ChatBox(GameStrings.chatLabel);
           this.publicTab.setLayout(this.contentLeft, this.contentTop, this.contentWidth, this.contentHeight, this.padding, this.visibleRowCount);
           this.privateTab = new CrewChatTab(GameStrings.crewLabel);
           this.privateTab.setLayout(this.contentLeft, this.contentTop, this.contentWidth, this.contentHeight, this.padding, this.visibleRowCount);
           // Clearing makes the list hold only what is added below. publicTab and ignoreTab are
           // laid out but not added, so tabs.size() is 2 after the constructor.
           this.tabs.clear();
           this.tabs.add(this.privateTab);
           // The player's autoAttackFirst flag is passed to the TradeMenu.
           this.friendTab = new TradeMenu(GameStrings.infoLabel, GameScene2.player.autoAttackFirst);
           this.friendTab.setLayout(this.contentLeft, this.contentTop, this.contentWidth, this.contentHeight, this.padding, this.visibleRowCount);
           this.tabs.add(this.friendTab);
           this.ignoreTab = new MessageList(GameStrings.infoLabel);
           this.ignoreTab.setLayout(this.contentLeft, this.contentTop, this.contentWidth, this.contentHeight, this.padding, this.visibleRowCount);
           this.tabs.size();
           this.tabs.size();
           this.selectedIndex = 0;

           // The close button is static, so every ChatPanel2 shares it, and clears() drops it. Id
           // 5 is what onRelease reacts to.
           ChatPanel2.closeButton = new MenuEntry(GameStrings.closeLabel, 5, this);
	    // With touch input the button is placed 13 pixels in from the top-right corner. Otherwise
	    // positionWidget places it and it also becomes fireImages.
	    if(MainCanvas.touchEnabled)
	    {
		ChatPanel2.closeButton.configure(this.left + this.width - 13, this.top + 13,ItemSlotPanel.fontSmall, "");	    	
	    }
	    else
	    {
		ChatPanel2.closeButton = InterfaceRenderer.positionWidget(ChatPanel2.closeButton, 2); 
		    this.fireImages = ChatPanel2.closeButton;
	    }
           
           this.refreshButtons();
           // The lists are assigned by reference, so the tabs and the settings object hold the
           // same line lists.
           if (((ChatPanel2) this).settings != null) {
               ((ChatPanel2) this).privateTab.lines = ((ChatPanel2) this).settings.privateLines;
               ((ChatPanel2) this).publicTab.lines = ((ChatPanel2) this).settings.publicLines;
               ((ChatPanel2) this).ignoreTab.lines = ((ChatPanel2) this).settings.ignoreLines;
           }
           this.pvpIcons = ChatPanel2.closeButton;
           MessageSender.getInstance().sendByteM((byte) 2);
           MessageSender.getInstance().sendByteM((byte) 3);
    }

    /**
     * Overrides TabbedPanel.onRelease entirely. Only id 5, the close button, does anything: it
     * activates playerState. Every other id is ignored.
     */
    public final void onRelease(final int buttonId, final int actionType) {
        switch (buttonId) {
            case 5: {
                MainCanvas.playerState.activate();
                break;
            }
        }
    }

    public final void renderWidgets(final CanvasPainter g) {
        if (this.parent != null) {
            this.parent.renderWidgets(g);
        }
	{
           MainCanvas.renderFrame(g);
        ItemSlotPanel.drawFrame(g, this.left, this.top, this.width, this.height);
	}
        // The content box is one pixel narrower than the one TabbedPanel draws.
        InterfaceRenderer.drawLevelBox(g, this.contentLeft - this.padding, this.contentTop - this.padding, this.contentWidth + (this.padding << 1) - 1, this.contentHeight + (this.padding << 1), (byte) 0, 4);
        // The clip limits drawing to the header strip while the tabs are drawn.
        g.setClip(this.left + this.headerHeight / 2, this.top, this.width - this.headerHeight, this.headerHeight + (this.padding << 1));
        for (int i = 0; i < this.tabs.size(); ++i) {
            final ChatTab chatTab = (ChatTab)this.tabs.get(i);
            int n = 0;
            // n picks the sprite row: row 0 for an unselected tab, row 1 (19 pixels down) for the
            // selected one.
            if (i == this.selectedIndex) {
                n = 1;
            }
            // Tab background is drawn as a left half and a mirrored right half
            g.drawRegion(InterfaceRenderer.spareSprite33, 0, n * 19, 25, 19, 0, this.contentLeft - this.padding + i * this.tabWidth, this.top + this.headerHeight - 18, 0);
            g.drawRegion(InterfaceRenderer.spareSprite33, 0, n * 19, 25, 19, 2, this.contentLeft - this.padding + i * this.tabWidth + this.tabWidth - 25, this.top + this.headerHeight - 18, 0);
            // The tab at index 1 uses icon 8, or 9 when selected. The others use (i + 1) * 2 + n,
            // so index 0 gives 2 or 3 and index 2 gives 6 or 7.
            if (i == 1) {
                   InterfaceRenderer.spareTexture91.drawIcon(8 + n,this.contentLeft - this.padding + i * this.tabWidth + this.tabWidth / 2, this.top + this.headerHeight / 2 + 3, 0, 3, g);
            }
            else {
                    InterfaceRenderer.spareTexture91.drawIcon((i + 1 << 1) + n, this.contentLeft - this.padding + i * this.tabWidth + this.tabWidth / 2, this.top + this.headerHeight / 2 + 3, 0, 3, g);
            }
            // The new badge sits 5 pixels into the tab's left edge.
            if (chatTab.hasUnread) {
               g.drawImage(InventoryPanel3.newBadge, this.contentLeft - this.padding + i * this.tabWidth + 5, this.top + 7, 0);
            }
        }
        MainCanvas.renderFrame(g);
        if (this.selectedTab != null) {
           
            MainCanvas.renderFrame(g);
        
            this.selectedTab.renderWidgets(g);
        }
        // The buttons are not drawn while a dialog is active.
        if (!MainCanvas.hasActiveDialog()) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                final MenuEntry menuEntry = (MenuEntry)this.buttons.get(i);
                menuEntry.draw(g, menuEntry.x, menuEntry.y);
            }
        }
    }

    /**
     * Resets the parent, then the selected tab, and clears that tab's unread flag. It does not
     * call TabbedPanel.reset, so scroll inertia is not applied here.
     */
    public final void reset() {
        if (this.parent != null) {
            this.parent.reset();
        }
        if (this.selectedTab != null) {
            this.selectedTab.reset();
            if (this.selectedTab.hasUnread) {
               this.selectedTab.hasUnread = false;
            }
        }
        ItemSlotPanel.menuBuffer.clear();
    }

    /**
     * Keys 4 and 6 move one tab left or right and stop at the ends without wrapping. Each key is
     * consumed so it acts once. selectTab runs only when the index actually changed.
     */
    public final void handleKeyPrimary() {
        int old_select = this.selectedIndex;
        if (MainCanvas.keyPressed[4]) {
            MainCanvas.clearKeyAt(4);
            if (this.selectedIndex > 0) {
                --this.selectedIndex;
            }
        }
        else if (MainCanvas.keyPressed[6]) {
                MainCanvas.clearKeyAt(6);
               if (this.selectedIndex < this.tabs.size() - 1) {
                       ++this.selectedIndex;
               }
           }
         if (old_select != this.selectedIndex) {
             this.selectTab(this.selectedIndex);
         }
         if (this.selectedTab != null) {
             this.selectedTab.handleKeyPrimary();
         }
         // processBaseInput runs Screen2's key handling directly, bypassing TabbedPanel's
         // tab-strip scrolling and up/down message scrolling.
         this.processBaseInput();
         this.handleKeySecondary();
    }

    /**
     * Updates the buttons and the selected tab every tick, then handles a click on the tab strip.
     */
    public final void tickWidgets() {
           if (this.buttons != null) {
           for (int i = 0; i < this.buttons.size(); ++i) {
               ((MenuEntry)this.buttons.get(i)).update();
           }
           }
           if (this.selectedTab != null) {
               this.selectedTab.tickWidgets();
           }
           
        // The hit area runs from the panel top (top + headerHeight - 24) for 28 pixels. The click
        // is consumed even when it falls past the last tab, so it is not handled again.
        if (MainCanvas.pointerClicked
                && MainCanvas.isHovering(this.contentLeft - this.padding, this.top + this.headerHeight - 24, this.contentWidth + (this.padding << 1), 28)) {
        	int num;
             // Example: with the strip starting at x 100, tabWidth 48 and pointerX 200, (200 -
             // 100) / 48 = 2, which is rejected while tabs.size() is 2.
             if ((num = (MainCanvas.pointerX - (this.contentLeft - this.padding)) / this.tabWidth) >= 0 && num < this.tabs.size()) {
                 new StringBuffer("click tab ").append(num).append(" vecTabChat.size() ").append(this.tabs.size());
                this.selectedIndex = num;
                 this.selectTab(this.selectedIndex);
               }
             MainCanvas.pointerClicked = false;
           }
    }
    /**
     * Overrides TabbedPanel.selectTab, so unread clearing, scroll reset and the touch image setup
     * there do not run for this panel. onSelected is called after the button list is rebuilt.
     */
    public final void selectTab(int index) {
        this.selectedIndex = index;
        if (this.selectedIndex >= 0 && this.selectedIndex <= this.tabs.size()) {
            this.selectedTab = (ChatTab)this.tabs.get(this.selectedIndex);
            this.refreshButtons();
            ((ChatTab)this.selectedTab).onSelected();
        }
    }

    /**
     * After every call the button list holds only the shared close button.
     */
    private void refreshButtons() {
        this.buttons.clear();
        this.buttons.add(ChatPanel2.closeButton);
    }

    /**
     * Drops the shared close button. The next constructor creates a new one.
     */
    public static void clears() {
        ChatPanel2.closeButton = null;
    }

}
