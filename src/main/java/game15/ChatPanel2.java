/*
 * Runs a chat window with a row of tabs, each a ChatBox, over a scrolling message list. Incoming
 * text goes through addEntry, which posts a one-line preview elsewhere and appends the text to the
 * tab whose title matches, creating that tab if none does. selectTab makes a tab current and
 * rebuilds the list scroller. Each frame, reset advances both scrollers, and paint draws the tabs
 * and then only the list rows the list scroller leaves in view. Keys, pointer and widget releases
 * change the selected index and scroll offsets, and all of them go back through selectTab.
 */
package game15;

public class ChatPanel2 extends BaseScreen {
    public int panelX;
    public int panelY;
    /**
     * Default panel size, clamped to the screen in the constructor.
     */
    public int panelWidth19 = 225;
    public int panelHeight19 = 194;
    public int padding = 5;
    public int listX;
    public int listY;
    public int listWidth;
    public int listHeight;
    /**
     * Tab strip height. The list is inset by this much on the left as well as at the top.
     */
    public int headerHeight;
    /**
     * Rows painted per frame: the list height in lines plus two spare rows.
     */
    public int visibleRows;
    /**
     * Unselected tabs take half of this width and the selected tab takes all of it, so tab
     * positions are counted in half-width slots.
     */
    public int tabWidth;
    public ObjectList tabs;
    public ChatBox currentTab;
    public int selectedIndex;
    /**
     * Vertical scroller for the message list. Its maxOffset is the content height minus the
     * visible height.
     */
    private ScrollPhysics listScroll;
    /**
     * Horizontal scroller for the tab strip. Its target shifts the strip left in paint and is
     * added back when hit-testing taps.
     */
    private ScrollPhysics tabScroll;
    private Widget closeButton;
    private Widget sendButton;
    private Widget inputButton;
    /**
     * Row range from the last paint, worked out from the list scroll target.
     */
    private int firstVisible;
    private int lastVisible;

    public ChatPanel2() {
        this.tabs = new ObjectList((byte) 0);
        this.selectedIndex = 0;
        if (this.panelWidth19 > GameScreen2.screenWidth) {
            this.panelWidth19 = GameScreen2.screenWidth;
        }
        if (this.panelHeight19 > GameScreen2.screenHeight - GameMain.menuBarHeight - 10) {
            this.panelHeight19 = GameScreen2.screenHeight - GameMain.menuBarHeight - 10;
        }
        // Without touch input the panel sits half a menu bar higher, which leaves room for the
        // menu bar.
        this.panelX = GameScreen2.centerX - this.panelWidth19 / 2;
        if (GameMain.touchEnabled) {
            this.panelY = GameScreen2.centerY - this.panelHeight19 / 2;
        } else {
            this.panelY = GameScreen2.centerY - this.panelHeight19 / 2 - GameMain.menuBarHeight / 2;
        }
        this.headerHeight = 24;
        this.listX = this.panelX + this.headerHeight + this.padding;
        this.listY = this.panelY + this.headerHeight + this.padding;
        // With the defaults this gives 194 - 24 - 5 - 10 = 155 pixels of list height, and the next
        // line gives 225 - 48 - 10 = 167 pixels of width.
        this.listHeight = this.panelHeight19 - this.headerHeight - this.padding - (this.padding << 1);
        this.listWidth = this.panelWidth19 - (this.headerHeight << 1) - (this.padding << 1);
        // For example, a line height of 15 gives 155 / 15 + 2 = 12 rows.
        this.visibleRows = this.listHeight / GameMain.lineHeight + 2;
        this.listScroll = new ScrollPhysics();
        this.tabScroll = new ScrollPhysics();
        this.tabWidth = 60;
        // Widget ids 0 to 3 created here are the values onRelease switches on.
        this.closeButton = new Widget(GameStrings.closeLabel, 0, this);
        if (GameMain.touchEnabled) {
            // With touch input the close widget is pinned near the panel's top-right corner.
            // Otherwise PanelRenderer positions it in slot 1.
            this.closeButton.configure(this.panelX + this.panelWidth19 - this.headerHeight / 2,
                    this.panelY + this.headerHeight / 10 + this.padding / 2 + (this.headerHeight / 5 << 1),
                    ItemPanel.headerFont, "");
        } else {
            this.closeButton = PanelRenderer.placeWidget(this.closeButton, 1);
        }
        // The close widget is both the primary widget and slot 4, which the extra touch key in
        // handleKeys activates.
        this.primaryWidget = this.closeButton;
        this.slotWidget4 = this.primaryWidget;
        this.sendButton = new Widget(
                String.valueOf(GameStrings.closeLabel) + " " + GameStrings.chatTabLabel, 1, this);
        new Widget(String.valueOf(GameStrings.closeLabel) + " " + GameStrings.thisItemLabel, 2,
                this);
        this.inputButton = new Widget(GameStrings.chatLabel, 3, this);
    }

    public final void resetMode() {
        GameMain.scrollOffset = 2;
    }

    /**
     * Before relinking, trims each tab whose kind is not 3 or 5 once it holds more than 40 items,
     * keeping the newest 30. For example, 45 items drop the oldest 15. It then reselects the
     * current tab so the scroller matches the trimmed list.
     */
    public final void linkTo(BaseScreen c) {
        for (int i = 0; i < this.tabs.size(); ++i) {
            final ChatBox d;
            if ((d = (ChatBox) this.tabs.get(i)).kind != 3 && d.kind != 5) {
                if (d.items.size() > 40) {
                    for (int n = d.items.size() - 30, j = 0; j < n; ++j) {
                        d.items.removeAt(0);
                    }
                }
            }
        }
        this.selectTab(this.selectedIndex);
        super.linkTo(c);
    }

    @Override
    public void onRelease(final int n, final int n2) {
        // The cases are the ids given to the widgets in the constructor.
        switch (n) {
            case 0: {
                this.sendButton.activate();
                break;
            }
            case 1: {
                // Returns to the screen this one was opened over, relinking it to its own
                // predecessor. With no predecessor it opens the HUD instead.
                if (this.next != null) {
                    this.next.linkTo(this.next.next);
                    break;
                }
                GameMain.hud.open();
                break;
            }
            case 2: {
                // The first tab cannot be closed. Trying it acts like the close widget instead.
                if (this.selectedIndex == 0) {
                    this.sendButton.activate();
                    break;
                }
                if (this.selectedIndex >= 0 && this.selectedIndex < this.tabs.size()) {
                    this.tabs.removeAt(this.selectedIndex);
                }
                // After a removal the index is clamped against the new last index, then reselected
                // so currentTab no longer points at the removed tab.
                this.selectedIndex = PanelRenderer.clampIndex(this.selectedIndex, this.tabs.size() - 1, false);
                this.selectTab(this.selectedIndex);
                if (this.tabs.size() == 1 && !GameMain.touchEnabled) {
                    this.closeButton.text = GameStrings.closeLabel;
                    break;
                }
                break;
            }
            case 3: {
                // Input only applies to a tab that has an input bubble. The text is sent under the
                // local player's name.
                if (this.currentTab == null || this.currentTab.bubble == null) {
                    break;
                }
                this.currentTab.submitInput(GameScreen3.localPlayer.name);
                break;
            }
        }
    }

    @Override
    public void paint(final Painter c) {
        // The underlying screen is painted first so this panel draws over it.
        if (this.next != null) {
            this.next.paint(c);
        }
        GameMain.applyCamera(c);
        ItemPanel.drawFrame(c, this.panelX, this.panelY, this.panelWidth19, this.panelHeight19);
        PanelRenderer.drawFrame(c, this.listX - this.padding, this.listY - this.padding,
                this.listWidth + (this.padding << 1), this.listHeight + (this.padding << 1), (byte) 0, 4);
        // Tabs are clipped to the header strip, and the strip is shifted left by the tab scroller.
        c.setClip(this.panelX + this.headerHeight / 2, this.panelY, this.panelWidth19 - this.headerHeight,
                this.headerHeight + (this.padding << 1));
        c.translate(-this.tabScroll.target, 0);

        // Tabs left of selected
        {
            int xPos = this.listX;
            // Tabs before the selected one sit side by side in half-width slots starting at listX.
            for (int i = 0; i < this.selectedIndex && i < this.tabs.size(); i++) {
                final ChatBox ctab = (ChatBox) this.tabs.get(i);
                int frameIdx = 2;
                // A tab with unsent activity blinks: it uses frame 1 for four frames and frame 2
                // for the next four. Adding the tab's state offsets the phase from tab to tab.
                if (ctab.pendingSend && (ctab.state + GameMain.frameCounter) % 8 < 4) {
                    frameIdx = 1;
                }
                PanelRenderer.drawFrame(c, xPos, this.panelY + this.headerHeight / 10 + this.padding / 2,
                        this.tabWidth / 2, (this.headerHeight / 5 << 2), (byte) 1, frameIdx);
                Fonts.smallFont.drawText(c, ctab.shortTitle, xPos + 2,
                        this.panelY + this.headerHeight / 10 + this.padding / 2 + 2, 0);
                xPos += this.tabWidth / 2;
            }
        }

        // Tabs right of selected (reversed)
        for (int i = this.tabs.size() - 1; i > this.selectedIndex && i < this.tabs.size() && i >= 0; --i) {
            final ChatBox ctab = (ChatBox) this.tabs.get(i);
            int frameIdx = 2;
            if (ctab.pendingSend && (ctab.state + GameMain.frameCounter) % 8 < 4) {
                frameIdx = 1;
            }
            PanelRenderer.drawFrame(c, this.listX + this.tabWidth / 2 + i * (this.tabWidth / 2),
                    this.panelY + this.headerHeight / 10 + this.padding / 2, this.tabWidth / 2 + 1,
                    (this.headerHeight / 5 << 2), (byte) 1, frameIdx);
            Fonts.smallFont.drawText(c, ctab.shortTitle,
                    this.listX + this.tabWidth / 2 + i * (this.tabWidth / 2) + 4,
                    this.panelY + this.headerHeight / 10 + this.padding / 2 + 2, 0);
        }

        // Selected tab header
        if (this.currentTab != null) {
            // The selected tab is drawn last, at full width, over the slots of its neighbours.
            PanelRenderer.drawFrame(c, this.listX + this.tabWidth / 2 * this.selectedIndex,
                    this.panelY + this.headerHeight / 10 + this.padding / 2, this.tabWidth,
                    (this.headerHeight / 5 << 2), (byte) 1, 4);
            int nameOffset = 0;
            // The first tab shows a server icon before its title, and the title is pushed 9 pixels
            // right to make room.
            if (this.selectedIndex == 0) {
                GameMain.isFreeMode();
                nameOffset = 9;
                int stIdx = GameMain.serverIndex;
                // Server indexes 0 to 2 map straight to icons, and 3 and above move up by one.
                // Icon 3 is therefore left for the case where worldMode is not 0.
                if (GameMain.serverIndex >= 3) {
                    stIdx = GameMain.serverIndex + 1;
                }
                GameScreen.stateIcon.drawIcon((GameMain.worldMode == 0) ? stIdx : 3,
                        this.listX + this.tabWidth / 2 * this.selectedIndex + 9, this.panelY + this.headerHeight / 10
                                + this.padding / 2 + 2 + 5,
                        0, 3, c);
            }
            Fonts.boldFont.drawText(c, this.currentTab.ellipsisTitle,
                    this.listX + this.tabWidth / 2 * this.selectedIndex + this.tabWidth / 2 + nameOffset,
                    this.panelY + this.headerHeight / 10 + this.padding / 2 + 2, 2);
            // Resets the camera after the header translation so the bubble and list are not
            // shifted by the tab scroll.
            GameMain.applyCamera(c);
            if (this.currentTab.bubble != null) {
                this.currentTab.bubble.paint(c);
            }
            // The list clip shrinks by the bubble's y when an input bubble is shown. Without one
            // it grows by padding.
            c.setClip(this.listX - this.padding, this.listY - this.padding,
                    this.listWidth + (this.padding << 1),
                    this.listHeight - ((this.currentTab.bubble != null) ? this.currentTab.bubble.y : -this.padding)
                            + 2);
            c.translate(0, -this.listScroll.target);
            // Rows start two lines above the scroll position, floored at 0. For example, a target
            // of 150 with a line height of 15 starts at row 8.
            this.firstVisible = this.listScroll.target / GameMain.lineHeight - 2;
            if (this.firstVisible < 0) {
                this.firstVisible = 0;
            }
            this.lastVisible = this.firstVisible + this.visibleRows;
            for (int i = this.firstVisible; i <= this.lastVisible; ++i) {
                // The row range can run past the end of the list, so each index is checked against
                // the item count.
                if (i < this.currentTab.items.size() && i >= 0) {
                    final ChatEntry2 e = (ChatEntry2) this.currentTab.items.get(i);
                    PanelRenderer.getFont(e.kind).drawText(c, e.name, this.listX, this.listY + i * GameMain.lineHeight, 0);
                }
            }
        }

        super.paint(c);

        // The scroll tooltip appears only when the content is taller than the list.
        if (this.currentTab != null && this.listScroll.maxOffset > 0) {
            this.currentTab.tooltip.drawButton(c);
        }
    }

    /**
     * Per-frame update. The underlying screen updates first, then both scrollers step toward their
     * offsets, and the tooltip hover follows the list position.
     */
    public void reset() {
        if (this.next != null) {
            this.next.reset();
        }
        this.tabScroll.step();
        this.listScroll.step();
        if (this.currentTab != null) {
            this.currentTab.tooltip.updateHoverAt(this.listScroll.target, this.listScroll.maxOffset);
        }
        if (this.currentTab != null && this.currentTab.bubble != null) {
            this.currentTab.bubble.reset();
        }
        super.reset();
    }

    public void handleKeys() {
        // Keeps the index from before the keys are read, so the tab is reselected only when it
        // actually changed.
        final int selectedIndex = this.selectedIndex;
        if (GameMain.keyState[4]) {
            GameMain.clearKeyStateAt(4);
            if (this.selectedIndex > 0) {
                --this.selectedIndex;
            }
        } else if (GameMain.keyState[6]) {
            GameMain.clearKeyStateAt(6);
            if (this.selectedIndex < this.tabs.size() - 1) {
                ++this.selectedIndex;
            }
        } else if (GameMain.keyState[2]) {
            GameMain.clearKeyStateAt(2);
            // These two keys move the list by one line, clamped to the range 0 to maxOffset.
            this.listScroll.offset -= GameMain.lineHeight;
            if (this.listScroll.offset < 0) {
                this.listScroll.offset = 0;
            }
        } else if (GameMain.keyState[8]) {
            GameMain.clearKeyStateAt(8);
            this.listScroll.offset += GameMain.lineHeight;
            if (this.listScroll.offset > this.listScroll.maxOffset) {
                this.listScroll.offset = this.listScroll.maxOffset;
            }
        }
        if (selectedIndex != this.selectedIndex) {
            this.selectTab(this.selectedIndex);
            // Scrolls the tab strip so the selected tab's centre lines up with the panel centre.
            // For example, with listX = panelX + 29, a tabWidth of 60 and index 4, the offset is
            // 29 + 120 + 30 - 112 = 67.
            this.tabScroll.setOffset(this.listX + this.selectedIndex * this.tabWidth / 2 + this.tabWidth / 2
                    - this.panelX - this.panelWidth19 / 2);
        }
        super.handleKeys();
        if (GameMain.isKeyHeld(5)) {
            if (this.slotWidget5 != null) {
                // Both the pressed flag and the state flag are cleared so one hold fires the
                // widget only once.
                GameMain.clearKeyPressedAt(5);
                GameMain.clearKeyStateAt(5);
                this.slotWidget5.activate();
            }
        } else if (GameMain.touchEnabled && GameMain.isKeyHeld(12)) {
            if (this.slotWidget4 != null) {
                GameMain.clearKeyPressedAt(12);
                GameMain.clearKeyStateAt(12);
                this.slotWidget4.activate();
            }
        } else if (GameMain.touchEnabled && GameMain.isKeyHeld(13) && this.slotWidget3 != null) {
            GameMain.clearKeyPressedAt(13);
            GameMain.clearKeyStateAt(13);
            this.slotWidget3.activate();
        }
    }

    /**
     * Lets subclasses reach BaseScreen's key handling without this class's tab and scroll keys.
     */
    public final void handleBaseInput() {
        super.handleKeys();
    }

    @Override
    public void updateHover() {
        this.tabScroll.updateHorizontal();
        this.listScroll.updateVertical();
        if (GameMain.isPointerHeldInRect(this.panelX + this.headerHeight / 2, this.panelY,
                this.panelWidth19 - this.headerHeight, this.headerHeight + (this.padding << 1))) {
            // Maps the pointer to a half-width slot in the scrolled strip. Slots after the
            // selected tab are one higher than the tab index, because the selected tab fills two
            // slots. For example, with index 1 selected and a tabWidth of 60, a pointer 95 pixels
            // past listX gives slot 3, which is tab 2.
            int s = (this.tabScroll.target + GameMain.pointerX - this.listX) / (this.tabWidth / 2);
            if (s > this.selectedIndex) {
                --s;
            }
            if (s >= 0 && s < this.tabs.size()) {
                if (s != this.selectedIndex) {
                    this.selectTab(s);
                }
            }
        }
        // Expects a current tab to be set, as selectTab does when tabs exist.
        if (this.currentTab.bubble != null) {
            this.currentTab.bubble.updateHover();
        }
        super.updateHover();
    }

    @Override
    public final void onTick(final int n) {
        if (this.currentTab.bubble != null) {
            this.currentTab.bubble.onTick(n);
        }
        super.onTick(n);
    }

    /**
     * Mode 0 rebuilds the list scroller and jumps to the bottom at once, setting offset and target
     * together so nothing animates. Mode 1 keeps the scroller and only recomputes maxOffset from
     * the item count, flooring it at 0, for example 20 items of 15 pixels over a 155-pixel view
     * gives 145.
     */
    public final void updateScrollBar(final int n, final byte mode) {
        // Visible list height, less the space the input bubble takes when there is one.
        final int oh = this.listHeight
                - ((this.currentTab != null && this.currentTab.bubble != null) ? this.currentTab.bubble.y : 0);
        if (this.currentTab == null) {
            return;
        }
        if (mode == 1) {
            final int offset = this.listScroll.offset;
            // Where the list sat before the update: 0 means at the top or bottom, 1 means more
            // than a page above the bottom, and 2 means within a page of it. Case 0 follows the
            // new bottom, case 1 stays put without animating, and case 2 moves n lines further.
            final int n2 = (offset == 0 || offset == this.listScroll.maxOffset) ? 0
                    : ((offset < this.listScroll.maxOffset - this.listHeight) ? 1 : 2);
            if (this.listScroll == null) {
                this.listScroll = new ScrollPhysics(this.listX, this.listY, this.listWidth, oh,
                        this.currentTab.items.size() * GameMain.lineHeight - oh, true);
            } else {
                this.listScroll.maxOffset = this.currentTab.items.size() * GameMain.lineHeight - oh;
                if (this.listScroll.maxOffset < 0) {
                    this.listScroll.maxOffset = 0;
                }
            }
            if (n2 == 0) {
                this.listScroll.setOffset(this.listScroll.maxOffset);
            } else if (n2 == 1) {
                this.listScroll.setOffset(offset);
                this.listScroll.target = offset;
            } else {
                this.listScroll.setOffset(offset + n * GameMain.lineHeight);
            }
        } else if (mode == 0) {
            this.listScroll = new ScrollPhysics(this.listX, this.listY, this.listWidth, oh,
                    this.currentTab.items.size() * GameMain.lineHeight - oh, true);
            this.listScroll.setOffset(this.listScroll.maxOffset);
            this.listScroll.target = this.listScroll.maxOffset;
        }
    }

    /**
     * When messages from this title are blocked, an entry is added only if a tab with that title
     * already exists, so blocked senders never open a new tab. Otherwise it is always added, with
     * kind 0 and no focus change.
     */
    public final void addEntry(final String title, final String s, final String s2) {
        if (SpamSettingsPanel.isBlocked(2, title)) {
            for (int i = 0; i < this.tabs.size(); ++i) {
                if (((ChatBox) this.tabs.get(i)).title.compareTo(title) == 0) {
                    this.addEntry(title, s, s2, (byte) 0, false);
                    return;
                }
            }
        } else {
            this.addEntry(title, s, s2, (byte) 0, false);
        }
    }

    public final void addEntry(final String title, final String s, final String s2, final byte b,
            final boolean b2) {
        this.addEntry(title, s, s2, b, b2, -1);
    }

    /**
     * Adds s, prefixed by chatMsg, to the tab whose title matches exactly, or to a new tab of the
     * given kind. When b is true the tab's index becomes selected, but currentTab changes only on
     * the next selectTab. A null s does nothing, and an empty s still creates the tab but adds no
     * text.
     */
    public final void addEntry(final String title, final String chatMsg, final String s, final byte kind,
            final boolean b, final int tag) {
        if (s == null) {
            return;
        }
        if (s.length() > 0) {
            // Only the first wrapped line goes into the kind-2 notice, with "..." when there was
            // more. selectTab later clears that notice's pending flag.
            final String[] wrapText = Fonts.smallFont.wrapText(s, ItemActionPanel2.buttonWidth - 50);
            String preview = wrapText[0];
            if (wrapText.length > 1) {
                preview = String.valueOf(preview) + "...";
            }
            ChatEntry.postEntry(-1, (byte) 2, title, preview, 0, 0);
        }
        for (int i = 0; i < this.tabs.size(); ++i) {
            final ChatBox chatBox;
            if ((chatBox = (ChatBox) this.tabs.get(i)).title.compareTo(title) == 0) {
                if (b) {
                    this.selectedIndex = i;
                }
                if (s.length() > 0) {
                    chatBox.appendText(String.valueOf(chatMsg) + s, title, tag);
                }
                return;
            }
        }
        final ChatBox newTab = new ChatBox(title, kind);
        if (s.length() > 0) {
            newTab.appendText(String.valueOf(chatMsg) + s, title, tag);
        }
        this.tabs.add(newTab);
        if (b) {
            this.selectedIndex = this.tabs.size() - 1;
        }
        if (!GameMain.touchEnabled) {
            this.closeButton.text = GameStrings.closeLabel;
        }
        final int n2;
        // Widens the tab scroll range to the strip width, counting the selected tab's extra slot,
        // less the list width. For example, 6 tabs at a tabWidth of 60 give 7 * 30 - 167 = 43. The
        // range is only ever raised here.
        if ((n2 = (this.tabs.size() + 1) * this.tabWidth / 2 - this.listWidth) > 0) {
            this.tabScroll.maxOffset = n2;
        }
    }

    /**
     * The index is stored even when it is out of range. In that case currentTab is left unchanged.
     */
    public void selectTab(final int n) {
        this.selectedIndex = n;
        if (this.selectedIndex >= 0 && this.selectedIndex < this.tabs.size()) {
            this.currentTab = (ChatBox) this.tabs.get(this.selectedIndex);
            if (GameMain.shopScene != null && GameMain.shopScene.entries != null) {
                // Clears the pending flag on the first kind-2 notice with this tab's title,
                // marking it as read.
                for (int i = 0; i < GameMain.shopScene.entries.size(); ++i) {
                    final ChatEntry chatEntry;
                    if ((chatEntry = (ChatEntry) GameMain.shopScene.entries.get(i)).title.compareTo(
                            this.currentTab.title) == 0 && chatEntry.kind == 2) {
                        chatEntry.pending = false;
                        break;
                    }
                }
            }
            this.currentTab.pendingSend = false;
            // Opening a tab always shows its newest lines.
            this.updateScrollBar(0, (byte) 0);
            // With touch support and an input bubble, the input widget becomes the tertiary
            // action. The bubble's own action becomes secondary only when touch input is off.
            if (GameMain.canUseTouch()) {
                if (this.currentTab != null) {
                    if (this.currentTab.bubble != null) {
                        if (!GameMain.touchEnabled) {
                            this.secondaryWidget = this.currentTab.bubble.actionWidget;
                        }
                        this.currentTab.bubble.setVisible(true);
                        this.tertiaryWidget = this.inputButton;
                    } else {
                        this.secondaryWidget = null;
                        this.tertiaryWidget = null;
                    }
                }
            }
            // Opening the system tab clears the player's log text.
            if (this.currentTab.title.compareTo(GameStrings.systemLabel) == 0) {
                Player.logText = "";
            }
        }
    }

    /**
     * Rebuilds the tab scroller for the current tab count, using the same width formula as
     * addEntry.
     */
    public final void createTabScroll() {
        this.tabScroll = new ScrollPhysics(this.panelX, this.panelY, this.listWidth,
                this.headerHeight + (this.padding << 1),
                (this.tabs.size() + 1) * this.tabWidth / 2 - this.listWidth, true);
    }
}
