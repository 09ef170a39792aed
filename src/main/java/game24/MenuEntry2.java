/*
 * Base for panel entries: it holds the geometry, the scroll physics and a list of ChatEntry lines,
 * and its setBounds, reset, drawArrows, configure and resetDelay are empty hooks that subclasses
 * override. Text arrives through addItems for incoming lines or submitMessage for the local input
 * field. Each is wrapped to the chat panel width, split into ChatEntry lines with a style byte and
 * appended; updateScrollLimit then recomputes the range. When this entry is the one the chat panel
 * shows, updateScrollbar keeps the view in place or at the bottom. drawButton paints a coloured
 * framed box for a style index from 0 to 9.
 */
package game24;

public class MenuEntry2 extends InterfaceDrawer
{
    public int shadowOffset;
    public int x;
    public int y;
    public int width;
    public int height;
    public int rowHeight;
    public int padding;
    public int selectedIndex;
    public ScrollPhysics scrollBar;
    public ObjectList items;
    public String title;
    public String shortTitle;
    public String abbreviatedTitle;
    /**
     * Set together with hasPendingNotice, from MathUtil.randomRange(1, 11), when a line arrives
     * while this entry is not on screen.
     */
    public byte pendingAction;
    public boolean hasPendingNotice;
    public TextField2 ownerLabel;
    public byte kind;
    public int maxScroll;
    /**
     * Counts lines for fixed-style entries so that pickStyle can alternate between two styles.
     */
    private int styleCounter;
    /**
     * 1 when the constructor text matches the guild, incoming-messages or guild-master label,
     * otherwise 0.
     */
    private byte fixedStyle;
    public ScrollBar2 actionList;
    
    /**
     * shortTitle keeps the first 5 characters. A text of 10 or more characters is abbreviated to 9
     * plus "...", so "Conversation" becomes "Conversat...". Kind 0 gets an input field across the
     * bottom of the chat panel, and kind 2 shows the add-friend label as its title. Game.chatPanel
     * must exist before construction.
     */
    public MenuEntry2(final String text, final byte kind) {
        this.shadowOffset = 5;
        this.items = new ObjectList((byte)0);
        this.pendingAction = -1;
        this.hasPendingNotice = false;
        this.kind = 0;
        this.maxScroll = 0;
        this.styleCounter = 0;
        this.fixedStyle = 0;
        this.actionList = new ScrollBar2();
        this.title = text;
        this.kind = kind;
        this.shortTitle = text;
        if (text.length() >= 5) {
            this.shortTitle = text.substring(0, 5);
        }
        this.abbreviatedTitle = text;
        if (text.length() >= 10) {
            this.abbreviatedTitle = new StringBuffer(String.valueOf(text.substring(0, 9))).append("...").toString();
        }
        if (this.kind == 0) {
            this.ownerLabel = new TextField2(Game.chatPanel.x, Game.chatPanel.y + Game.chatPanel.height - TextField2.getFieldHeight() - Game.chatPanel.padding / 2, Game.chatPanel.width);
        }
        else if (this.kind == 2) {
            this.title = GameTexts.addFriendLabel;
        }
        if (text.compareTo(GameTexts.guildLabel) == 0 || text.compareTo(GameTexts.incomingMessagesLabel) == 0 || text.compareTo(GameTexts.guildMasterLabel) == 0) {
            this.fixedStyle = 1;
        }
        else {
            this.fixedStyle = 0;
        }
        this.actionList.setup(Game.chatPanel.x + Game.chatPanel.width + (Game.chatPanel.padding << 1), Game.chatPanel.y, Game.chatPanel.height);
    }
    
    /**
     * Empty text adds nothing. A non-negative n is used as the style directly, and a negative n
     * lets pickStyle choose by the sender name s.
     */
    public final void addItems(final String text, final String s, final int n) {
        if (text.length() > 0) {
            final String[] wrapText = Fonts.bodyFont.wrapText(text, Game.chatPanel.width);
            byte b;
            if (n >= 0) {
                b = (byte)n;
            }
            else {
                b = this.pickStyle(s);
            }
            final ChatEntry[] toItems;
            if ((toItems = toItems(wrapText, b)) != null) {
                for (int i = 0; i < toItems.length; ++i) {
                    this.items.add(toItems[i]);
                }
            }
            this.updateScrollLimit();
            // The view moves only when the content overflows and this entry is the one the chat
            // panel is showing.
            if (this.maxScroll > 0 && Game.activeTab == Game.chatPanel && Game.chatPanel.ownerLabel != null && Game.chatPanel.ownerLabel == this) {
                Game.chatPanel.updateScrollbar(wrapText.length, (byte)1);
            }
            // flag unread lines when this entry is not the one on screen
            if (((Game.chatPanel.ownerLabel != null && Game.chatPanel.ownerLabel != this) || Game.activeTab != Game.chatPanel) && this.title.compareTo(GameTexts.incomingMessagesLabel) != 0) {
                this.hasPendingNotice = true;
                this.pendingAction = (byte)MathUtil.randomRange(1, 11);
            }
        }
    }
    
    /**
     * Prefixes the session name to the field text, wraps it and appends it locally, then sends the
     * title with the raw text. The field is cleared even when it was empty, and in that case
     * nothing is sent.
     */
    public final void submitMessage(final String s) {
        String s2 = "";
        if (this.ownerLabel != null) {
            s2 = this.ownerLabel.getText();
        }
        if (s2.length() > 0) {
            final String[] wrapText = Fonts.bodyFont.wrapText(new StringBuffer(String.valueOf(GameScene.session.name)).append(": ").append(s2).toString(), Game.chatPanel.width);
            final ChatEntry[] toItems;
            if ((toItems = toItems(wrapText, this.pickStyle(s))) != null) {
                for (int i = 0; i < toItems.length; ++i) {
                    this.items.add(toItems[i]);
                }
            }
            this.updateScrollLimit();
            if (Game.activeTab == Game.chatPanel && Game.chatPanel.ownerLabel != null && Game.chatPanel.ownerLabel == this) {
                Game.chatPanel.updateScrollbar(wrapText.length, (byte)1);
            }
            MessageSender.getInstance().sendStringPair(this.title, s2);
        }
        if (this.ownerLabel != null) {
            this.ownerLabel.setText("");
        }
    }
    
    public final void updateScrollLimit() {
        // Each line takes uiScale pixels. For kind 0 the visible height loses the input field plus
        // 2 pixels: 30 lines at scale 12 give 360, and a 200-pixel panel with a 20-pixel field
        // leaves 360 - 178 = 182. Negative results become 0.
        this.maxScroll = this.items.size() * Game.uiScale - (Game.chatPanel.height - ((this.kind == 0) ? (TextField2.getFieldHeight() + 2) : 0));
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
    }
    
    /**
     * Returns null for a null or empty array. Otherwise it makes one ChatEntry per wrapped line,
     * all with the same style.
     */
    public static ChatEntry[] toItems(final String[] array, final byte b) {
        if (array == null || array.length == 0) {
            return null;
        }
        final ChatEntry[] array2 = new ChatEntry[array.length];
        for (int i = 0; i < array.length; ++i) {
            array2[i] = new ChatEntry(array[i], b);
        }
        return array2;
    }
    
    /**
     * Fixed-style entries alternate between 0 and a second style, which is 1 in layout mode 1 and
     * 5 otherwise. For other entries, the player's own name gives 5, and any other sender gives 1
     * in layout mode 1 and 0 otherwise.
     */
    private byte pickStyle(final String s) {
        int n;
        if (this.fixedStyle == 1) {
            n = ((this.styleCounter % 2 == 0) ? 0 : ((Game.layoutMode == 1) ? 1 : 5));
            ++this.styleCounter;
        }
        else if (s.compareTo(GameScene.session.name) == 0) {
            n = 5;
        }
        else {
            if (Game.layoutMode == 1) {
                return 1;
            }
            n = 0;
        }
        return (byte)n;
    }
    
    public void drawWidgets(final Painter painter) {
        super.drawWidgets(painter);
    }
    
    public void setBounds(final int n, final int n2, final int n3, final int n4, final int n5, final int n6) {
    }
    
    public void reset() {
    }
    
    public void drawArrows() {
    }
    
    public void activateSlot() {
        super.activateSlot();
    }
    
    public void configure(final short n, final String s, final String s2, final String s3, final byte b, final byte b2, final short n2, final long n3) {
    }
    
    /**
     * n is the number of lines just added and b is the mode. The visible height excludes the input
     * field.
     */
    public final void updateScrollbar(final int n, final byte b) {
        int height = this.height;
        if (this.ownerLabel != null) {
            height -= this.ownerLabel.height;
        }
        if (b == 1) {
            final int offset;
            int n2;
            // Mode 1 classifies the old offset. An offset at the top or bottom jumps to the new
            // bottom. An offset above the last screen stays where it is. An offset within the last
            // screen moves down by the added lines: with maxOffset 500 and height 200, 250 stays,
            // while 400 becomes 400 + n * uiScale.
            if ((offset = this.scrollBar.offset) == 0 || offset == this.scrollBar.maxOffset) {
                n2 = 0;
            }
            else if (offset < this.scrollBar.maxOffset - this.height) {
                n2 = 1;
            }
            else {
                n2 = 2;
            }
            if (this.scrollBar == null) {
                this.scrollBar = new ScrollPhysics(this.x, this.y, this.width, height, this.items.size() * Game.uiScale - height, true);
            }
            else {
                this.scrollBar.maxOffset = this.items.size() * Game.uiScale - height;
                if (this.scrollBar.maxOffset < 0) {
                    this.scrollBar.maxOffset = 0;
                }
            }
            if (n2 == 0) {
                this.scrollBar.setOffset(this.scrollBar.maxOffset);
            }
            else if (n2 == 1) {
                this.scrollBar.setOffset(offset);
                this.scrollBar.targetOffset = offset;
            }
            else {
                this.scrollBar.setOffset(offset + n * Game.uiScale);
            }
        }
        else if (b == 0) {
            // Mode 0 rebuilds the scroll physics, jumps straight to the bottom and selects the
            // last line, which gives -1 when the list is empty.
            this.scrollBar = new ScrollPhysics(this.x, this.y, this.width, height, this.items.size() * Game.uiScale - height, true);
            this.scrollBar.setOffset(this.scrollBar.maxOffset);
            this.scrollBar.targetOffset = this.scrollBar.maxOffset;
            this.selectedIndex = this.items.size() - 1;
        }
    }
    
    public void onLeave() {
        // A kind 3 entry sends any text still in its field when the panel is left, then clears the
        // field.
        if (this.ownerLabel != null && this.ownerLabel.getText().length() > 0 && this.kind == 3) {
            MessageSender.getInstance().sendMultiField((byte)0, this.ownerLabel.getText(), 0, (byte)0);
            this.ownerLabel.setText("");
        }
    }
    
    public void resetDelay() {
    }
    
    /**
     * b is the style, b2 picks a side arrow, n insets the box horizontally, n2 is its height, n3
     * its top and b3 the highlight. A style outside 0 to 9 falls back to 4. With inset 0 and width
     * 200, the box starts at x - 2 and is 204 wide.
     */
    public final void drawButton(final Painter painter, byte b, final byte b2, final int n, final int n2, final int n3, final boolean b3) {
        final boolean selectionEnabled = Game.isSelectionEnabled();
        boolean b4 = b3;
        if (!selectionEnabled) {
            b4 = false;
        }
        if (b < 0 || b > 9) {
            b = 4;
        }
        int color = 0;
        switch (b) {
            case 0: {
                color = -10250290;
                break;
            }
            case 1: {
                color = -8147265;
                break;
            }
            case 2: {
                color = -1942704;
                break;
            }
            case 3: {
                color = -1930179;
                break;
            }
            case 4: {
                color = -4683678;
                break;
            }
            case 5: {
                color = -8009115;
                break;
            }
            case 6: {
                color = -336031;
                break;
            }
            case 7: {
                color = -2764079;
                break;
            }
            case 8: {
                color = -3704225;
                break;
            }
            case 9: {
                color = -986896;
                break;
            }
            default: {
                color = -4683678;
                break;
            }
        }
        painter.setColor(color);
        final int n4 = this.x - 2 + n;
        final int n5 = n3 - 1;
        final int n6 = this.width + 4 - (n << 1);
        painter.fillRect(n4, n5, n6, n2);
        // blinking border while highlighted
        if (b4 && Game.animTick % 12 < 6) {
            b = 10;
        }
        int color2 = 0;
        switch (b) {
            case 0: {
                color2 = -14131303;
                break;
            }
            case 1: {
                color2 = -12750201;
                break;
            }
            case 2: {
                color2 = -6345178;
                break;
            }
            case 3: {
                color2 = -6203113;
                break;
            }
            case 4: {
                color2 = -7708871;
                break;
            }
            case 5: {
                color2 = -10970049;
                break;
            }
            case 6: {
                color2 = -2183124;
                break;
            }
            case 7: {
                color2 = -8027262;
                break;
            }
            case 8: {
                color2 = -6598604;
                break;
            }
            case 9: {
                color2 = -5131855;
                break;
            }
            case 10: {
                color2 = -16777216;
                break;
            }
            default: {
                color2 = -7708871;
                break;
            }
        }
        painter.setColor(color2);
        // Each style owns four corner frames, b * 4 to b * 4 + 3, in the order top-left,
        // top-right, bottom-left, bottom-right. The right corners are placed using shadowOffset as
        // the corner width.
        MenuEntry2.icon92.drawFrame(b << 2, n4, n5, 0, 0, painter);
        MenuEntry2.icon92.drawFrame(1 + (b << 2), n4 + n6 - this.shadowOffset + 1, n5, 0, 0, painter);
        MenuEntry2.icon92.drawFrame(2 + (b << 2), n4, n5 + n2 - 4, 0, 0, painter);
        MenuEntry2.icon92.drawFrame(3 + (b << 2), n4 + n6 - this.shadowOffset + 1, n5 + n2 - 4, 0, 0, painter);
        // Single-pixel edges fill the gaps between the corners: the sides leave 4 pixels at each
        // end and the top and bottom leave 4 pixels at each side.
        painter.fillRect(n4, n3 + 3, 1, n2 - 8);
        painter.fillRect(n4 - 1 + n6, n3 + 3, 1, n2 - 8);
        painter.fillRect(n4 + 4, n5, n6 - 8, 1);
        painter.fillRect(n4 + 4, n3 + n2 - 2, n6 - 8, 1);
        // The arrow comes from a 7x7 cell of sprite34: row 7 just left of the box for 1, and row 0
        // just right of it for 2.
        if (b2 == 1) {
            painter.drawRegion(MenuEntry2.sprite34, 0, 7, 7, 7, 0, n4 - 6, n5 + 12, 0);
        }
        else if (b2 == 2) {
            painter.drawRegion(MenuEntry2.sprite34, 0, 0, 7, 7, 0, n4 + n6 - 1, n5 + 12, 0);
        }
    }
}
