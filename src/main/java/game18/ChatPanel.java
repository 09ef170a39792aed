/*
 * Shows chat as a panel of tabs drawn over the parent screen, with each tab a MessagePanel holding
 * NameEntry lines. The constructor fixes the geometry once from the screen size, and draw,
 * updateWidgets and activateSelected all read those fields and two DragScrollers: one scrolls the
 * tab strip sideways, the other scrolls the message lines. Incoming text goes through addMessage
 * or addMessageToTab into addOrSelectTab, which finds a tab by name or creates one. Drawing and
 * scrolling use activeTab, and only selectTab copies it from activeIndex and rebuilds the message
 * scroller, so the two can differ until selectTab runs.
 */
package game18;

public class ChatPanel extends Screen {
    public int panelWidth;
    public int panelHeight;
    public int padding;
    public int panelY;
    public int panelX;
    public int contentX;
    public int contentY;
    public int contentWidth;
    public int contentHeight;
    public int headerHeight;
    /**
     * Lines drawn per frame: the content height in whole lines plus two, so lines partly shown at
     * the top and bottom edges are still covered.
     */
    public int visibleLineCount;
    /**
     * Width of the selected tab; every other tab is drawn at half this width, and click and scroll
     * maths use the same half steps.
     */
    public int tabWidth;
    /**
     * Tabs in display order. Tab 0 is drawn with a server icon, and close-tab action 2 never
     * removes it.
     */
    public ObjectList tabs;
    public MessagePanel activeTab;
    /**
     * Index of the selected tab. It can point outside the list after a removal, so every reader
     * bound-checks it first.
     */
    public int activeIndex;
    /**
     * Vertical offset of the active tab's lines, in pixels; draw translates by its target.
     */
    private DragScroller messageScroll;
    /**
     * Horizontal offset of the tab strip; draw translates by its target and header clicks add it
     * back.
     */
    private DragScroller tabScroll;
    private Button topButton;
    private Button bottomButton;
    private Button menuButton;
    /**
     * Recomputed on every draw from the message scroll target.
     */
    private int firstVisibleLine;
    private int lastVisibleLine;

    public ChatPanel() {
        this.panelWidth = 225;
        this.panelHeight = 194;
        this.padding = 5;
        this.tabs = new ObjectList((byte) 0);
        this.activeIndex = 0;
        // Keep the panel on screen, leaving the top bar and a further 10 pixels free vertically.
        if(this.panelWidth > GameCanvas.screenWidth) {
            this.panelWidth = GameCanvas.screenWidth;
        }

        if(this.panelHeight > GameCanvas.screenHeight - MainCanvas.topBarHeight - 10) {
            this.panelHeight = GameCanvas.screenHeight - MainCanvas.topBarHeight - 10;
        }

        this.panelX = GameCanvas.centerX - this.panelWidth / 2;
        // Without pointer events the panel sits higher by half the top bar height.
        if(MainCanvas.hasPointerEvents) {
            this.panelY = GameCanvas.centerY - this.panelHeight / 2;
        } else {
            this.panelY = GameCanvas.centerY - this.panelHeight / 2 - MainCanvas.topBarHeight / 2;
        }

        this.headerHeight = 24;
        // The content box is inset by a full header height on the left as well as the top, and its
        // width loses two header heights, leaving a margin on each side. Example: width 225 and
        // height 194 give a content width of 225 - 48 - 10 = 167 and a content height of 194 - 24
        // - 5 - 10 = 155.
        this.contentX = this.panelX + this.headerHeight + this.padding;
        this.contentY = this.panelY + this.headerHeight + this.padding;
        this.contentHeight = this.panelHeight - this.headerHeight - this.padding - (this.padding << 1);
        this.contentWidth = this.panelWidth - (this.headerHeight << 1) - (this.padding << 1);
        this.visibleLineCount = this.contentHeight / MainCanvas.lineHeight + 2;
        this.messageScroll = new DragScroller();
        this.tabScroll = new DragScroller();
        this.tabWidth = 60;
        this.topButton = new Button(UiText.closeLabel, 0, this);
        // With a pointer, the top button goes at the panel's top right corner; otherwise
        // PanelRenderer.positionWidget places it in position 1.
        if(MainCanvas.hasPointerEvents) {
            this.topButton.configure(this.panelX + this.panelWidth - this.headerHeight / 2, this.panelY + this.padding / 2 + this.headerHeight / 10 + (this.headerHeight / 5 << 1), InfoPanel.fontSmall, "");
        } else {
            this.topButton = PanelRenderer.positionWidget(this.topButton, 1);
        }

        // The same button is both the left widget and the lower alternate widget, so with pointer
        // events key 12 in activateSelected also fires it.
        this.leftWidget = this.topButton;
        this.lowerAltWidget = this.leftWidget;
        // The number passed to each Button is the action code that reaches onDrag: 0 for the top
        // button, 1 for the bottom button, 2 to close a tab, 3 for the menu button.
        this.bottomButton = new Button(UiText.closeLabel + ' ' + UiText.chatTabLabel, 1, this);
        new Button(UiText.closeLabel + ' ' + UiText.thisItemLabel, 2, this);
        this.menuButton = new Button(UiText.chatLabel, 3, this);
    }

    public final void setMode() {
        MainCanvas.bannerY = 2;
    }

    /**
     * Trims every tab whose kind is neither 3 nor 5 and which holds more than 40 lines, removing
     * lines from the front until 30 remain. Example: 55 lines lose the oldest 25. It then
     * re-selects the current tab so that activeTab and the scroller match the shorter lists.
     */
    public final void openFrom(Screen s) {
        int index;
        MessagePanel tab;
        for(index = 0; index < this.tabs.size(); ++index) {
            if((tab = (MessagePanel)this.tabs.get(index)).kind != 3 && tab.kind != 5 && tab.lines.size() > 40) {
                int remaining;
                for(remaining = tab.lines.size() - 30; remaining > 0; --remaining) {
                    tab.lines.removeAt(0);
                }
            }
        }

        this.selectTab(this.activeIndex);
        super.openFrom(s);
    }

    public void onDrag(int action, int arg) {
        switch(action) {
        case 0:
            // Action 0 forwards to the bottom button, so it behaves like action 1.
            this.bottomButton.performAction();
            return;
        case 1:
            // Returns to the parent screen, opening it with the parent's own parent; with no
            // parent, control goes back to the game state.
            if(this.parent != null) {
                this.parent.openFrom(this.parent.parent);
                return;
            }
            MainCanvas.gameState.activate();
            return;
        case 2:
            // Tab 0 is never removed; closing it closes the whole panel through the bottom button
            // instead.
            if(this.activeIndex == 0) {
                this.bottomButton.performAction();
                return;
            }

            if(this.activeIndex >= 0 && this.activeIndex < this.tabs.size()) {
                this.tabs.removeAt(this.activeIndex);
            }

            // The index and the new last index go through PanelRenderer.clamp before re-selecting,
            // since the removed tab may have been the last one.
            this.activeIndex = PanelRenderer.clamp(this.activeIndex, this.tabs.size() - 1, false);
            this.selectTab(this.activeIndex);
            // Once only one tab is left, and without pointer events, the top button label goes
            // back to the close label.
            if(this.tabs.size() == 1 && !MainCanvas.hasPointerEvents) {
                this.topButton.label = UiText.closeLabel;
                return;
            }
            break;
        case 3:
            // Submits the active tab's input under the local player's name.
            if(this.activeTab != null && this.activeTab.input != null) {
                this.activeTab.submitInput(GameScene.localPlayer.name);
            }
            break;
        default:
            break;
        }

    }

    public void draw(Canvas2D g) {
        if(this.parent != null) {
            this.parent.draw(g);
        }

        MainCanvas.resetClipToScreen(g);
        InfoPanel.drawFrame(g, this.panelX, this.panelY, this.panelWidth, this.panelHeight);
        PanelRenderer.drawFramedBox(g, this.contentX - this.padding, this.contentY - this.padding, this.contentWidth + (this.padding << 1), this.contentHeight + (this.padding << 1), (byte) 0, 4);
        // Clip to the header strip so tabs scrolled sideways are cut off at its edges.
        g.setClip(this.panelX + this.headerHeight / 2, this.panelY, this.panelWidth - this.headerHeight, this.headerHeight + (this.padding << 1));
        g.translate(-this.tabScroll.target, 0);
        int tabX = this.contentX;

        int index;
        MessagePanel tab;
        int style;
        // Tabs before the active one are laid out left to right at half width. Tabs after it sit
        // at contentX + tabWidth/2 + index*tabWidth/2, which leaves one extra half step for the
        // full-width active tab. Example: with tabWidth 60 and tab 1 active, tab 0 is at contentX,
        // the active tab spans +30 to +90, and tab 2 starts at +90.
        for(index = 0; index < this.activeIndex && index < this.tabs.size(); ++index) {
            style = 2;
            // An alerting tab flashes: it uses style 1 for four ticks out of every eight, offset
            // by the tab's state.
            if((tab = (MessagePanel)this.tabs.get(index)).alert && (tab.state + MainCanvas.tickCounter) % 8 < 4) {
                style = 1;
            }

            PanelRenderer.drawFramedBox(g, tabX, this.panelY + this.padding / 2 + this.headerHeight / 10, this.tabWidth / 2, this.headerHeight / 5 << 2, (byte) 1, style);
            Fonts.smallFont.drawText(g, tab.shortText, tabX + 2, this.panelY + this.padding / 2 + this.headerHeight / 10 + 2, 0);
            tabX += this.tabWidth / 2;
        }

        for(index = this.tabs.size() - 1; index > this.activeIndex && index < this.tabs.size() && index >= 0; --index) {
            style = 2;
            if((tab = (MessagePanel)this.tabs.get(index)).alert && (tab.state + MainCanvas.tickCounter) % 8 < 4) {
                style = 1;
            }

            // Each box is one pixel wider than its step, so neighbouring tabs overlap by a pixel.
            PanelRenderer.drawFramedBox(g, this.contentX + this.tabWidth / 2 + index * (this.tabWidth / 2), this.panelY + this.padding / 2 + this.headerHeight / 10, this.tabWidth / 2 + 1, this.headerHeight / 5 << 2, (byte) 1, style);
            Fonts.smallFont.drawText(g, tab.shortText, this.contentX + this.tabWidth / 2 + index * (this.tabWidth / 2) + 4, this.panelY + this.padding / 2 + this.headerHeight / 10 + 2, 0);
        }

        if(this.activeTab != null) {
            // The active tab is drawn last, at full width and style 4, so it covers the edges of
            // its neighbours.
            PanelRenderer.drawFramedBox(g, this.contentX + this.tabWidth / 2 * this.activeIndex, this.panelY + this.padding / 2 + this.headerHeight / 10, this.tabWidth, this.headerHeight / 5 << 2, (byte) 1, 4);
            int labelOffset = 0;
            // Tab 0 shows a server icon before its label and shifts the label right by 9 pixels.
            // Server indices of 3 and above skip frame 3, which is used instead whenever
            // serverVariant is not 0.
            if(this.activeIndex == 0) {
                MainCanvas.isFirstRun();
                labelOffset = 9;
                int iconIndex = MainCanvas.serverIndex;
                if(MainCanvas.serverIndex >= 3) {
                    iconIndex = MainCanvas.serverIndex + 1;
                }

                MapScreen.frameSprite.drawFrame(MainCanvas.serverVariant == 0 ? iconIndex : 3, this.contentX + this.tabWidth / 2 * this.activeIndex + 9, this.panelY + this.padding / 2 + this.headerHeight / 10 + 2 + 5, 0, 3, g);
            }

            Fonts.titleFont.drawText(g, this.activeTab.label, this.contentX + this.tabWidth / 2 * this.activeIndex + this.tabWidth / 2 + labelOffset, this.panelY + this.padding / 2 + this.headerHeight / 10 + 2, 2);
            // Reset the clip before drawing the input field so the header clip does not cut it
            // off.
            MainCanvas.resetClipToScreen(g);
            if(this.activeTab.input != null) {
                this.activeTab.input.draw(g);
            }

            // The message clip shrinks by the input field height when the tab has an input, and
            // grows by the padding when it has none.
            g.setClip(this.contentX - this.padding, this.contentY - this.padding, this.contentWidth + (this.padding << 1), this.contentHeight - (this.activeTab.input != null?Flags.fieldHeight():-this.padding) + 2);
            g.translate(0, -this.messageScroll.target);
            this.firstVisibleLine = this.messageScroll.target / MainCanvas.lineHeight - 2;
            if(this.firstVisibleLine < 0) {
                this.firstVisibleLine = 0;
            }

            this.lastVisibleLine = this.firstVisibleLine + this.visibleLineCount;

            for(int line = this.firstVisibleLine; line <= this.lastVisibleLine; ++line) {
                if(line < this.activeTab.lines.size() && line >= 0) {
                    NameEntry entry = (NameEntry)this.activeTab.lines.get(line);
                    PanelRenderer.fontForStyle(entry.kind).drawText(g, entry.name, this.contentX, this.contentY + line * MainCanvas.lineHeight, 0);
                }
            }
        }

        // The tab's scrollbar button is drawn after the base widgets, and only when the lines
        // overflow the view.
        super.draw(g);
        if(this.activeTab != null && this.messageScroll.maxValue > 0) {
            this.activeTab.button.draw(g);
        }

    }

    public void onReset() {
        if(this.parent != null) {
            this.parent.onReset();
        }

        // Both scrollers are settled before the thumb reads the message scroller's target and
        // maxValue.
        this.tabScroll.settle();
        this.messageScroll.settle();
        if(this.activeTab != null) {
            this.activeTab.button.updateThumb(this.messageScroll.target, this.messageScroll.maxValue);
        }

        if(this.activeTab != null && this.activeTab.input != null) {
            this.activeTab.input.onReset();
        }

        super.onReset();
    }

    /**
     * Only one of keys 4, 6, 2 and 8 is handled per call, tested in that order, and each is
     * released so it acts once per press. Keys 4 and 6 move the tab selection within the list;
     * keys 2 and 8 scroll by one line, held between 0 and maxValue.
     */
    public void activateSelected() {
        int previousIndex = this.activeIndex;
        if(MainCanvas.keyHeld[4]) {
            MainCanvas.releaseHeldKey(4);
            if(this.activeIndex > 0) {
                --this.activeIndex;
            }
        } else if(MainCanvas.keyHeld[6]) {
            MainCanvas.releaseHeldKey(6);
            if(this.activeIndex < this.tabs.size() - 1) {
                ++this.activeIndex;
            }
        } else if(MainCanvas.keyHeld[2]) {
            MainCanvas.releaseHeldKey(2);
            this.messageScroll.value -= MainCanvas.lineHeight;
            if(this.messageScroll.value < 0) {
                this.messageScroll.value = 0;
            }
        } else if(MainCanvas.keyHeld[8]) {
            MainCanvas.releaseHeldKey(8);
            this.messageScroll.value += MainCanvas.lineHeight;
            if(this.messageScroll.value > this.messageScroll.maxValue) {
                this.messageScroll.value = this.messageScroll.maxValue;
            }
        }

        // Re-selecting rebuilds the message scroller and jumps it to the bottom, so it runs only
        // when the index actually changed.
        if(previousIndex != this.activeIndex) {
            this.selectTab(this.activeIndex);
            // Centres the strip on the new tab. Example: tabWidth 60, index 4 gives contentX - panelX
            // + 120 + 30 - panelWidth/2.
            this.tabScroll.setValue(this.contentX - this.panelX + this.activeIndex * this.tabWidth / 2 + this.tabWidth / 2 - this.panelWidth / 2);
        }

        super.activateSelected();
        // After base handling, key 5 fires topWidget. With pointer events, keys 12 and 13 fire
        // lowerAltWidget and lowerWidget. Each key is released before the action so it fires only
        // once.
        if(MainCanvas.isKeyHeld(5)) {
            if(this.topWidget != null) {
                MainCanvas.releaseKey(5);
                MainCanvas.releaseHeldKey(5);
                this.topWidget.performAction();
                return;
            }
        } else if(MainCanvas.hasPointerEvents && MainCanvas.isKeyHeld(12)) {
            if(this.lowerAltWidget != null) {
                MainCanvas.releaseKey(12);
                MainCanvas.releaseHeldKey(12);
                this.lowerAltWidget.performAction();
                return;
            }
        } else if(MainCanvas.hasPointerEvents && MainCanvas.isKeyHeld(13) && this.lowerWidget != null) {
            MainCanvas.releaseKey(13);
            MainCanvas.releaseHeldKey(13);
            this.lowerWidget.performAction();
        }

    }

    /**
     * Runs only the base Screen key handling and skips this class's tab and scroll keys;
     * SocialChatPanel calls it from its own activateSelected.
     */
    public final void processBaseInput() {
        super.activateSelected();
    }

    public void updateWidgets() {
        this.tabScroll.trackDragSecondary();
        this.messageScroll.trackDragPrimary();
        // A click in the header is mapped to a tab index in half-width steps, counting the tab
        // scroll. An index past the active tab is lowered by one, because the active tab takes two
        // steps. Example: tabWidth 60, scroll 0, active tab 0 and a click at contentX + 95 give 3,
        // lowered to 2.
        if(MainCanvas.isClickedIn(this.panelX + this.headerHeight / 2, this.panelY, this.panelWidth - this.headerHeight, this.headerHeight + (this.padding << 1))) {
            int clickedTab;
            if((clickedTab = (this.tabScroll.target + MainCanvas.pointerX - this.contentX) / (this.tabWidth / 2)) > this.activeIndex) {
                --clickedTab;
            }

            if(clickedTab != this.activeIndex && clickedTab >= 0 && clickedTab < this.tabs.size()) {
                this.selectTab(clickedTab);
            }
        }

        if(this.activeTab != null && this.activeTab.input != null) {
            this.activeTab.input.update();
        }

        super.updateWidgets();
    }

    public final void onTick(int a) {
        // Passes the key code to the active tab's input field before base handling.
        if(this.activeTab.input != null) {
            this.activeTab.input.handleKey(a);
        }

        super.onTick(a);
    }

    /**
     * Mode 0 rebuilds the scroller for the active tab and jumps to the bottom. Mode 1 resizes it
     * after lineDelta lines were added and keeps the reader's place.
     */
    public final void updateScrollState(int lineDelta, byte mode) {
        int visibleHeight = this.contentHeight;
        if(this.activeTab.input != null) {
            visibleHeight -= Flags.fieldHeight();
        }

        if(this.activeTab != null) {
            if(mode == 1) {
                int scrollState;
                int oldValue = this.messageScroll.value;
                // 0: jump to the bottom, 1: keep the position, 2: move by the added lines
                if(oldValue == 0 || oldValue == this.messageScroll.maxValue) {
                    scrollState = 0;
                } else if(oldValue < this.messageScroll.maxValue - this.contentHeight) {
                    scrollState = 1;
                } else {
                    scrollState = 2;
                }

                if(this.messageScroll == null) {
                    this.messageScroll = new DragScroller(this.contentX, this.contentY, this.contentWidth, visibleHeight, this.activeTab.lines.size() * MainCanvas.lineHeight - visibleHeight, true);
                } else {
                    // The range is the total line height minus the visible height, floored at 0.
                    // Example: 20 lines of 12 pixels over 140 visible pixels give 100.
                    this.messageScroll.maxValue = this.activeTab.lines.size() * MainCanvas.lineHeight - visibleHeight;
                    if(this.messageScroll.maxValue < 0) {
                        this.messageScroll.maxValue = 0;
                    }
                }

                if(scrollState == 0) {
                    this.messageScroll.setValue(this.messageScroll.maxValue);
                    return;
                }

                if(scrollState == 1) {
                    this.messageScroll.setValue(oldValue);
                    // Target is set as well, so the next draw already uses the kept offset.
                    this.messageScroll.target = oldValue;
                    return;
                }

                this.messageScroll.setValue(oldValue + lineDelta * MainCanvas.lineHeight);
                return;
            }

            if(mode == 0) {
                // A fresh scroller, with both its value and its target at maxValue, so the newest
                // line is shown.
                this.messageScroll = new DragScroller(this.contentX, this.contentY, this.contentWidth, visibleHeight, this.activeTab.lines.size() * MainCanvas.lineHeight - visibleHeight, true);
                this.messageScroll.setValue(this.messageScroll.maxValue);
                this.messageScroll.target = this.messageScroll.maxValue;
            }
        }

    }

    public final void addMessageToTab(String name, String prefix, String message) {
        // When canSend(2, name) returns false, the message is added and a tab opened if needed.
        // When it returns true, the message goes only to a tab already named name. Neither path
        // selects the tab.
        if(!SpamFilterMenu.canSend(2, name)) {
            this.addMessage(name, prefix, message, (byte) 0, false);
        } else {
            for(int index = 0; index < this.tabs.size(); ++index) {
                if(((MessagePanel)this.tabs.get(index)).text.compareTo(name) == 0) {
                    this.addMessage(name, prefix, message, (byte) 0, false);
                    break;
                }
            }
        }

    }

    public final void addMessage(String name, String prefix, String message, byte kind, boolean select) {
        // Same as addOrSelectTab, with a tag of -1.
        this.addOrSelectTab(name, prefix, message, kind, select, -1);
    }

    public final void addOrSelectTab(String name, String prefix, String message, byte kind, boolean select, int tag) {
        // A null message does nothing. A non-empty message also posts a notification previewing
        // its first wrapped line, with "..." appended when it wraps further.
        if(message != null) {
            if(message.length() > 0) {
                String[] wrapped;
                String preview = (wrapped = Fonts.smallFont.wrapText(message, MarketPanel.cellWidth - 50))[0];
                if(wrapped.length > 1) {
                    preview = preview + "...";
                }

                MessageEntry.addNotification(-1, (byte) 2, name, preview, 0, 0);
            }

            MessagePanel tab;
            for(int index = 0; index < this.tabs.size(); ++index) {
                // Tabs are matched by exact name text. Selecting only sets activeIndex; activeTab
                // follows on the next selectTab.
                if((tab = (MessagePanel)this.tabs.get(index)).text.compareTo(name) == 0) {
                    if(select) {
                        this.activeIndex = index;
                    }

                    if(message.length() > 0) {
                        // The stored line is prefix plus message. An empty message still finds or
                        // creates the tab but adds no line.
                        tab.addMessage(prefix + message, name, tag);
                    }

                    return;
                }
            }

            tab = new MessagePanel(name, kind);
            if(message.length() > 0) {
                tab.addMessage(prefix + message, name, tag);
            }

            this.tabs.add(tab);
            if(select) {
                this.activeIndex = this.tabs.size() - 1;
            }

            if(!MainCanvas.hasPointerEvents) {
                this.topButton.label = UiText.closeLabel;
            }

            int overflow;
            // When the half-width tabs, plus one extra half width for the active tab, are wider
            // than the content, the excess becomes the tab scroll range. Example: 6 tabs of width
            // 60 give 7*30 = 210, which over a content width of 167 gives 43.
            if((overflow = (this.tabs.size() + 1) * this.tabWidth / 2 - this.contentWidth) > 0) {
                this.tabScroll.maxValue = overflow;
            }

        }
    }

    /**
     * Sets activeIndex whatever its value, but only a valid index updates activeTab, clears its
     * alert, rebuilds the scroller at the bottom and sets up its input widgets.
     */
    public void selectTab(int index) {
        this.activeIndex = index;
        if(this.activeIndex >= 0 && this.activeIndex < this.tabs.size()) {
            this.activeTab = (MessagePanel)this.tabs.get(this.activeIndex);
            // Clears the pending flag on the first type-2 market entry whose name matches this
            // tab's text.
            if(MainCanvas.marketPanel != null && MainCanvas.marketPanel.items != null) {
                for(int i = 0; i < MainCanvas.marketPanel.items.size(); ++i) {
                    MessageEntry entry;
                    if((entry = (MessageEntry)MainCanvas.marketPanel.items.get(i)).name.compareTo(this.activeTab.text) == 0 && entry.type == 2) {
                        entry.pending = false;
                        break;
                    }
                }
            }

            this.activeTab.alert = false;
            this.updateScrollState(0, (byte) 0);
            // With a keyboard, a tab with input gets focus and puts the menu button in the centre,
            // and without pointer events its action button becomes the right widget. A tab without
            // input clears both widgets.
            if(MainCanvas.keyboardAvailable() && this.activeTab != null) {
                if(this.activeTab.input != null) {
                    if(!MainCanvas.hasPointerEvents) {
                        this.rightWidget = this.activeTab.input.actionButton;
                    }

                    this.activeTab.input.setFocused(true);
                    this.centerWidget = this.menuButton;
                } else {
                    this.rightWidget = null;
                    this.centerWidget = null;
                }
            }

            // Opening the system tab empties HeroUnit.logText.
            if(this.activeTab.text.compareTo(UiText.systemLabel) == 0) {
                HeroUnit.logText = "";
            }

        }
    }

    public final void initTabScroll() {
        // Rebuilds the tab scroller with a range computed as in addOrSelectTab, from the current
        // tab count.
        this.tabScroll = new DragScroller(this.panelX, this.panelY, this.contentWidth, this.headerHeight + (this.padding << 1), (this.tabs.size() + 1) * this.tabWidth / 2 - this.contentWidth, true);
    }
}
