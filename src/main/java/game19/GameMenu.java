/*
 * Builds a centred four-tab window over the given ItemData, with a close button, and lets the
 * player switch tabs by key or tap. The constructor sizes the window from the screen, gives all
 * four tabs the same content rectangle, and hands each tab one of the session's lists or the
 * session itself. Each frame, activateSlot handles left/right keys, updateSlots handles taps and
 * widget input, and drawPanel paints the tab strip, the active tab and the widgets. The static
 * helpers search and edit the local player's listA, not the session passed in, and share the
 * refreshNeeded flag with notifyTab.
 */
package game19;

public final class GameMenu extends ChatPanel3
{

    public static final int CMD_CLOSE = 5;

    /**
     * Static, so the button is shared by all instances and each new menu overwrites it; clears()
     * drops it.
     */
    private static MenuItem closeButton17;
    private ItemData session;
    public ChatPanel2 statsTab;
    public ItemListPanel itemsTab;
    public ClanInfoPanel skillsTab;
    public ChatView questTab;
    private ObjectList widgets = new ObjectList();
    /**
     * Flag set if any change in items
     * cờ báo hiệu nếu có thay đổi trong items
     */
    public static boolean refreshNeeded=false;
        

    public static void clearRefreshFlag(){
        refreshNeeded = false;
    }

    public static void initStaticFields(){
        StaticInit.register(132);
        clearRefreshFlag();
    }

    public GameMenu(ItemData localIt)
    {
        session = localIt;
        itemIndex = 0;
        width = 240;
        height = 220;

        // Shrinks the window to fit the screen, leaving the top bar plus 10 pixels clear
        // vertically.
        if (width > MainCanvas.screenWidth)
            width = MainCanvas.screenWidth;
        if (height > (MainCanvas.screenHeight - GameMain.topBarHeight - 10))
            height = (MainCanvas.screenHeight - GameMain.topBarHeight - 10);
        
        left = MainCanvas.centerX - width / 2;
        // Without a pointer, the window sits half a top-bar height higher than when centred.
        if (GameMain.hasPointer)        
            top = MainCanvas.centerY - height / 2;
        else
            top = MainCanvas.centerY - height / 2 - GameMain.topBarHeight / 2;
        tabHeight = 24;
        contentLeft = left + tabHeight + padding;
        contentTop = top + tabHeight + padding;
        contentHeight = height - tabHeight - padding - padding - padding;
        contentWidth = width - tabHeight - tabHeight - padding - padding;

        // Rounds the content width down so four equal tabs span exactly contentWidth plus both
        // paddings. With width clamped to 230 and padding 4, contentWidth is 174, tabWidth is
        // (174+8)/4 = 45, and contentWidth becomes 45*4-8 = 172.
        tabWidth = (contentWidth + padding + padding) / 4;
        contentWidth = tabWidth * 4 - (padding << 1);

        // Two more lines than fit whole rows of the content height.
        visibleLines = (contentHeight / GameMain.rowHeight)+2;
        statsTab = new ChatPanel2(GameStrings.chat);

        statsTab.setBounds(contentLeft, contentTop, contentWidth, contentHeight, padding, visibleLines);
        
        tabs.clear();
        tabs.add(statsTab);

        itemsTab = new ItemListPanel(GameStrings.itemLocal);

        itemsTab.setBounds(contentLeft, contentTop, contentWidth, contentHeight, padding, visibleLines);
        tabs.add(itemsTab);

        skillsTab = new ClanInfoPanel(GameStrings.itemWorld, GameView.localPlayer.itemData);

        skillsTab.setBounds(contentLeft, contentTop, contentWidth, contentHeight, padding, visibleLines);
        tabs.add(skillsTab);

        questTab = new ChatView(GameStrings.itemWorld);

        questTab.setBounds(contentLeft, contentTop, contentWidth, contentHeight, padding, visibleLines);
        tabs.add(questTab);
        tabs.size();
        tabs.size();
        itemIndex = 0;

        closeButton17 = new MenuItem(GameStrings.close, CMD_CLOSE, this);
        if (GameMain.hasPointer){
            closeButton17.setLayout(left + width - 13, top + 13, HudScreen.fontRegular, "");
        }
        else{
            // Without a pointer, positionSlot returns the button that is kept, and it also becomes
            // baseButton.
            closeButton17 = UiRenderer.positionSlot(closeButton17, 2);
            baseButton = closeButton17;
        }
        buildWidgets();
        
        // Lists are bound after the tabs exist; listA feeds the items tab that the static helpers
        // search.
        itemsTab.items = this.session.listA;
        this.skillsTab.info = this.session;
        this.statsTab.items = this.session.listB;
        this.questTab.items = this.session.listC;

        mainButton = closeButton17;
    }

    @Override
    public final void onRelease(int i, int j)
    {        
        // Only CMD_CLOSE is handled; any other id does nothing.
        switch(i)
        {
            case CMD_CLOSE:
                GameMain.hud.initResources();
                break;
        }
    }

    /*
     * vẽ menu Item trong game
     */
    public final void drawPanel(ScreenGraphics graphics)
    {
        // Draws the underlying panel first, so this window appears on top of it.
        if(previous != null)
            previous.drawPanel(graphics);
        GameMain.paintScene(graphics);
        HudScreen.drawFrame(graphics, left, top, width, height);
        UiRenderer.drawBorderedBox(graphics, contentLeft - padding, contentTop - padding, contentWidth + (padding + padding) - 1, contentHeight + padding + padding, (byte)0,  4);
        // Clips drawing to the tab strip above the content box; the tab graphics below rely on
        // this clip.
        graphics.setClip(left + tabHeight / 2, top, width - tabHeight, tabHeight + padding + padding);
        for(int i = 0; i < tabs.size(); i++)
        {
            ChatPanel gametab = (ChatPanel)tabs.get(i);
            // k is 1 for the selected tab; it picks the second 19-pixel row of the tab sprite and
            // the second label glyph.
            int k = 0;
            if(i == itemIndex) k = 1;
            ///// vẽ background cho tab Item
            graphics.drawRegion(UiRenderer.sprite33, 0, k * 19, 25, 19, 0, contentLeft - padding + (i * tabWidth), top + tabHeight-18, 0);
            // Draws the right end of each tab, ending 25 pixels before the next tab begins, with
            // transform 2 instead of 0.
            graphics.drawRegion(UiRenderer.sprite33, 0, k * 19, 25, 19, 2, (contentLeft - padding + (i * tabWidth)) + tabWidth - 25, top + tabHeight-18, 0);
            /////// vẽ label cho từng tab
            UiRenderer.fontSet91.drawGlyphs(i * 2 + k, (contentLeft - padding + (i * tabWidth)) + tabWidth / 2, (top + tabHeight / 2)+3, 0, 3, graphics);
            ///////vẽ hình NEW ở trên góc của tab
            if(gametab.notify) graphics.drawImage(ActionPanel.badgeImage, contentLeft - padding + (i * tabWidth) + 5, top + 7, 0);
        }

        GameMain.paintScene(graphics);
        //////Vẽ ndung của tab Item
        if(activeTab != null)
        {
            GameMain.paintScene(graphics);
            activeTab.drawPanel(graphics);
        }
        // Widgets are hidden while a modal screen is up.
        if(!GameMain.hasModalScreen())
            for (int i = 0; i < widgets.size(); i++)
            {
                MenuItem item;
                item = (MenuItem)widgets.get(i);
                item.drawAt(graphics, item.posX, item.posY);
            }
    }

    public final void reset()
    {
        if(previous != null)
            previous.reset();
        if(activeTab != null)
        {
            activeTab.reset();
            // Showing a tab clears its notify badge.
            if(activeTab.notify)
                activeTab.notify = false;
        }
        HudScreen.shadowPaint.reset();
    }

    public final void activateSlot()
    {
        int i;
        i = itemIndex;
        // Key 4 moves one tab left and key 6 one tab right; the index stays between 0 and the last
        // tab, and each key is cleared so one press moves once.
        if(GameMain.keyPressed[4])
        {
            GameMain.clearKey(4);
            if(itemIndex > 0)
                itemIndex--;
        } else
        if(GameMain.keyPressed[6])
        {
            GameMain.clearKey(6);
            if(itemIndex < tabs.size() - 1)
                itemIndex++;
        }

        // selectTab runs only when the index really changed, so widgets are not rebuilt every
        // frame.
        if(i != itemIndex)
            selectTab(itemIndex);
        if(activeTab != null)
            activeTab.activateSlot();
        updateButtons();
        updateState();
    }

    public final void updateSlots()
    {
        if(widgets != null)
            for(int i = 0; i < widgets.size(); i++)
            {
                MenuItem widget = (MenuItem)widgets.get(i);
                widget.updateInput();
            }

        if(activeTab != null)
            activeTab.updateSlots();
        // A tap in the 28-pixel band starting tabHeight-24 above the content's top edge picks a
        // tab by column. With tabWidth 48, a tap 100 pixels right of the strip's left edge gives
        // 100/48 = 2.
        if(GameMain.pointerReleased
                && GameMain.isTapInside(contentLeft - padding, top + tabHeight - 24, contentWidth + (padding << 1), 28))
        {
            int i;
            i = (GameMain.pointerX - (contentLeft - padding)) / tabWidth;
            if(i >= 0 && i < tabs.size())
            {
                itemIndex = i;
                selectTab(itemIndex);
            }
            // Consumes the release even when it falls outside every tab, so later handlers do not
            // act on it.
            GameMain.pointerReleased = false;
        }
    }


    public final void selectTab(int i)
    {
        // The index is stored even when out of range; activeTab changes only for a valid index.
        itemIndex = i;
        if(i >= 0 && i < tabs.size())
        {
            activeTab = (ChatPanel)tabs.get(i);
            buildWidgets();
            activeTab.resetPause();
        }
    }

    private void buildWidgets()
    {
        // Rebuilt on each tab change; only the close button is ever added.
        widgets.clear();
        widgets.add(closeButton17);
    }

    /**
     * Returns the first listA entry whose key equals index, or null when there is no item data or
     * no match. Entries with key -1 are skipped, so passing -1 always gives null.
     */
    public static Contact findItemById(short index){
        if (GameView.localPlayer.itemData == null) {
            return null;
        }
        for (int i = 0; i < GameView.localPlayer.itemData.listA.size(); i++) {
            Contact contact = (Contact) GameView.localPlayer.itemData.listA.get(i);
            if (contact.key == -1) {
                continue;
            }
            if (contact.key == index) {
                return contact;
            }
        }
        return null;
    }

    /**
     * Returns the first listA entry whose name equals name; name must be non-null, because
     * compareTo is called on it.
     */
    public static Contact findItemByName(String name){
        if (GameView.localPlayer.itemData == null) {
            return null;
        }
        for (int i = 0; i < GameView.localPlayer.itemData.listA.size(); i++) {
            Contact contact = (Contact) GameView.localPlayer.itemData.listA.get(i);
            if (name.compareTo(contact.name) == 0) {
                return contact;
            }
        }
        return null;
    }

    /**
     * Removes only the first entry with a matching name; the loop stops right away, so the shift
     * from removeAt does no harm.
     */
    public static void removeItemByName(String name){
        if (GameView.localPlayer.itemData == null) {
            return;
        }
        for (int i = 0; i < GameView.localPlayer.itemData.listA.size(); i++) {
            Contact contact = (Contact) GameView.localPlayer.itemData.listA.get(i);
            if (contact.name.compareTo(name) == 0) {
                GameView.localPlayer.itemData.listA.removeAt(i);
                break;
            }
        }
    }

    /**
     * Badges a tab only when another tab is showing; refreshNeeded is set in every case.
     */
    public final void notifyTab(ChatPanel gVListener)
    {

        if(activeTab != null && activeTab != gVListener)
            gVListener.notify = true;
        refreshNeeded = true;
    }

    public static void clears(){
        closeButton17 = null;        
        refreshNeeded = false;
    }

    static {
        
        Static.regClass(98);
        initStaticFields();
    }
}
