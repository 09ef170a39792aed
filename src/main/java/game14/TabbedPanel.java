/*
 * A modal panel sized to the screen that holds four tabs (ChatPanel, ShopPanel, ClanInfoPanel,
 * MessagePanel), all sharing one list rectangle, with a shared close button. drawOverlay paints
 * the parent, the frame, the tab strip with its highlight and alert badges, the active tab and
 * then the buttons. Tabs change through left and right keys in activateSlot or a pointer drag over
 * the strip in handleSlotClicks; both go through setActiveTab, which rebuilds the widgets and
 * resets the chosen tab. The static helpers search or edit the primaryTrack of the session's
 * clanInfo, and markTabDirty sets the shared pendingRepaint flag.
 */
package game14;

public final class TabbedPanel extends TabbedChatPanel
{

    /**
     * Static, so every instance shares one close button; clears() sets it to null.
     */
    private static Button titleLabel;
    private SpriteInfo session;
    public ChatPanel statBar;
    public ShopPanel energyBar;
    public ClanInfoPanel infoPanel;
    public MessagePanel graphPanel;
    public static boolean pendingRepaint;
  /**
   * After rebuildWidgets this holds only the close button.
   */
  private ObjectList widgets;

    public static void resetDirty()
    {
        pendingRepaint = false;
    }

    public static void initStatics()
    {
        Loader.add(132);
        resetDirty();
    }

    public TabbedPanel(SpriteInfo sessionRef)
    {
        widgets = new ObjectList();
        session = sessionRef;
        // The default 240x220 size is clamped to the screen width and to the screen height minus
        // the top bar and a 10-pixel margin.
        panelWidth15 = 240;
        panelHeight15 = 220;
        activeIndex = 0;
        if(panelWidth15 > GameLoopCanvas.screenWidth)
            panelWidth15 = GameLoopCanvas.screenWidth;
        if(panelHeight15 > GameLoopCanvas.screenHeight - GameCanvas.topBarHeight - 10)
            panelHeight15 = GameLoopCanvas.screenHeight - GameCanvas.topBarHeight - 10;
        panelX = GameLoopCanvas.centerX - panelWidth15 / 2;
        // Touch screens center the panel exactly; other screens shift it up by half the top bar.
        if(GameCanvas.touchScreen)
            panelY = GameLoopCanvas.centerY - panelHeight15 / 2;
        else
            panelY = GameLoopCanvas.centerY - panelHeight15 / 2 - GameCanvas.topBarHeight / 2;
        headerHeight = 24;
        // The list is inset by headerHeight on the left as well as at the top, leaving room for
        // side margins.
        listX = panelX + headerHeight + padding;
        listY = panelY + headerHeight + padding;
        listHeight = panelHeight15 - headerHeight - padding - (padding << 1);
        listWidth = panelWidth15 - (headerHeight << 1) - (padding << 1);
        // Width is rounded down to a multiple of four tabs: with width 230 and padding 2,
        // listWidth is 178, tabWidth is 182/4 = 45, and listWidth becomes 180-4 = 176.
        tabWidth = (listWidth + (padding << 1)) / 4;
        listWidth = (tabWidth << 2) - (padding << 1);
        visibleRows = listHeight / GameCanvas.lineHeight + 2;
        statBar = new ChatPanel(TextResources.Chat);
        statBar.setBounds(listX, listY, listWidth, listHeight, padding, visibleRows);
        // Cleared first so that indexes 0 to 3 follow the order in which the tabs are added below.
        tabs.removeAll();
        tabs.add(statBar);
        energyBar = new ShopPanel(TextResources.Comrades);
        energyBar.setBounds(listX, listY, listWidth, listHeight, padding, visibleRows);
        tabs.add(energyBar);
        infoPanel = new ClanInfoPanel(TextResources.Info, GameScene2.session.clanInfo);
        infoPanel.setBounds(listX, listY, listWidth, listHeight, padding, visibleRows);
        tabs.add(infoPanel);
        graphPanel = new MessagePanel(TextResources.Info);
        graphPanel.setBounds(listX, listY, listWidth, listHeight, padding, visibleRows);
        tabs.add(graphPanel);
        tabs.size();
        tabs.size();
        activeIndex = 0;
        // Action id 5 is the one onPress handles.
        titleLabel = new Button(TextResources.Close, 5, this);
        if(GameCanvas.touchScreen)
            titleLabel.setLayout(panelX + panelWidth15 - 13, panelY + 13, InfoPanel.buttonA, "");
        else
        {
            // Without a touch screen the button is placed by WidgetRenderer and also stored in
            // fireImages.
            titleLabel = WidgetRenderer.positionTab(titleLabel, 2);
            fireImages = titleLabel;
        }
        rebuildWidgets();
        // The session's tracks are wired in after construction, and infoPanel.clanInfo is replaced
        // by sessionRef.
        energyBar.primaryTrack = sessionRef.primaryTrack;
        infoPanel.clanInfo = sessionRef;
        statBar.messages = sessionRef.secondaryTrack;
        graphPanel.tertiaryTrack = sessionRef.tertiaryTrack;
        pvpIcons = titleLabel;
    }

    public final void onPress(int i, int j)
    {
        // Only id 5, the close button, does anything; any other id is ignored.
        switch(i)
        {
        default:
            break;

        case 5:
            GameCanvas.gameState.enter();
            break;
        }
    }

    public final void drawOverlay(Painter g)
    {
        // The parent is painted first so this panel overlays it.
        if(parent != null)
            parent.drawOverlay(g);
        GameCanvas.applyCamera(g);
        InfoPanel.drawFrame(g, panelX, panelY, panelWidth15, panelHeight15);
        WidgetRenderer.drawBorderedBox(g, listX - padding, listY - padding, listWidth + (padding << 1) - 1, listHeight + (padding << 1), (byte)0, 4);
        // The clip limits the tab sprites to the header strip.
        g.setClip(panelX + headerHeight / 2, panelY, panelWidth15 - headerHeight, headerHeight + (padding << 1));
        for(int k = 0; k < tabs.size(); k++)
        {
            SpeechBubble2 terminaltab = (SpeechBubble2)tabs.get(k);
            int i1 = 0;
            // i1 picks the highlighted 19-pixel row of the tab sprite and the second of the tab's
            // two icon frames, (k<<1)+i1.
            if(k == activeIndex)
                i1 = 1;
            g.drawRegion(WidgetRenderer.cachedSprite33, 0, i1 * 19, 25, 19, 0, listX - padding + k * tabWidth, (panelY + headerHeight) - 18, 0);
            // The same 25-pixel edge is drawn with transform 2 and placed so it ends at the tab's
            // right edge.
            g.drawRegion(WidgetRenderer.cachedSprite33, 0, i1 * 19, 25, 19, 2, (listX - padding + k * tabWidth + tabWidth) - 25, (panelY + headerHeight) - 18, 0);
            WidgetRenderer.resource91.drawSprite((k << 1) + i1, listX - padding + k * tabWidth + tabWidth / 2, panelY + headerHeight / 2 + 3, 0, 3, g);
            if(terminaltab.alert)
                g.drawImage(ShopListPanel.badgeImage, listX - padding + k * tabWidth + 5, panelY + 7, 0);
        }

        GameCanvas.applyCamera(g);
        if(activeTab != null)
        {
            GameCanvas.applyCamera(g);
            activeTab.drawOverlay(g);
        }
        // The buttons are neither drawn nor, in practice, visible while a popup is open.
        if(!GameCanvas.isPopupOpen())
        {
            for(int j = 0; j < widgets.size(); j++)
            {
                Button actionbutton = (Button)widgets.get(j);
                actionbutton.draw(g, actionbutton.x, actionbutton.y);
            }

        }
    }

    public final void clearState()
    {
        if(parent != null)
            parent.clearState();
        if(activeTab != null)
        {
            activeTab.clearState();
            // Viewing a tab clears its alert badge.
            if(activeTab.alert)
                activeTab.alert = false;
        }
        InfoPanel.cacheE.clear();
    }

    public final void activateSlot()
    {
        int i = activeIndex;
        // The key state is cleared so a held key moves only one tab; the index stops at the ends
        // and does not wrap.
        if(GameCanvas.keyHeldStates[4])
        {
            GameCanvas.clearKeyState(4);
            if(activeIndex > 0)
                activeIndex--;
        } else
        if(GameCanvas.keyHeldStates[6])
        {
            GameCanvas.clearKeyState(6);
            if(activeIndex < tabs.size() - 1)
                activeIndex++;
        }
        // setActiveTab resets the tab, so it is called only when the index really changed.
        if(i != activeIndex)
            setActiveTab(activeIndex);
        if(activeTab != null)
            activeTab.activateSlot();
        handleBaseKeys();
        activateTab();
    }

    public final void handleSlotClicks()
    {
        if(widgets != null)
        {
            for(int i = 0; i < widgets.size(); i++)
                ((Button)widgets.get(i)).updateMouse();

        }
        if(activeTab != null)
            activeTab.handleSlotClicks();
        // The hit area runs from panelY across the whole tab strip and is 28 pixels high.
        if(GameCanvas.pointerMoved && GameCanvas.isPointerHeldIn(listX - padding, panelY + headerHeight - 24, listWidth + (padding << 1), 28))
        {
            int j;
            // Column index: a pointer 100 pixels right of the strip's start with tabWidth 48 gives
            // tab 2.
            if((j = (GameCanvas.pointerX - (listX - padding)) / tabWidth) >= 0 && j < tabs.size())
            {
                activeIndex = j;
                setActiveTab(activeIndex);
            }
            // Consumes the movement so the same drag is not handled again.
            GameCanvas.pointerMoved = false;
        }
    }

    public final void setActiveTab(int i)
    {
        activeIndex = i;
        // activeIndex is stored even when out of range; activeTab then stays unchanged.
        if(i >= 0 && i < tabs.size())
        {
            activeTab = (SpeechBubble2)tabs.get(i);
            rebuildWidgets();
            // The tab is reset after the widgets are rebuilt.
            activeTab.reset();
        }
    }

    private void rebuildWidgets()
    {
        widgets.removeAll();
        widgets.add(titleLabel);
    }

    /**
     * Returns the first entry whose key equals index and null when there is no clanInfo; entries
     * with key -1 are skipped, so searching for -1 never matches.
     */
    public static ChatMessage findItem(short index)
    {
        if(GameScene2.session.clanInfo == null)
            return null;
        for(int i = 0; i < GameScene2.session.clanInfo.primaryTrack.size(); i++)
        {
            ChatMessage item;
            if((item = (ChatMessage)GameScene2.session.clanInfo.primaryTrack.get(i)).key != -1)
                if(item.key == index)
                    return item;
        }
        return null;
    }

    public static ChatMessage findItemByName(String name)
    {
        if(GameScene2.session.clanInfo == null)
            return null;
        for(int i = 0; i < GameScene2.session.clanInfo.primaryTrack.size(); i++)
        {
            ChatMessage item = (ChatMessage)GameScene2.session.clanInfo.primaryTrack.get(i);
            // Requires an exact name match; the first match wins.
            if(name.compareTo(item.name) == 0)
                return item;
        }
        return null;
    }

    /**
     * Removes only the first entry whose name matches and then stops; it does nothing without a
     * clanInfo.
     */
    public static void removeItemByName(String name)
    {
        if(GameScene2.session.clanInfo == null)
            return;
        for(int i = 0; i < GameScene2.session.clanInfo.primaryTrack.size(); i++)
        {
            ChatMessage item;
            if((item = (ChatMessage)GameScene2.session.clanInfo.primaryTrack.get(i)).name.compareTo(name) == 0)
            {
                GameScene2.session.clanInfo.primaryTrack.removeAt(i);
                return;
            }
        }

    }
    
    /**
     * Only tabs other than the visible one get an alert badge, and none do while activeTab is
     * null; pendingRepaint is set in every case.
     */
    public final void markTabDirty(TabbedChatPanel.SpeechBubble2 tab)
    {
        if(activeTab != null && activeTab != tab)
            tab.alert = true;
        pendingRepaint = true;
    }

    /**
     * Drops the shared button and the repaint flag.
     */
    public static void clears()
    {
        titleLabel = null;
        pendingRepaint = false;
    }
 
    /**
     * Runs once when the class loads, so the statics are set before any instance exists.
     */
    static 
    {
        Static.regClass(98);
        initStatics();
    }
}
