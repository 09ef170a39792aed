/*
 * A four-tab window that sizes itself to the screen, builds four list panels bound to one actor's
 * data, and draws a tab strip above a shared content box. Key presses and pointer taps on the
 * strip go through selectTab, which swaps the active panel, rebuilds the widget list and resets
 * that panel's counters. paint and tick handle the panel in previous first, then the active tab.
 * requestRedraw marks inactive tabs as alerted so paint draws a marker on them, and tick clears
 * the mark once that tab is active. The static helpers search or edit the local player's active
 * profile inventory.
 */
package game21;

public final class TabMenu extends ChatPanel2
{

    public TabMenu(ActorData actorData)
    {
        children = new ObjectList();
        owner = actorData;
        width = 240;
        height = 220;
        selectedIndex = 0;
        // The window is clamped to the screen: width to the full screen width, height to the
        // screen below the header minus a 10 px margin.
        if(width > GameCanvas.screenWidth)
            width = GameCanvas.screenWidth;
        if(height > (GameCanvas.screenHeight - MainCanvas.headerHeight) - 10)
            height = (GameCanvas.screenHeight - MainCanvas.headerHeight) - 10;
        x = GameCanvas.centerX - width / 2;
        // With pointer input the window is centred vertically; without it the window is raised by
        // half the header height.
        if(MainCanvas.hasPointerEvents)
            y = GameCanvas.centerY - height / 2;
        else
            y = (GameCanvas.centerY - height / 2) - MainCanvas.headerHeight / 2;
        headerHeight = 24;
        contentX = x + headerHeight + padding;
        contentY = y + headerHeight + padding;
        // Worked example with padding 4: contentHeight = 220 - 24 - 4 - 8 = 184.
        contentHeight = ((height - headerHeight) - padding) - (padding << 1);
        contentWidth = (width - (headerHeight << 1)) - (padding << 1);
        // four tabs share the width; the content width is snapped to a multiple of the tab width
        tabWidth = (contentWidth + (padding << 1)) / 4;
        // With padding 4: contentWidth = 240 - 48 - 8 = 184, tabWidth = (184 + 8) / 4 = 48, and
        // contentWidth becomes 192 - 8 = 184 again.
        contentWidth = (tabWidth << 2) - (padding << 1);
        rowsVisible = contentHeight / MainCanvas.rowHeight + 2;
        statsPanel = new ChatBox(TextResources.ChatLabel);
        statsPanel.setBounds(contentX, contentY, contentWidth, contentHeight, padding, rowsVisible);
        // The order in which panels are added fixes each tab's index, which paint uses for the
        // icon frame and hover uses for hit-testing.
        tabs.clear();
        tabs.add(statsPanel);
        skillsPanel = new ShopPanel(TextResources.BrothersLabel);
        skillsPanel.setBounds(contentX, contentY, contentWidth, contentHeight, padding, rowsVisible);
        tabs.add(skillsPanel);
        inventoryPanel = new ClanInfoPanel(TextResources.InfoLabel, BattleScreen.localPlayer.activeProfile);
        inventoryPanel.setBounds(contentX, contentY, contentWidth, contentHeight, padding, rowsVisible);
        tabs.add(inventoryPanel);
        equipPanel = new MessageListView(TextResources.InfoLabel);
        equipPanel.setBounds(contentX, contentY, contentWidth, contentHeight, padding, rowsVisible);
        tabs.add(equipPanel);
        tabs.size();
        tabs.size();
        selectedIndex = 0;
        // The header is the close widget with id 5; onRelease reacts to that id.
        header = new Widget(TextResources.CloseLabel, 5, this);
        if(MainCanvas.hasPointerEvents)
        {
            // On pointer devices the close button sits 13 px in from the top-right corner.
            header.configure(x + (width - 13), y + 13, CardPanel.titleFont, "");
        } else
        {
            // Without a pointer the widget is placed by PanelRenderer and also stored in
            // fireImages.
            header = PanelRenderer.positionComponent(header, 2);
            fireImages = header;
        }
        rebuildChildren();
        // The panel names do not match their data: skillsPanel shows inventory, statsPanel shows
        // equipment and equipPanel shows skills.
        skillsPanel.entries = owner.inventory;
        inventoryPanel.actorData = owner;
        statsPanel.entries = owner.equipment;
        equipPanel.entries = owner.skills;
        pvpIcons = header;
    }

    public final void onRelease(int menuItem, int commandId)
    {
        // Only id 5, the close widget, has an effect; commandId is ignored.
        switch(menuItem)
        {
        case 5:
            MainCanvas.gameState.activate();
            // fall through

        default:
            return;
        }
    }

    public final void paint(Painter graphics)
    {
        if(previous != null)
            previous.paint(graphics);
        MainCanvas.resetClip(graphics);
        CardPanel.drawScrollBox(graphics, x, y, width, height);
        PanelRenderer.drawThemedBox(graphics, contentX - padding, contentY - padding, contentWidth + (padding << 1) - 1, contentHeight + (padding << 1), (byte)0, 4);
        // The clip covers just the tab strip, leaving half a header width free at each side.
        graphics.setClip(x + headerHeight / 2, y, width - headerHeight, headerHeight + (padding << 1));
        for(int i = 0; i < tabs.size(); i++)
        {
            MenuEntry panelComponent = (MenuEntry)tabs.get(i);
            int offset = 0;
            // An offset of 1 selects the second 19 px row of the sprite to highlight the selected
            // tab.
            if(i == selectedIndex)
                offset = 1;
            graphics.drawRegion(PanelRenderer.spareSprite33, 0, offset * 19, 25, 19, 0, (contentX - padding) + i * tabWidth, (y + headerHeight) - 18, 0);
            // The same 25 px cap is drawn with transform 2, flush with the tab's right edge.
            graphics.drawRegion(PanelRenderer.spareSprite33, 0, offset * 19, 25, 19, 2, ((contentX - padding) + i * tabWidth + tabWidth) - 25, (y + headerHeight) - 18, 0);
            // The icon frame is (i << 1) + offset, so tab 2 uses frame 4 when idle and frame 5
            // when selected.
            PanelRenderer.spareTexture91.drawTexture((i << 1) + offset, (contentX - padding) + i * tabWidth + tabWidth / 2, y + headerHeight / 2 + 3, 0, 3, graphics);
            if(panelComponent.alerted)
                graphics.drawImage(ItemActionPanel.marker, (contentX - padding) + i * tabWidth + 5, y + 7, 0);
        }

        MainCanvas.resetClip(graphics);
        if(selectedTab != null)
        {
            MainCanvas.resetClip(graphics);
            selectedTab.paint(graphics);
        }
        // Widgets are not drawn while a dialog is open.
        if(!MainCanvas.hasDialogOpen())
        {
            for(int i = 0; i < children.size(); i++)
            {
                Widget widget = (Widget)children.get(i);
                widget.draw(graphics, widget.posX, widget.posY);
            }

        }
    }

    public final void tick()
    {
        if(previous != null)
            previous.tick();
        if(selectedTab != null)
        {
            selectedTab.tick();
            if(selectedTab.alerted)
                selectedTab.alerted = false;
        }
        CardPanel.shadowPalette.reset();
    }

    public final void handleKeyPress()
    {
        // The old index is kept so selectTab runs only when the index actually changes.
        int selectedIndex = this.selectedIndex;
        if(MainCanvas.keyPressed[4])
        {
            // Key 4 steps left and key 6 steps right. Each key is cleared so it is not read twice,
            // and the index stops at either end without wrapping.
            MainCanvas.clearKeyAt(4);
            if(this.selectedIndex > 0)
                this.selectedIndex--;
        } else
        if(MainCanvas.keyPressed[6])
        {
            MainCanvas.clearKeyAt(6);
            if(this.selectedIndex < tabs.size() - 1)
                this.selectedIndex++;
        }
        if(selectedIndex != this.selectedIndex)
            selectTab(this.selectedIndex);
        if(selectedTab != null)
            selectedTab.handleKeyPress();
        handleKeysBase();
        handleShortcut();
    }

    public final void handleHover()
    {
        if(children != null)
        {
            for(int i = 0; i < children.size(); i++)
                ((Widget)children.get(i)).updateInput();

        }
        if(selectedTab != null)
            selectedTab.handleHover();
        // a tap on the tab bar selects the tab under the pointer
        if(MainCanvas.pointerTapped && MainCanvas.wasPointerInArea(contentX - padding, (y + headerHeight) - 24, contentWidth + (padding << 1), 28))
        {
            // Example: with tabWidth 48, a tap 100 px past the strip's left edge gives index 2.
            int x = MainCanvas.pointerX - (contentX - padding);
            int index = x / tabWidth;
            // Taps past the last tab fall outside the range and are ignored, but the tap is still
            // consumed.
            if(index >= 0 && index < tabs.size())
            {
                selectedIndex = index;
                selectTab(selectedIndex);
            }
            MainCanvas.pointerTapped = false;
        }
    }

    /**
     * selectedIndex is stored even when it is out of range, but selectedTab only changes for a
     * valid index.
     */
    public final void selectTab(int index)
    {
        selectedIndex = index;
        if(index >= 0 && index < tabs.size())
        {
            selectedTab = (MenuEntry)tabs.get(index);
            rebuildChildren();
            selectedTab.resetCounters();
        }
    }

    private void rebuildChildren()
    {
        // The list is rebuilt so it holds only the header widget.
        children.clear();
        children.add(header);
    }

    public static SocialEntry findItemById(short id)
    {
        // Without an active profile no lookup is possible, so null is returned.
        if(BattleScreen.localPlayer.activeProfile == null)
            return null;
        for(int i = 0; i < BattleScreen.localPlayer.activeProfile.inventory.size(); i++)
        {
            SocialEntry inventoryItem = (SocialEntry)BattleScreen.localPlayer.activeProfile.inventory.get(i);
            // Entries with uid -1 never match, even when id is -1; the first match wins.
            if(inventoryItem.uid != -1 && inventoryItem.uid == id)
                return inventoryItem;
        }

        return null;
    }

    public static SocialEntry findItemByName(String name)
    {
        if(BattleScreen.localPlayer.activeProfile == null)
            return null;
        for(int i = 0; i < BattleScreen.localPlayer.activeProfile.inventory.size(); i++)
        {
            SocialEntry inventoryItem = (SocialEntry)BattleScreen.localPlayer.activeProfile.inventory.get(i);
            // Matching uses the exact full name; the first match is returned.
            if(name.compareTo(inventoryItem.name) == 0)
                return inventoryItem;
        }

        return null;
    }

    public static void removeItemByName(String name)
    {
        if(BattleScreen.localPlayer.activeProfile == null)
            return;
        for(int i = 0; i < BattleScreen.localPlayer.activeProfile.inventory.size(); i++)
        {
            SocialEntry inventoryItem = (SocialEntry)BattleScreen.localPlayer.activeProfile.inventory.get(i);
            if(inventoryItem.name.compareTo(name) == 0)
            {
                // Only the first entry with that name is removed.
                BattleScreen.localPlayer.activeProfile.inventory.removeAt(i);
                return;
            }
        }

    }

    public final void requestRedraw(MenuEntry panelComponent)
    {
        // An alert is set only when another tab is active; with no tab selected, nothing is
        // marked.
        if(selectedTab != null && selectedTab != panelComponent)
            panelComponent.alerted = true;
        TabMenu.needsRedraw = true;
    }

    public static void resetRedrawFlag()
    {
        TabMenu.needsRedraw = false;
    }

    public static void clears()
    {
        // The header widget is static and shared by every instance; the constructor overwrites it
        // each time.
        header = null;
        needsRedraw = false;
    }

    static 
    {
        Static.regClass(98);
        cinitclone();
    }

    public static void cinitclone()
    {
        Loader.load(132);
        // needsRedraw starts out cleared whenever the class is initialised.
        resetRedrawFlag();
    }

    private static Widget header;
    private ActorData owner;
    public ChatBox statsPanel;
    public ShopPanel skillsPanel;
    public ClanInfoPanel inventoryPanel;
    public MessageListView equipPanel;
    public static boolean needsRedraw;
    private ObjectList children;
}
