package game26;

/***
 * Detail panel listing the rewards of an auction entry.
 */
public final class AuctionDetailPanel extends LayoutPanel {
    private int listHeight;  // Height of the scrollable list area
    private ChatMessage item;  // Item entry associated with this panel
    private ActionButton closeButton;  // Close button instance
    private Scroller2 scrollBar;  // Scrollbar for vertical scrolling

    private int rowPadding;  // Horizontal inset of the list rows
    private ProgressBar scrollIndicator = new ProgressBar();
    // Button list
    private ObjectList buttons = new ObjectList();  // Active buttons for interaction
    // Current state
    private int selectedIndex;  // Index of the currently selected button
    private int scrollOffset = 0;  // Vertical scroll offset

    static {
        Static.regClass(123);
        cinitclone();
    }

    public static void resetStatics() {
    }
    public static void cinitclone() {
        Loader.addValue(73);
        resetStatics();
    }

    public static void clears() {
    }

    /**
     * Requires ItemListPanel3.instance to exist, since the size is copied from it.
     */
    public AuctionDetailPanel(byte kind, ChatMessage item) {
        // Call parent constructor with specified kind
        super(kind);

        // Store the item entry associated with this panel
        this.item = item;

        // Set panel width based on the list panel
        if (ItemListPanel3.instance.width > 180) { 
            width = ItemListPanel3.instance.width - 20; 
        } else {
            width = ItemListPanel3.instance.width; 
        }
        height = ItemListPanel3.instance.height;  // Set panel height

        // Center the panel on the screen horizontally and vertically
        this.x = LoopCanvas.centerX - width / 2;
        this.y = LoopCanvas.centerY - height / 2;

        // Initialize selected index and scroll offset
        selectedIndex = 0;  // First button selected
        scrollOffset = 0;   // No initial scroll

        // Set padding and list height for row layout
        padding = 29;  // Row height
        rowPadding = 5;
        // The list gets the height left after 80 px of header and title, and one button row.
        listHeight = height - 80 - ActionButton.defaultHeight ;  // Area reserved for scrollable list

        // Initialize the close button
        closeButton = new ActionButton(Strings.closeLabel, -1, this);  
        buttons.clear();  // Clear existing buttons
        buttons.add(closeButton);  // Add close button to button list
        layoutItems(0, buttons);  // Layout buttons within the panel

        // initialize content for scroller
        int contentHeight = item.badge.count * padding - listHeight + (rowPadding << 1);
        scrollBar = new Scroller2(x + 10, y + 68, width - 20 - rowPadding, listHeight, contentHeight, true); 
        // set bounds for scroll indicator            
        scrollIndicator.setBounds(x + width - 10, y + 69, listHeight);
        // Labels are wrapped for all entries but drawn only up to badge.count. badge.count must
        // not exceed entries.size().
        for (int i = 0; i < item.badge.entries.size(); i++) {
            SignEntity label = (SignEntity) item.badge.entries.get(i);    
            InventoryItem menuItem = label;
            label.labelLines = Fonts.fontDetail.wrapText(new StringBuffer(String.valueOf(menuItem.quantity)).append(" ").append(menuItem.baseName).toString(), width - 70);
        }
    }

    public final void onRelease(int actionType, int index) {
        // Handle action release based on action type
        switch (actionType) {
            case -1:
                // Action -1 closes by handing the pending action back to the list panel.
                ItemListPanel3.instance.handleAction(PirateGame.pendingAction);
                break;  // Exit panel
            case 0:
                // Send receive request to server
                Network.getInstance().sendByteCommand((byte) item.messageId);  
                break;
        }
    }

    public final void render(GraphicsWrapper gfx) {
        // Draw previous screen if it exists
        if (previousScreen != null) {
            previousScreen.render(gfx);
        }

        // Set up graphics translation for UI rendering
        PirateGame.translateGraphics(gfx);  

        // Draw the main panel frame
        InterfaceDrawer.drawFramedPanel(gfx, x, y, width, height, 0);  

        // Draw title bar with rewards label
        gfx.setColor(-805042);
        gfx.fillRoundRect(x + 10, y + 16, width - 20, 16);
        InterfaceDrawer.drawOutlinedText(gfx, Strings.rewardLabel, x + width / 2, y + 18, 2, 6, 5);  

        // Draw item description and received label
        Fonts.FontRenderer.drawText(gfx, new StringBuffer(String.valueOf(Strings.rubyEarnedLabel)).append(" ").append(PlayScreen.formatNumber(item.badge.weight)).append(" ").toString(), x + 10, y + 38, 0);  
        Fonts.FontRenderer.drawText(gfx, Strings.receivedLabel, x + 10, y + 38 + 14, 0);  

        // Draw list area frame
        InterfaceDrawer.drawFrame(gfx, x + 10, y + 38 + 30, width - 20 - rowPadding, listHeight, (byte) 0, 4);  

        // Set up clipping area for scrollable list
        PirateGame.translateGraphics(gfx);  
        // The clip matches the list frame. The translation then shifts the rows up by the scroll
        // offset.
        gfx.setClip(x + 10, y + 68, width - 20 - rowPadding, listHeight);
        gfx.translate(0, -scrollBar.targetOffset);  // Apply vertical scroll  

        // Draw scrollable list of items
        drawBidList(gfx, x + 10, y + 73);  

        // Reset graphics translation
        PirateGame.translateGraphics(gfx);  

        // Draw scroll indicator if scrolling is enabled
        PirateGame.translateGraphics(gfx);  
        // The indicator is shown only when the content is taller than the list.
        if (scrollBar.maxOffset > 0) {
            scrollIndicator.draw(gfx);  
        }

        // Draw buttons
        if (buttons != null) {
            for(int i = 0; i < buttons.size(); i++) {
                ActionButton btn = (ActionButton) buttons.get(i);
                btn.draw(gfx, btn.x, btn.y);
            }
        }
    }

    private void drawBidList(GraphicsWrapper gfx, int x, int y) {
        // Check if item is null
        if (item == null) {
            return;
        }

        // Iterate through items
        for (int i = 0; i < item.badge.count; i++) {
            ((SignEntity) item.badge.entries.get(i)).drawLabel(gfx, x + rowPadding, y);
            // Increment Y position
            y += padding;
        }
    }

    public final void update() {
        // Update previous screen
        if (previousScreen != null) {
            previousScreen.update();  
        }

        super.update();
        // Update scroll bar
        scrollBar.applySpring();
        scrollIndicator.setValue(scrollBar.targetOffset, scrollBar.maxOffset);
    }

    public final void activateSelected() {
        // Check if buttons exist
        if (buttons != null) {

            int buttonsCount = buttons.size();
            // Check for pointer activation
            if (PirateGame.isPointerActive()) {
                // Check if buttons are present
                if (buttonsCount > 0) {
                    int selectedIndex = this.selectedIndex;

                    // Handle navigation with left and right keys
                    boolean moveLeft = PirateGame.isMoveGroupHeld(0);
                    if (moveLeft) {
                        // Left and right move the button selection. The hold is released so one
                        // press moves one step.
                        this.selectedIndex--;
                        PirateGame.releaseMoveGroup(0);
                    } else {
                        boolean moveRight = PirateGame.isMoveGroupHeld(2);
                        if (moveRight) {
                            this.selectedIndex++;
                            PirateGame.releaseMoveGroup(2);
                        }
                    }
                    // Clamp selected index within bounds
                    this.selectedIndex = InterfaceDrawer.clamp(this.selectedIndex, buttonsCount - 1, false);

                    // Update button highlight if selection changed
                    if (selectedIndex != this.selectedIndex && PirateGame.isPointerActive()) {
                        for (int i = 0; i < buttonsCount; i++) {
                            ActionButton button = (ActionButton) buttons.get(i);
                            if (i == this.selectedIndex) {
                                button.hovered = true;
                            } else {
                                button.hovered = false;
                            }
                        }
                    }
                }
            }
        }
        boolean needsRefresh = false;

        // Handle scrolling with up and down keys
        if (PirateGame.isMoveGroupHeld(1))  // Scroll up
        {
            // Up and down step one reward row at a time, and the view recentres on that row.
            scrollOffset--;
            PirateGame.releaseMoveGroup(1);
            needsRefresh = true;
        } else if (PirateGame.isMoveGroupHeld(3))  // Scroll down
        {
            scrollOffset++;
            PirateGame.releaseMoveGroup(3);
            needsRefresh = true;
        }

        // Apply scroll logic if needed
        if (needsRefresh) {
            scrollOffset = InterfaceDrawer.clamp(scrollOffset, item.badge.count - 1, false);
            // Adjust scroll position
            scrollBar.setOffset((scrollOffset + 1) * padding - listHeight / 2);
        }

        // Handle key press for button activation
        if (PirateGame.keyHit[5]) {
            PirateGame.clearKeyHit(5);  // Reset key state
            // Trigger action for currently selected button
            if (buttons != null && selectedIndex < buttons.size()) {
                ((ActionButton) buttons.get(selectedIndex)).activate();
            }
        }

        // Re-validate the selected index
        refreshSelection();
    }

    public final void updateHover() {
        // Call parent updateHover method
        super.updateHover();  

        // Update scroll tracking
        scrollBar.updateTrackingPrimary();  

        // Update buttons
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                ActionButton b1;
                (b1 = (ActionButton) buttons.get(i)).update();
            }
            return;
        }
    }
}
