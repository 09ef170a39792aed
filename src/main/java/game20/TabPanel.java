/*
 * Shows an actor's details in a centred four-tab panel. The constructor sizes the panel to the
 * screen, gives all four tab contents one shared content rectangle, binds them to the actor's data
 * and creates the close button. Each frame, tick advances the underlying panel and the current
 * tab. Pointer releases on the header strip and the two arrow-key slots both go through selectTab,
 * which swaps currentTab and resets it. drawAll paints the underlying panel first, then this one
 * on top. Static helpers find or remove items in the local player's inventory.
 */
package game20;

public final class TabPanel extends ChatPanel
{
    /**
     * Static, so it is shared by every instance: each constructor replaces it and clears() sets it
     * to null.
     */
    private static ActionButton _closeButton20;
    private ActorInfo source;
    public MessageList statsTab;
    public TradeList gearTab;
    public PlayerInfoPanel skillTab;
    public TextPanel2 magicTab;
    /**
     * Set by flagRedraw and cleared by resetRedraw and clears.
     */
    public static boolean redrawNeeded;
    /**
     * Buttons that get drawn and handle input; rebuildChildren refills it with the close button
     * only.
     */
    private ObjectList children = new ObjectList();

    public static void resetRedraw()
    {
        redrawNeeded = false;
    }

    public static void cinitclone()
    {
        IdRegistry.register(132);
        resetRedraw();
    }
    /**
     * Runs once at class load: registers the class and starts with the redraw flag cleared.
     */
    static
    {
        Static.regClass(98);
        cinitclone();
    }

    public TabPanel(ActorInfo s)
    {
        this.source = s;
        this.panelWidth33 = 240;
        this.panelHeight32 = 220;
        this.selectedIndex = 0;
        // Clamps the panel to the screen; the height also leaves room for the bottom margin plus
        // 10 pixels.
        if (this.panelWidth33 > GameCanvas.screenWidth)
        {
            this.panelWidth33 = GameCanvas.screenWidth;
        }
        if (this.panelHeight32 > GameCanvas.screenHeight - MainCanvas.bottomMargin - 10)
        {
            this.panelHeight32 = GameCanvas.screenHeight - MainCanvas.bottomMargin - 10;
        }
        this.panelX = GameCanvas.centerX - this.panelWidth33 / 2;
        // Outside compact layout the panel is raised by half the bottom margin so it stays centred
        // in the space above it.
        if (MainCanvas.compactLayout)
        {
            this.panelY = GameCanvas.centerY - this.panelHeight32 / 2;
        }
        else
        {
            this.panelY = GameCanvas.centerY - this.panelHeight32 / 2 - MainCanvas.bottomMargin / 2;
        }
        this.headerHeight = 24;
        // Content is inset by the header height on the left as well, matching the two header
        // heights subtracted from the content width.
        this.contentX = this.panelX + this.headerHeight + this.padding;
        this.contentY = this.panelY + this.headerHeight + this.padding;
        this.contentHeight = this.panelHeight32 - this.headerHeight - this.padding - (this.padding << 1);
        this.contentWidth = this.panelWidth33 - (this.headerHeight << 1) - (this.padding << 1);
        // Tab width is rounded down and the content width is trimmed so four tabs span the framed
        // area exactly. With padding 4 and width 230: content 174, tabWidth (174+8)/4 = 45,
        // content 45*4-8 = 172.
        this.tabWidth = (this.contentWidth + (this.padding << 1)) / 4;
        this.contentWidth = (this.tabWidth << 2) - (this.padding << 1);
        // Adds two rows beyond what fits the content height.
        this.visibleRows = this.contentHeight / MainCanvas.lineHeight + 2;
        this.statsTab = new MessageList(GameText.chatLabel);
        this.statsTab.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.visibleRows);
        // Insertion order fixes the tab indices 0 to 3 that arrow keys and pointer hits select.
        this.tabs.clear();
        this.tabs.add(this.statsTab);
        this.gearTab = new TradeList(GameText.brothersLabel);
        this.gearTab.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.visibleRows);
        this.tabs.add(this.gearTab);
        this.skillTab = new PlayerInfoPanel(GameText.infoLabel, WorldScene.localPlayer.inventory);
        this.skillTab.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.visibleRows);
        this.tabs.add(this.skillTab);
        this.magicTab = new TextPanel2(GameText.infoLabel);
        this.magicTab.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.visibleRows);
        this.tabs.add(this.magicTab);
        this.tabs.size();
        this.tabs.size();
        this.selectedIndex = 0;
        // Action id 5 is the one onMouseUp handles.
        TabPanel._closeButton20 = new ActionButton(GameText.closeLabel, 5, this);
        if (MainCanvas.compactLayout)
        {
            TabPanel._closeButton20.setup(this.panelX + this.panelWidth33 - 13, this.panelY + 13, FrameRenderer.icon, "");
        }
        else
        {
            // In the full layout the widget helper places the button, and it is also stored in the
            // inherited close button field.
            TabPanel._closeButton20 = PanelRenderer.placeWidget(TabPanel._closeButton20, 2);
            _closeButton = TabPanel._closeButton20;
        }
        // Must follow creation of the close button, because rebuildChildren adds the current
        // static button.
        this.rebuildChildren();
        this.gearTab.requirements = this.source.requirements;
        this.skillTab.info = this.source;
        this.statsTab.entries = this.source.effects;
        this.magicTab.bonuses = this.source.bonuses;
        defaultButton = TabPanel._closeButton20;
    }

    /**
     * Only action id 5, the close button, does anything; y is unused.
     */
    public final void onMouseUp(int id, int y)
    {
        switch (id)
        {
            case 5:
                MainCanvas.connector.handleInput();
                break;
        }
    }

    public final void drawAll(Painter c)
    {
        // The underlying panel is painted first so this panel overlays it.
        if (this.previous != null)
        {
            this.previous.drawAll(c);
        }
        MainCanvas.resetClip(c);
        FrameRenderer.drawFrame(c, this.panelX, this.panelY, this.panelWidth33, this.panelHeight32);
        PanelRenderer.drawSlotFrame(c, this.contentX - this.padding, this.contentY - this.padding, this.contentWidth + (this.padding << 1) - 1, this.contentHeight + (this.padding << 1), (byte)0, 4);
        // Clips drawing to the header strip, inset by half a header height on each side.
        c.setClipRect(this.panelX + this.headerHeight / 2, this.panelY, this.panelWidth33 - this.headerHeight, this.headerHeight + (this.padding << 1));
        for (int i = 0; i < this.tabs.size(); i++)
        {
            Tile tab = (Tile)this.tabs.get(i);
            // selected is 0 or 1. It picks the sprite row at y offset 19 and the frame index
            // i*2+selected, so tab 2 selected uses frame 5.
            int selected = 0;
            if (i == this.selectedIndex)
            {
                selected = 1;
            }
            c.drawRegion(PanelRenderer.sprite33, 0, selected * 19, 25, 19, 0, this.contentX - this.padding + i * this.tabWidth, this.panelY + this.headerHeight - 18, 0);
            // The right cap draws the same region with transform 2, placed 25 pixels, the region
            // width, in from the tab's right edge.
            c.drawRegion(PanelRenderer.sprite33, 0, selected * 19, 25, 19, 2, this.contentX - this.padding + i * this.tabWidth + this.tabWidth - 25, this.panelY + this.headerHeight - 18, 0);
            PanelRenderer.texture91.drawFrame((i << 1) + selected, this.contentX - this.padding + i * this.tabWidth + this.tabWidth / 2, this.panelY + this.headerHeight / 2 + 3, 0, 3, c);
            // A flagged tab got an update while another tab was shown; see flagRedraw.
            if (tab.flagged)
            {
                c.drawImage(FriendsPanel.flagIcon, this.contentX - this.padding + i * this.tabWidth + 5, this.panelY + 7, 0);
            }
        }
        MainCanvas.resetClip(c);
        if (this.currentTab != null)
        {
            MainCanvas.resetClip(c);
            this.currentTab.drawAll(c);
        }
        // Buttons are drawn only when no overlay is active.
        if ((!MainCanvas.hasOverlay()))
        {
            for (int i = 0; i < this.children.size(); i++)
            {
                ActionButton button;
                (button = (ActionButton)this.children.get(i)).draw(c, button.anchorX, button.anchorY);
            }
            return;
        }
    }

    public final void tick()
    {
        if (this.previous != null)
        {
            this.previous.tick();
        }
        if (this.currentTab != null)
        {
            this.currentTab.tick();
            // Viewing a tab clears its flag, so the header icon disappears.
            if (this.currentTab.flagged)
            {
                this.currentTab.flagged = false;
            }
        }
        FrameRenderer.pendingRemovals.update();
    }

    public final void activateShortcut()
    {
        // Keeps the old index so selectTab runs only on a real change. Key slot 4 decrements and
        // slot 6 increments, clamped to 0 and the last tab, with no wrap-around.
        int i = this.selectedIndex;
        if (MainCanvas.keyPressed[4])
        {
            MainCanvas.consumeKey(4);
            if (this.selectedIndex > 0)
            {
                this.selectedIndex--;
            }
        }
        else if (MainCanvas.keyPressed[6])
        {
            MainCanvas.consumeKey(6);
            if (this.selectedIndex < this.tabs.size() - 1)
            {
                this.selectedIndex++;
            }
        }
        if (i != this.selectedIndex)
        {
            this.selectTab(this.selectedIndex);
        }
        // The current tab gets key input after any switch, so it acts on the newly selected tab.
        if (this.currentTab != null)
        {
            this.currentTab.activateShortcut();
        }
        this.processInputBase();
        this.updateLayout();
    }

    public final void updateHover()
    {
        if (this.children != null)
        {
            for (int i = 0; i < this.children.size(); i++)
            {
                ((ActionButton)this.children.get(i)).handleInput();
            }
        }
        if (this.currentTab != null)
        {
            this.currentTab.updateHover();
        }
        // a release over the tab header strip selects the tab under the pointer
        if ((MainCanvas.pointerReleased && MainCanvas.pointerInside(this.contentX - this.padding, this.panelY + this.headerHeight - 24, this.contentWidth + (this.padding << 1), 28)))
        {
            int i;
            if ((i = (MainCanvas.pointerX - (this.contentX - this.padding)) / this.tabWidth) >= 0 && i < this.tabs.size())
            {
                this.selectedIndex = i;
                this.selectTab(this.selectedIndex);
            }
            // Consumes the release so later handlers in the same frame do not act on it again.
            MainCanvas.pointerReleased = false;
        }
    }

    /**
     * Stores the index even when it is out of range; only a valid index changes currentTab,
     * rebuilds the buttons and resets the new tab.
     */
    public final void selectTab(int i)
    {
        this.selectedIndex = i;
        if (i >= 0 && i < this.tabs.size())
        {
            this.currentTab = (Tile)this.tabs.get(i);
            this.rebuildChildren();
            this.currentTab.reset();
        }
    }

    private void rebuildChildren()
    {
        this.children.clear();
        this.children.add(TabPanel._closeButton20);
    }

    /**
     * Entries keyed -1 never match, even when s is -1. The first match wins, and null is returned
     * when the inventory is absent.
     */
    public static SocialEntry findItemById(short s)
    {
        if (WorldScene.localPlayer.inventory == null)
        {
            return null;
        }
        for (int i = 0; i < WorldScene.localPlayer.inventory.items.size(); i++)
        {
            SocialEntry c;
            if ((c = (SocialEntry)WorldScene.localPlayer.inventory.items.get(i)).key != -1 && c.key == s)
            {
                return c;
            }
        }
        return null;
    }

    /**
     * Requires an exact, case-sensitive match through compareTo and returns the first one.
     */
    public static SocialEntry findItemByName(String s)
    {
        if (WorldScene.localPlayer.inventory == null)
        {
            return null;
        }
        for (int i = 0; i < WorldScene.localPlayer.inventory.items.size(); i++)
        {
            SocialEntry c = (SocialEntry)WorldScene.localPlayer.inventory.items.get(i);
            if (s.compareTo(c.name) == 0)
            {
                return c;
            }
        }
        return null;
    }

    /**
     * Removes only the first match; returning at once avoids iterating past the shifted indices.
     */
    public static void removeItemByName(String s)
    {
        if (WorldScene.localPlayer.inventory == null)
        {
            return;
        }
        for (int i = 0; i < WorldScene.localPlayer.inventory.items.size(); i++)
        {
            if (((SocialEntry)WorldScene.localPlayer.inventory.items.get(i)).name.compareTo(s) == 0)
            {
                WorldScene.localPlayer.inventory.items.removeAt(i);
                return;
            }
        }
    }

    /**
     * Only a tab other than the one shown gets flagged for the header icon; the static redraw flag
     * is set in every case.
     */
    public final void flagRedraw(Tile c)
    {
        if (this.currentTab != null && this.currentTab != c)
        {
            c.flagged = true;
        }
        TabPanel.redrawNeeded = true;
    }

    /**
     * Drops the shared static state so a later panel starts without the old button or a pending
     * redraw.
     */
    public static void clears()
    {
        TabPanel._closeButton20 = null;
        TabPanel.redrawNeeded = false;
    }

}
