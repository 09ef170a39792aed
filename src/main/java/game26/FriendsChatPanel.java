/*
 * Builds a friends chat window centred on the screen. It replaces the TabbedChatPanel layout with
 * four equal-width tab slots drawn from a sprite, plus one close button. The constructor sizes the
 * panel and creates four views, then points three of them at ChatSource line lists and sends two
 * one-byte packets. Rendering and updates pass first to the screen underneath, then to the
 * selected tab and the button list.
 */
package game26;

public final class FriendsChatPanel extends TabbedChatPanel
{
    /**
     * Static, so every panel shares one close button; each constructor replaces it and clears()
     * drops it.
     */
    private static ActionButton closeButton;
    private ChatSource source;
    private MessagePanel2 firstTab;
    private RosterPanel secondTab;
    private MenuPanel thirdTab;
    private MessageList fourthTab;
    /**
     * Drawn by render and updated by updateHover; rebuildButtons keeps it holding only the close
     * button.
     */
    private ObjectList buttonList = new ObjectList();

    /**
     * Runs once when the class loads, registering through Static and Loader before any panel is
     * built.
     */
    static
    {
        Static.regClass(97);
        cinitclone();
    }

    public static void initialize()
    {
    }

    public static void cinitclone()
    {
        Loader.addValue(123);
        initialize();
    }

    /**
     * Runs after the superclass constructor, so every layout field set there is recomputed with
     * this panel's 240 by 220 size; padding keeps its inherited value of 5.
     */
    public FriendsChatPanel(ChatSource chatSource)
    {
        source = chatSource;
        panelWidth = 240;
        panelHeight = 220;
        selectedIndex = 0;

        if (panelWidth > LoopCanvas.screenWidth)
        {
            panelWidth = LoopCanvas.screenWidth;
        }

        // Vertically the panel must leave room for the top bar plus a 10-pixel margin.
        if (panelHeight > LoopCanvas.screenHeight - PirateGame.topBarHeight - 10)
        {
            panelHeight = LoopCanvas.screenHeight - PirateGame.topBarHeight - 10;
        }

        panelX = LoopCanvas.centerX - panelWidth / 2;

        if (PirateGame.hasPointerEvents)
        {
            panelY = LoopCanvas.centerY - panelHeight / 2;
        }
        else
        {
            panelY = LoopCanvas.centerY - panelHeight / 2 - PirateGame.topBarHeight / 2;
        }

        headerHeight = 24;
        // For a full 240 by 220 panel, contentHeight is 220 - 24 - 5 - 10 = 181 and the first
        // contentWidth is 240 - 48 - 10 = 182.
        contentX = panelX + headerHeight + padding;
        contentY = panelY + headerHeight + padding;
        contentHeight = panelHeight - headerHeight - padding - (padding << 1);
        contentWidth = panelWidth - (headerHeight << 1) - (padding << 1);
        // Four slots must span the content width plus both paddings exactly, so the width is
        // rounded down: 182 gives tabWidth 48 and stays 182, while a 177-pixel screen gives 119,
        // tabWidth 32, then 118.
        tabWidth = (contentWidth + (padding << 1)) / 4;
        contentWidth = (tabWidth << 2) - (padding << 1);
        visibleRows = contentHeight / PirateGame.lineHeight + 2;
        firstTab = new MessagePanel2(Strings.chatLabel);
        firstTab.setBounds(contentX, contentY, contentWidth, contentHeight, padding, visibleRows);
        secondTab = new RosterPanel(Strings.brothersLabel);
        secondTab.setBounds(contentX, contentY, contentWidth, contentHeight, padding, visibleRows);
        // Only the roster and menu views are put in the inherited tabs list here, so they are the
        // tabs that render draws and that key or pointer selection reaches.
        tabs.clear();
        tabs.add(secondTab);
        thirdTab = new MenuPanel(Strings.infoLabel, GameScene2.session.autoAttackSetupMessage);
        thirdTab.setBounds(contentX, contentY, contentWidth, contentHeight, padding, visibleRows);
        tabs.add(thirdTab);
        fourthTab = new MessageList(Strings.infoLabel);
        fourthTab.setBounds(contentX, contentY, contentWidth, contentHeight, padding, visibleRows);
        tabs.size();
        tabs.size();
        selectedIndex = 0;
        // Action id 5 is the value onRelease reacts to.
        closeButton = new ActionButton(Strings.closeLabel, 5, this);

        // With a pointer the button sits 13 pixels in from the panel's top-right corner; otherwise
        // InterfaceDrawer places it and it also becomes the right panel.
        if (PirateGame.hasPointerEvents)
        {
            closeButton.setLayout(panelX + panelWidth - 13, panelY + 13, GameScreen.fontSmall, "");
        }
        else
        {
            closeButton = InterfaceDrawer.positionWidget(closeButton, 2);
            rightPanel = closeButton;
        }

        rebuildButtons();

        // Java assignment shares the list objects, so lines the source adds later show up in these
        // views.
        if (source != null)
        {
            this.secondTab.lines = this.source.generalLines;
            this.firstTab.lines = this.source.friendLines;
            this.fourthTab.lines = this.source.clanLines;
        }

        sidePanel = closeButton;
        PacketSender2.getInstance().sendByte8((byte)2);
        PacketSender2.getInstance().sendByte8((byte)3);
    }

    /**
     * Only action 5 from the close button does anything: it refreshes the panel manager.
     */
    public final void onRelease(int action, int unused)
    {
        switch (action)
        {
            case 5:
                PirateGame.panelManager.refresh();
                break;
            default: break;
        }
    }

    public final void render(GraphicsWrapper graphics)
    {
        if (previousScreen != null)
        {
            previousScreen.render(graphics);
        }

        PirateGame.translateGraphics(graphics);
        GameScreen.drawFrame(graphics, panelX, panelY, panelWidth, panelHeight);
        InterfaceDrawer.drawFrame(graphics, contentX - padding, contentY - padding, contentWidth + (padding << 1) - 1, contentHeight + (padding << 1), (byte)0, 4);
        graphics.setClip(panelX + headerHeight / 2, panelY, panelWidth - headerHeight, headerHeight);

        for (int i = 0; i < tabs.size(); i++)
        {
            ChatBox tab = (ChatBox)tabs.get(i);
            int offset = 0;

            if (i == selectedIndex)
            {
                offset = 1;
            }

            // Each slot gets the 25 by 19 sprite cell at its left edge and, with transform 2, at
            // its right edge; sprite row y = 19 is the selected look.
            graphics.drawRegion(InterfaceDrawer.tabSprite, 0, offset * 19, 25, 19, 0, contentX - padding + i * tabWidth, panelY + headerHeight - 18, 0);
            graphics.drawRegion(InterfaceDrawer.tabSprite, 0, offset * 19, 25, 19, 2, contentX - padding + i * tabWidth + tabWidth - 25, panelY + headerHeight - 18, 0);

            // Tab 1 uses glyph 8 or 9; other tabs use (i + 1) * 2 plus the selection offset, so
            // tab 0 shows 2 or 3 and tab 2 shows 6 or 7.
            if (i == 1)
            {
                InterfaceDrawer.tabIconFont.drawGlyph(offset + 8, contentX - padding + i * tabWidth + tabWidth / 2, panelY + headerHeight / 2 + 3, 0, 3, graphics);
            }
            else
            {
                InterfaceDrawer.tabIconFont.drawGlyph((i + 1 << 1) + offset, contentX - padding + i * tabWidth + tabWidth / 2, panelY + headerHeight / 2 + 3, 0, 3, graphics);
            }

            if (tab.flashing)
            {
                graphics.drawImage(ItemStoragePanel.flagIcon, contentX - padding + i * tabWidth + 5, panelY + 7, 0);
            }
        }

        PirateGame.translateGraphics(graphics);

        if (selectedTab != null)
        {
            PirateGame.translateGraphics(graphics);
            selectedTab.render(graphics);
        }

        // Buttons stay hidden while a dialog or menu is open.
        if (PirateGame.isDialogOrMenuOpen())
        {
            return;
        }

        for (int i = 0; i < buttonList.size(); i++)
        {
            ActionButton button;
            (button = (ActionButton)buttonList.get(i)).draw(graphics, button.x, button.y);
        }
    }

    public final void update()
    {
        if (previousScreen != null)
        {
            previousScreen.update();
        }

        if (selectedTab != null)
        {
            selectedTab.update();

            // A tab stops flagging once it has been updated while selected.
            if (selectedTab.flashing)
            {
                selectedTab.flashing = false;
            }
        }

        GameScreen.brushShadow.reset();
    }

    /**
     * Keys 4 and 6 move the selection, stopping at the ends. pollInput then runs only the base
     * Screen handling, so the scrolling and panel keys of TabbedChatPanel are not used here.
     */
    public final void activateSelected()
    {
        int previous = selectedIndex;

        if (PirateGame.keyHit[4])
        {
            PirateGame.clearKeyHit(4);

            if (selectedIndex > 0)
            {
                selectedIndex--;
            }
        }
        else if (PirateGame.keyHit[6])
        {
            PirateGame.clearKeyHit(6);

            if (selectedIndex < tabs.size() - 1)
            {
                selectedIndex++;
            }
        }

        if (previous != selectedIndex)
        {
            selectTab(selectedIndex);
        }

        if (selectedTab != null)
        {
            selectedTab.activateSelected();
        }

        pollInput();
        activateOption();
    }

    public final void updateHover()
    {
        if (buttonList != null)
        {
            for (int i = 0; i < buttonList.size(); i++)
            {
                ((ActionButton)buttonList.get(i)).update();
            }
        }

        if (selectedTab != null)
        {
            selectedTab.updateHover();
        }

        // A release counts only inside a 28-pixel strip starting 24 pixels above the header's
        // bottom edge.
        if (PirateGame.pointerReleased && PirateGame.isPointerInside(contentX - padding, panelY + headerHeight - 24, contentWidth + (padding << 1), 28))
        {
            int i;

            // With tabWidth 48, a release 50 pixels right of the strip's left edge picks slot 50 /
            // 48 = 1.
            if ((i = (PirateGame.pointerX - (contentX - padding)) / tabWidth) >= 0 && i < tabs.size())
            {
                new StringBuffer("click tab ").append(i).append(" vecTabChat.size() ").append(tabs.size());
                selectedIndex = i;
                selectTab(selectedIndex);
            }

            // Consumes the release so no other handler acts on the same click.
            PirateGame.pointerReleased = false;
        }
    }

    /**
     * Unlike the base version, this skips the scroller and notification work and only stores the
     * tab, rebuilds the buttons and restarts the tab's timer.
     */
    public final void selectTab(int index)
    {
        selectedIndex = index;

        if (index >= 0 && index <= tabs.size())
        {
            selectedTab = (ChatBox)tabs.get(index);
            rebuildButtons();
            selectedTab.resetTimer();
        }
    }

    private void rebuildButtons()
    {
        buttonList.clear();
        buttonList.add(closeButton);
    }

    public static void clears()
    {
        closeButton = null;
    }
}
