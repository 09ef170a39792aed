/*
 * Runs a tabbed chat screen whose tabs are SpeechBubble conversations matched by their text key.
 * addMessage routes each message to the tab with the same key, creating one when none matches, and
 * selectTab makes a tab active, clears its unread state and sends its view to the newest line
 * through updateTabScroll. hScroll slides the tab strip and vScroll scrolls the active tab's
 * lines; update steps both every frame and paint draws from their targets. The selected tab is
 * drawn full width and every other tab at half width, a layout that paint, updateWidgets and
 * initHScroll all assume.
 */
package game17;

public class ChatPanel3 extends Screen {
    public int posX;
    public int posY;
    public int width = 225;
    public int height = 194;
    public int margin = 5;
    public int contentX;
    public int contentY;
    public int contentWidth;
    public int contentHeight;
    public int tabBarHeight;
    public int visibleRowCount;
    public int tabWidth;
    /**
     * Tabs in display order; selectedTab indexes it, and activeTab is the tab at that index once
     * selectTab runs with a valid index.
     */
    public ObjectList tabs = new ObjectList((byte) 0);
    public SpeechBubble activeTab;
    public int selectedTab = 0;
    private ScrollState vScroll;
    private ScrollState hScroll;
    private Widget backButton;
    private Widget sendButton;
    private Widget toggleButton;
    private int firstVisibleRow;
    private int lastVisibleRow;

    /**
     * Lays out the default 225 by 194 panel, clamped to the screen, with the content inset by the
     * tab bar height plus a margin on the left and right; subclasses that change the size
     * recompute these fields afterwards.
     */
    public ChatPanel3() {
        if (this.width > TouchGameCanvas.screenWidth) this.width = TouchGameCanvas.screenWidth;
        if (this.height > TouchGameCanvas.screenHeight - GameCanvas2.hudHeight - 10) this.height = TouchGameCanvas.screenHeight - GameCanvas2.hudHeight - 10;
        this.posX = TouchGameCanvas.centerX - this.width / 2;
        if (GameCanvas2.touchEnabled) {
            this.posY = TouchGameCanvas.centerY - this.height / 2;
        } else {
            this.posY = TouchGameCanvas.centerY - this.height / 2 - GameCanvas2.hudHeight / 2;
        }
        this.tabBarHeight = 24;
        this.contentX = this.posX + this.tabBarHeight + this.margin;
        this.contentY = this.posY + this.tabBarHeight + this.margin;
        this.contentHeight = this.height - this.tabBarHeight - this.margin - (this.margin << 1);
        this.contentWidth = this.width - (this.tabBarHeight << 1) - (this.margin << 1);
        this.visibleRowCount = this.contentHeight / GameCanvas2.lineHeight + 2;
        this.vScroll = new ScrollState();
        this.hScroll = new ScrollState();
        this.tabWidth = 60;
        this.backButton = new Widget(UiStrings.closeLabel, 0, this);
        if (GameCanvas2.touchEnabled) {
            this.backButton.setup(this.posX + this.width - this.tabBarHeight / 2, this.posY + this.tabBarHeight / 10 + this.margin / 2  + (this.tabBarHeight / 5 << 1), HudPanel.frameTop, "");
        } else {
            this.backButton = PanelRenderer.positionWidget(this.backButton, 1);
        }
        this.mainButton = this.backButton;
        this.equipWidget = this.mainButton;
        this.sendButton = new Widget(String.valueOf(UiStrings.closeLabel) + " " + UiStrings.chatTalkLabel, 1, this);
        new Widget(String.valueOf(UiStrings.closeLabel) + " " + UiStrings.thisItemLabel, 2, this);
        this.toggleButton = new Widget(UiStrings.chatLabel, 3, this);
    }

    public final void resetState() {
        GameCanvas2.messageY = 2;
    }

    /**
     * Before the screen opens, each tab of a kind other than 3 or 5 with more than 40 lines is cut
     * to its newest 30 by removing from the front; e.g. 55 lines lose 25. selectTab then runs so
     * the scroll range matches the trimmed list.
     */
    public final void open(Screen parentScreen) {
        for (int i = 0; i < this.tabs.size(); ++i) {
            SpeechBubble tab;
            if ((tab = (SpeechBubble) this.tabs.get(i)).kind == 3 || tab.kind == 5 || tab.lines.size() <= 40) continue;
            int n2 = tab.lines.size() - 30;
            for (int j = 0; j < n2; ++j) {
                tab.lines.removeAt(0);
            }
        }
        this.selectTab(this.selectedTab);
        super.open(parentScreen);
    }

    public void onMouseUp(int button, int y) {
        switch (button) {
            case 0: {
                this.sendButton.activate();
                break;
            }
            case 1: {
                // Reopens the parent screen with its own parent, or activates the game state when
                // there is no parent.
                if (this.parent != null) {
                    this.parent.open(this.parent.parent);
                    break;
                }
                GameCanvas2.gameState.activate();
                break;
            }
            case 2: {
                // Tab 0 can't be removed; on it this button acts like button 0. On any other tab
                // the tab is dropped and the selection is recomputed against the new last index.
                if (this.selectedTab == 0) {
                    this.sendButton.activate();
                    break;
                }
                if (this.selectedTab >= 0 && this.selectedTab < this.tabs.size()) {
                    this.tabs.removeAt(this.selectedTab);
                }
                this.selectedTab = PanelRenderer.clampIndex(this.selectedTab, this.tabs.size() - 1, false);
                this.selectTab(this.selectedTab);
                if (this.tabs.size() != 1 || GameCanvas2.touchEnabled) break;
                this.backButton.label = UiStrings.closeLabel;
                break;
            }
            case 3: {
                if (this.activeTab == null || this.activeTab.label == null) break;
                this.activeTab.showLabel(GameScreen.gameState.selectedLabel);
                break;
            }
        }
    }

    /**
     * Draws the parent screen beneath, then the frame and content slot, then the tab strip clipped
     * to the bar and shifted left by hScroll.target, then the active tab's visible lines shifted
     * up by vScroll.target.
     */
    public void paint(GraphicsWrapper g) {
        if (this.parent != null) {
            this.parent.paint(g);
        }
        GameCanvas2.resetTranslation(g);
        HudPanel.drawFrame(g, this.posX, this.posY, this.width, this.height);
        PanelRenderer.drawSlotFrame(g, this.contentX - this.margin, this.contentY - this.margin, this.contentWidth + (this.margin << 1), this.contentHeight + (this.margin << 1), (byte) 0, 4);
        g.setClipArea(this.posX + this.tabBarHeight / 2, this.posY, this.width - this.tabBarHeight, this.tabBarHeight + (this.margin << 1));
        g.translate(-this.hScroll.target, 0);
        int n = this.contentX;
        // Tabs before the selected one are packed left to right in half-width slots from contentX;
        // one with unread messages alternates between slot states 1 and 2 every four frames,
        // offset by its newMessageBlink.
        for (int i = 0; i < this.selectedTab && i < this.tabs.size(); ++i) {
            int slotState;
            SpeechBubble tab = (SpeechBubble) this.tabs.get(i);
            slotState = 2;
            if (tab.hasNewMessage && (tab.newMessageBlink + GameCanvas2.frameCounter) % 8 < 4) {
                slotState = 1;
            }
            PanelRenderer.drawSlotFrame(g, n, this.posY + this.tabBarHeight / 10 + this.margin / 2, this.tabWidth / 2, this.tabBarHeight / 5 << 2, (byte) 1, slotState);
            Fonts.chatFont.drawText(g, tab.shortText, n + 2, this.posY + this.tabBarHeight / 10 + this.margin / 2 + 2, 0);
            n += this.tabWidth / 2;
        }
        // Tabs after the selected one start one extra half slot to the right, leaving room for the
        // full-width selected tab; e.g. with tabWidth 60 and tab 1 selected, tab 1 covers offsets
        // 30 to 90 and tab 2 starts at 90.
        for (int i = this.tabs.size() - 1; i > this.selectedTab && (i < this.tabs.size() && i >= 0); --i) {
            int slotState;
            SpeechBubble tab = (SpeechBubble) this.tabs.get(i);
            slotState = 2;
            if (tab.hasNewMessage && (tab.newMessageBlink + GameCanvas2.frameCounter) % 8 < 4) {
                slotState = 1;
            }
            PanelRenderer.drawSlotFrame(g, this.contentX + this.tabWidth / 2 + i * (this.tabWidth / 2), this.posY + this.tabBarHeight / 10 + this.margin / 2, this.tabWidth / 2 + 1, this.tabBarHeight / 5 << 2, (byte) 1, slotState);
            Fonts.chatFont.drawText(g, tab.shortText, this.contentX + this.tabWidth / 2 + i * (this.tabWidth / 2) + 4, this.posY +this.tabBarHeight / 10 + this.margin / 2 + 2, 0);
        }
        if (this.activeTab != null) {
            PanelRenderer.drawSlotFrame(g, this.contentX + this.tabWidth / 2 * this.selectedTab, this.posY + this.tabBarHeight / 10 + this.margin / 2, this.tabWidth, this.tabBarHeight / 5 << 2, (byte) 1, 4);
            int n2 = 0;
            // Tab 0 shows a server icon and moves its title 9 pixels right; icon 3 is drawn
            // whenever worldServerMode is non-zero, and server index 3 and above map one icon
            // higher, e.g. index 3 draws icon 4.
            if (this.selectedTab == 0) {
                GameCanvas2.isAutoPlay();
                n2 = 9;
                int n3 = GameCanvas2.serverIndex;
                if (GameCanvas2.serverIndex >= 3) {
                    n3 = GameCanvas2.serverIndex + 1;
                }
                IconStore.serverIcons.draw(GameCanvas2.worldServerMode == 0 ? n3 : 3, this.contentX + this.tabWidth / 2 * this.selectedTab + 9, this.posY + this.tabBarHeight / 10 + this.margin / 2 + 2 + 5, 0, 3, g);
            }
            Fonts.nameFont.drawText(g, this.activeTab.title, this.contentX + this.tabWidth / 2 * this.selectedTab + this.tabWidth / 2 + n2, this.posY + this.tabBarHeight / 10 + this.margin / 2 + 2, 2);
            GameCanvas2.resetTranslation(g);
            if (this.activeTab.label != null) {
                this.activeTab.label.paint(g);
            }
            // The content clip shrinks by the label's height when the tab has a label and grows by
            // one margin when it doesn't.
            g.setClipArea(this.contentX - this.margin, this.contentY - this.margin, this.contentWidth + (this.margin << 1), this.contentHeight - (this.activeTab.label != null ? this.activeTab.label.height : -this.margin) + 2);
            g.translate(0, -this.vScroll.target);
            // only the rows around the scrolled viewport are drawn
            this.firstVisibleRow = this.vScroll.target / GameCanvas2.lineHeight - 2;
            if (this.firstVisibleRow < 0) {
                this.firstVisibleRow = 0;
            }
            this.lastVisibleRow = this.firstVisibleRow + this.visibleRowCount;
            for (int i = this.firstVisibleRow; i <= this.lastVisibleRow; ++i) {
                if (i >= this.activeTab.lines.size() || i < 0) continue;
                ListEntry entry = (ListEntry) this.activeTab.lines.get(i);
                // Rows sit at their absolute list position; the translate above applies the
                // scroll.
                PanelRenderer.getFontByStyle(entry.kind).drawShadowText(g, entry.name, this.contentX, this.contentY + i * GameCanvas2.lineHeight, 0);
            }
        }
        super.paint(g);
        // The bubbleRect is painted only when the lines overflow the visible height.
        if (this.activeTab != null && this.vScroll.maxPosition > 0) {
            this.activeTab.bubbleRect.paint(g);
        }
    }

    /**
     * Steps both scroll animations before handing vScroll's target and maximum to the bubbleRect,
     * so paint sees this frame's values.
     */
    public void update() {
        if (this.parent != null) {
            this.parent.update();
        }
        this.hScroll.step();
        this.vScroll.step();
        if (this.activeTab != null) {
            this.activeTab.bubbleRect.setBounds(this.vScroll.target, this.vScroll.maxPosition);
        }
        if (this.activeTab != null && this.activeTab.label != null) {
            this.activeTab.label.update();
        }
        super.update();
    }

    /**
     * Only one key is acted on per call: 4 and 6 change the tab, 2 and 8 move one line, clamped to
     * 0 and maxPosition.
     */
    public void useQuickItem() {
        int n = this.selectedTab;
        if (GameCanvas2.keyJustPressed[4]) {
            GameCanvas2.clearKeyJustPressed(4);
            if (this.selectedTab > 0) {
                --this.selectedTab;
            }
        } else if (GameCanvas2.keyJustPressed[6]) {
            GameCanvas2.clearKeyJustPressed(6);
            if (this.selectedTab < this.tabs.size() - 1) {
                ++this.selectedTab;
            }
        } else if (GameCanvas2.keyJustPressed[2]) {
            GameCanvas2.clearKeyJustPressed(2);
            this.vScroll.position -= GameCanvas2.lineHeight;
            if (this.vScroll.position < 0) {
                this.vScroll.position = 0;
            }
        } else if (GameCanvas2.keyJustPressed[8]) {
            GameCanvas2.clearKeyJustPressed(8);
            this.vScroll.position += GameCanvas2.lineHeight;
            if (this.vScroll.position > this.vScroll.maxPosition) {
                this.vScroll.position = this.vScroll.maxPosition;
            }
        }
        if (n != this.selectedTab) {
            this.selectTab(this.selectedTab);
            // Centres the selected tab in the strip; e.g. contentX - posX = 29, tab 3 and tabWidth
            // 60 give 29 + 90 + 30 - 112 = 37.
            this.hScroll.setPosition(this.contentX - this.posX + this.selectedTab * this.tabWidth / 2+ this.tabWidth / 2 - this.width / 2);
        }
        super.useQuickItem();
        // Keys 5, 12 and 13 fire skillWidget, equipWidget and bagWidget, the last two only with
        // touch input; each key is cleared before its widget runs so it isn't handled again.
        if (GameCanvas2.isKeyActive(5)) {
            if (this.skillWidget != null) {
                GameCanvas2.clearKey(5);
                GameCanvas2.clearKeyJustPressed(5);
                this.skillWidget.activate();
                return;
            }
        } else if (GameCanvas2.touchEnabled && GameCanvas2.isKeyActive(12)) {
            if (this.equipWidget != null) {
                GameCanvas2.clearKey(12);
                GameCanvas2.clearKeyJustPressed(12);
                this.equipWidget.activate();
                return;
            }
        } else if (GameCanvas2.touchEnabled && GameCanvas2.isKeyActive(13) && this.bagWidget != null) {
            GameCanvas2.clearKey(13);
            GameCanvas2.clearKeyJustPressed(13);
            this.bagWidget.activate();
        }
    }

    /**
     * Lets a subclass run Screen's input handling while skipping this class's useQuickItem.
     */
    public final void handleInputBase() {
        super.useQuickItem();
    }

    public void updateWidgets() {
        this.hScroll.updatePrimary();
        this.vScroll.update();
        if (GameCanvas2.wasPointerTappedIn(this.posX + this.tabBarHeight / 2, this.posY, this.width - this.tabBarHeight, this.tabBarHeight + (this.margin << 1))) {
            int n;
            // Taps map to half-width slots, and an index past the selected tab is one lower
            // because that tab covers two slots; e.g. with tabWidth 60 and tab 1 selected, a tap
            // 100 pixels in gives 3, then 2, while one 70 pixels in gives 1, the selected tab, and
            // is ignored.
            if ((n = (this.hScroll.target + GameCanvas2.pointerX - this.contentX) / (this.tabWidth / 2)) > this.selectedTab) {
                --n;
            }
            if (n >= 0 && n < this.tabs.size() && n != this.selectedTab) {
                this.selectTab(n);
            }
        }
        if (this.activeTab != null && this.activeTab.label != null) {
            this.activeTab.label.updateWidgets();
        }
        super.updateWidgets();
    }

    public final void scroll(int n) {
        if (this.activeTab != null && this.activeTab.label != null) {
            this.activeTab.label.scroll(n);
        }
        super.scroll(n);
    }

    /**
     * Sets the vertical range for the active tab, whose visible height excludes the label. Mode 0
     * rebuilds vScroll and jumps to the bottom; mode 1 keeps the current ScrollState and moves by
     * n lines where needed.
     */
    public final void updateTabScroll(int n, byte scrollMode) {
        int n2 = this.contentHeight;
        if (this.activeTab != null && this.activeTab.label != null) {
            n2 -= this.activeTab.label.height;
        }
        if (this.activeTab != null) {
            if (scrollMode == 1) {
                int n3 = 0;
                int position;
                // At the top or bottom (0) the view follows to the new bottom, more than one
                // content height above the bottom (1) it stays put, otherwise (2) it moves down n
                // lines; e.g. with lineHeight 12, n = 2 moves 24 pixels.
                if ((position = this.vScroll.position) != 0 && position != this.vScroll.maxPosition) {
                    if (position < this.vScroll.maxPosition - this.contentHeight) {
                        n3 = 1;
                    } else {
                        n3 = 2;
                    }
                }
                if (this.vScroll == null) {
                    this.vScroll = new ScrollState(this.contentX, this.contentY, this.contentWidth, n2, this.activeTab.lines.size() * GameCanvas2.lineHeight - n2, true);
                } else {
                    // The maximum is the total line height minus the visible height, never below
                    // 0.
                    this.vScroll.maxPosition = this.activeTab.lines.size() * GameCanvas2.lineHeight - n2;
                    if (this.vScroll.maxPosition < 0) {
                        this.vScroll.maxPosition = 0;
                    }
                }
                if (n3 == 0) {
                    this.vScroll.setPosition(this.vScroll.maxPosition);
                } else if (n3 == 1) {
                    this.vScroll.setPosition(position);
                    // Target is set too, so paint, which draws from target, shows the new position
                    // at once.
                    this.vScroll.target = position;
                } else {
                    this.vScroll.setPosition(position + n * GameCanvas2.lineHeight);
                }
            } else if (scrollMode == 0) {
                this.vScroll = new ScrollState(this.contentX, this.contentY, this.contentWidth, n2, this.activeTab.lines.size() * GameCanvas2.lineHeight - n2, true);
                this.vScroll.setPosition(this.vScroll.maxPosition);
                this.vScroll.target = this.vScroll.maxPosition;
            }
        }
    }

    /**
     * The strip is one half slot per tab plus one more for the selected tab's extra half; e.g. 6
     * tabs, tabWidth 60 and contentWidth 167 give 7 * 30 - 167 = 43 pixels of scroll.
     */
    public final void initHScroll() {
        this.hScroll = new ScrollState(this.posX, this.posY, this.contentWidth, this.tabBarHeight + (this.margin << 1), (this.tabs.size() + 1) * this.tabWidth / 2 - this.contentWidth, true);
    }

    /**
     * When filter 2 is allowed for the key, a message lands only in a tab that already exists;
     * otherwise it is always added and may create a tab.
     */
    public final void addMessage(String filterKey, String displayPrefix, String text) {
        if (Permissions.isFilterAllowed(2, filterKey)) {
            for (int i = 0; i < this.tabs.size(); ++i) {
                if (((SpeechBubble) this.tabs.get(i)).text.compareTo(filterKey) != 0) continue;
                this.addMessage(filterKey, displayPrefix, text, (byte) 0, false);
                return;
            }
        } else {
            this.addMessage(filterKey, displayPrefix, text, (byte) 0, false);
        }
    }

    public final void addMessage(String filterKey, String displayPrefix, String text, byte kind, boolean selectNew) {
        this.addMessage(filterKey, displayPrefix, text, kind, selectNew, -1);
    }

    /**
     * A null text is dropped; an empty text still selects or creates the tab but adds no line.
     */
    public final void addMessage(String filterKey, String displayPrefix, String text, byte kind, boolean selectNew, int colorCode) {
        if (text == null) {
            return;
        }
        // Non-empty text also posts a one-line preview, its first wrapped line plus "..." when
        // cut, through FriendEntry.addEntry with type 2; selectTab clears pending on the
        // announcement entry with the tab's name and listType 2.
        if (text.length() > 0) {
            String[] wrapped = Fonts.chatFont.wrapText(text, ActionPanel.slotWidth - 50);
            String string = wrapped[0];
            if (wrapped.length > 1) {
                string = String.valueOf(string) + "...";
            }
            FriendEntry.addEntry(-1, (byte) 2, filterKey, string, 0, 0);
        }
        for (int i = 0; i < this.tabs.size(); ++i) {
            SpeechBubble tab;
            if ((tab = (SpeechBubble) this.tabs.get(i)).text.compareTo(filterKey) != 0) continue;
            if (selectNew) {
                this.selectedTab = i;
            }
            if (text.length() > 0) {
                tab.appendText(String.valueOf(displayPrefix) + text, filterKey, colorCode);
            }
            return;
        }
        SpeechBubble tab = new SpeechBubble(filterKey, kind);
        if (text.length() > 0) {
            tab.appendText(String.valueOf(displayPrefix) + text, filterKey, colorCode);
        }
        this.tabs.add(tab);
        // Only selectedTab moves here; activeTab stays as it was until selectTab runs.
        if (selectNew) {
            this.selectedTab = this.tabs.size() - 1;
        }
        if (!GameCanvas2.touchEnabled) {
            this.backButton.label = UiStrings.closeLabel;
        }
        int n;
        // Uses the same strip width as initHScroll, but only ever raises the range.
        if ((n = (this.tabs.size() + 1) * this.tabWidth / 2 - this.contentWidth) > 0) {
            this.hScroll.maxPosition = n;
        }
    }

    /**
     * An out-of-range index is still stored in selectedTab but changes nothing else.
     */
    public void selectTab(int index) {
        this.selectedTab = index;
        if (this.selectedTab < 0 || this.selectedTab >= this.tabs.size()) return;
        this.activeTab = (SpeechBubble) this.tabs.get(this.selectedTab);
        if (GameCanvas2.announcementView != null && GameCanvas2.announcementView.card != null) {
            for (int i = 0; i < GameCanvas2.announcementView.card.size(); ++i) {
                FriendEntry entry;
                if ((entry = (FriendEntry) GameCanvas2.announcementView.card.get(i)).name.compareTo(this.activeTab.text) != 0 || entry.listType != 2) continue;
                entry.pending = false;
                break;
            }
        }
        // Clears the unread flag and jumps the view to the newest line.
        this.activeTab.hasNewMessage = false;
        this.updateTabScroll(0, (byte) 0);
        // Under touch control a tab with a label gets its cursor and the toggle button as
        // secondary action, and without touch input the label's target as primary; a tab without a
        // label clears both buttons.
        if (GameCanvas2.isTouchControlOn() && this.activeTab != null) {
            if (this.activeTab.label != null) {
                if (!GameCanvas2.touchEnabled) {
                    this.primaryButton = this.activeTab.label.target;
                }
                this.activeTab.label.setCursorActive(true);
                this.secondaryButton = this.toggleButton;
            } else {
                this.primaryButton = null;
                this.secondaryButton = null;
            }
        }
        if (this.activeTab.text.compareTo(UiStrings.systemLabel) == 0) {
            Player2.logText = "";
        }
    }
}
