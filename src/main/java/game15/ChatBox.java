/*
 * Keeps a scrolling list of chat lines and draws the framed boxes that chat-style panels are built
 * from. appendText and submitInput wrap text to the login scene's width and pick a style for the
 * message. They add one ChatEntry2 per wrapped line to messages, then recompute maxScroll. When
 * this box is the login scene's active chat, they ask that scene to re-scroll through
 * updateScrollBar. submitInput also sends the typed text with this box's title through
 * PacketSender2. The empty hooks (reset, layout, updateHover, onEvent, reset13) are overridden by
 * panels such as RosterPanel and ShopPanel2, which take their geometry from layout before
 * painting.
 */
package game15;

public class ChatBox extends PanelRenderer {
    public int inset;
    public int x;
    public int y;
    public int width;
    public int height;
    public int rowHeight;
    public int padding;
    public int selectedIndex;
    public ScrollPhysics scrollBar;
    public ObjectList messages;
    public String title;
    public String shortTitle;
    public String displayTitle;
    public byte badgeStyle;
    public boolean hasUnread;
    public Scrollbar input;
    public byte type;
    public int maxScroll;
    private int styleCounter;
    private byte alternateStyles;
    public HpBar sideBar;

    public ChatBox(final String title, final byte type) {
        this.inset = 5;
        this.messages = new ObjectList((byte) 0);
        this.badgeStyle = -1;
        this.hasUnread = false;
        this.type = 0;
        this.maxScroll = 0;
        this.sideBar = new HpBar();
        this.title = title;
        this.type = type;
        this.shortTitle = title;
        // Both short forms are cut from the constructor argument. For "Guildmaster" (11
        // characters), shortTitle becomes "Guild" and displayTitle the first nine characters plus
        // "...". A nine-character title keeps displayTitle unchanged.
        if (title.length() >= 5) {
            this.shortTitle = title.substring(0, 5);
        }
        this.displayTitle = title;
        if (title.length() >= 10) {
            this.displayTitle = String.valueOf(title.substring(0, 9)) + "...";
        }
        // Only type 0 gets a text input, sized to the login scene's width and placed one bar
        // height plus half the scene padding above the scene's bottom edge.
        if (this.type == 0) {
            this.input = new Scrollbar(GameMain.loginScene.x, GameMain.loginScene.y + GameMain.loginScene.height - Scrollbar.defaultHeight() - GameMain.loginScene.padding / 2, GameMain.loginScene.width);
        }
        else if (this.type == 2) {
            // The type 2 title is replaced after shortTitle and displayTitle were taken from the
            // argument, so those two still show the original text.
            this.title = GameStrings.addFriendLabel;
        }
        // Compares the constructor argument, not this.title, so a type 2 box is classified by the
        // name it was created with.
        if (title.compareTo(GameStrings.guildLabel) == 0 || title.compareTo(GameStrings.inboxLabel) == 0 || title.compareTo(GameStrings.guildMasterLabel) == 0) {
            this.alternateStyles = 1;
        }
        else {
            this.alternateStyles = 0;
        }
        this.sideBar.setup(GameMain.loginScene.x + GameMain.loginScene.width + (GameMain.loginScene.padding << 1), GameMain.loginScene.y, GameMain.loginScene.height);
    }
    
    public void reset() {
    }
    
    @Override
    public void paint(final Painter painter) {
        super.paint(painter);
    }
    
    public void onEvent(final short n, final String s, final String s2, final String s3, final byte b, final byte b2, final short n2, final long n3) {
    }
    
    @Override
    public void updateHover() {
    }
    
    @Override
    public void handleKeys() {
        super.handleKeys();
    }
    
    public void layout(final int x, final int y, final int width, final int height, final int inset, final int padding) {
    }
    
    /**
     * Mode 1 keeps the reader's position while lines arrive, mode 0 rebuilds the scroller and
     * jumps to the newest line, and any other mode does nothing. The visible height excludes the
     * input bar when one exists.
     */
    public final void updateScrollBar(final int lineCount, final byte mode) {
        int viewHeight = this.height;
        if (this.input != null) {
            viewHeight -= this.input.height;
        }
        if (mode == 1) {
            // 0: follow the bottom, 1: keep the current position, 2: shift by the added lines
            byte anchor = 0;
            final int offset = (this.scrollBar != null) ? this.scrollBar.offset : 0;
            // An offset of 0 or exactly maxOffset leaves anchor at 0, so a view at either end
            // follows new lines to the bottom. Example: with maxOffset 300 and height 100, offset
            // 150 is below 200 and is kept, while offset 250 is moved down by the added lines.
            if (offset != 0 && offset != this.scrollBar.maxOffset) {
                if (offset < this.scrollBar.maxOffset - this.height) {
                    anchor = 1;
                }
                else {
                    anchor = 2;
                }
            }
            if (this.scrollBar == null) {
                this.scrollBar = new ScrollPhysics(this.x, this.y, this.width, viewHeight, this.messages.size() * GameMain.lineHeight - viewHeight, true);
            }
            else {
                this.scrollBar.maxOffset = this.messages.size() * GameMain.lineHeight - viewHeight;
                // When the messages fit in the view, the computed span is negative and is clamped
                // so setOffset below targets 0.
                if (this.scrollBar.maxOffset < 0) {
                    this.scrollBar.maxOffset = 0;
                }
            }
            if (anchor == 0) {
                this.scrollBar.setOffset(this.scrollBar.maxOffset);
            }
            else if (anchor == 1) {
                this.scrollBar.setOffset(offset);
                // Subclass paint code translates by target, so assigning it puts the view at the
                // kept offset on the next frame.
                this.scrollBar.target = offset;
            }
            else {
                this.scrollBar.setOffset(offset + lineCount * GameMain.lineHeight);
            }
        }
        else if (mode == 0) {
            this.scrollBar = new ScrollPhysics(this.x, this.y, this.width, viewHeight, this.messages.size() * GameMain.lineHeight - viewHeight, true);
            this.scrollBar.setOffset(this.scrollBar.maxOffset);
            this.scrollBar.target = this.scrollBar.maxOffset;
            // A full rebuild also selects the last message, matching the bottom-aligned view.
            this.selectedIndex = this.messages.size() - 1;
        }
    }
    
    public final void appendText(final String text, final String sender, final int style) {
        // Empty text adds nothing and does not mark the box unread.
        if (text.length() > 0) {
            final String[] wrapLines = Fonts.bodyFont.wrapLines(text, GameMain.loginScene.width);
            final byte b;
            if (style >= 0) {
                b = (byte)style;
            }
            else {
                b = this.pickStyle(sender);
            }
            final ChatEntry2[] lines;
            if ((lines = toLines(wrapLines, b)) != null) {
                for (int i = 0; i < lines.length; ++i) {
                    this.messages.add(lines[i]);
                }
            }
            // The scene is only asked to re-scroll once content overflows, and only while the
            // login scene is on screen with this box as its active chat.
            this.updateScrollMax();
            if (this.maxScroll > 0 && GameMain.mainScene == GameMain.loginScene && GameMain.loginScene.activeChat != null && GameMain.loginScene.activeChat == this) {
                GameMain.loginScene.updateScrollBar(wrapLines.length, (byte)1);
            }
            // The box counts as seen when the login scene is shown and either has no active chat
            // or has this one. Inbox messages never raise the unread flag.
            if (((GameMain.loginScene.activeChat == null || GameMain.loginScene.activeChat == this) && GameMain.mainScene == GameMain.loginScene) || this.title.compareTo(GameStrings.inboxLabel) == 0) {
                return;
            }
            this.hasUnread = true;
            // The badge style is re-rolled on every unseen message rather than once per unread
            // period.
            this.badgeStyle = (byte)MathUtil.randomRange(1, 11);
        }
    }
    
    private byte pickStyle(final String sender) {
        if (this.alternateStyles == 1) {
            byte b;
            if (this.styleCounter % 2 == 0) {
                b = 0;
            }
            else if (GameMain.serverIndex == 1) {
                b = 1;
            }
            else {
                b = 5;
            }
            ++this.styleCounter;
            return b;
        }
        if (sender.compareTo(GameScreen3.localPlayer.name) == 0) {
            return 5;
        }
        return (byte)((GameMain.serverIndex == 1) ? 1 : 0);
    }
    
    public final void submitInput(final String sender) {
        String s = "";
        if (this.input != null) {
            s = this.input.getText();
        }
        if (s.length() > 0) {
            // The displayed line is prefixed with the local player's name and ": ", but the packet
            // below carries only the raw typed text.
            final String[] lines = Fonts.bodyFont.wrapLines(new StringBuffer(String.valueOf(GameScreen3.localPlayer.name)).append(": ").append(s).toString(), GameMain.loginScene.width);
            final byte style = this.pickStyle(sender);
            final ChatEntry2[] lines2;
            if ((lines2 = toLines(lines, style)) != null) {
                for (int i = 0; i < lines2.length; ++i) {
                    this.messages.add(lines2[i]);
                }
            }
            this.updateScrollMax();
            if (GameMain.mainScene == GameMain.loginScene && GameMain.loginScene.activeChat != null && GameMain.loginScene.activeChat == this) {
                GameMain.loginScene.updateScrollBar(lines.length, (byte)1);
            }
            PacketSender2.getInstance().sendStringPair(this.title, s);
        }
        // The input is cleared even when it was empty, so a submit always leaves a blank field.
        if (this.input != null) {
            this.input.setText("");
        }
    }
    
    public void reset13() {
    }
    
    /**
     * Returns null instead of an empty array, and every caller here checks for null before adding
     * lines.
     */
    public static ChatEntry2[] toLines(final String[] array, final byte b) {
        if (array == null || array.length == 0) {
            return null;
        }
        final ChatEntry2[] array2 = new ChatEntry2[array.length];
        for (int i = 0; i < array.length; ++i) {
            array2[i] = new ChatEntry2(array[i], b);
        }
        return array2;
    }
    
    public void clearBubble() {
        // Only type 3 boxes send their pending input this way. The text is read again for the
        // packet and then cleared so it is not sent twice.
        if (this.input != null && this.input.getText().length() > 0 && this.type == 3) {
            PacketSender2.getInstance().sendSudoLike((byte)0, this.input.getText(), 0, (byte)0);
            this.input.setText("");
        }
    }
    
    public final void updateScrollMax() {
        // Uses the login scene's height instead of this box's height, less the input bar plus 2
        // for type 0. Example: 20 lines at lineHeight 15 give 300; with scene height 200 and a bar
        // of 20, the result is 300 - 178 = 122.
        this.maxScroll = this.messages.size() * GameMain.lineHeight - (GameMain.loginScene.height - (this.type == 0 ? Scrollbar.defaultHeight() + 2 : 0));
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
    }
    
    public final void drawButton(final Painter painter, byte style, final byte arrow, final int indent, final int boxHeight, final int top, boolean blink) {
        // Blinking is only enabled on touch-capable devices.
        if (!GameMain.canUseTouch()) {
            blink = false;
        }
        // Out-of-range styles fall back to style 4, so the frame index style << 2 below stays
        // within the ten styles plus the blink style.
        if (style < 0 || style > 9) {
            style = 4;
        }
        int color;
        switch (style) {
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
        // The box extends 2 px beyond x on each side and shrinks by indent on both sides. With
        // width 100 and indent 0, it is 104 px wide starting at x - 2.
        final int left = this.x - 2 + indent;
        final int boxTop = top - 1;
        final int boxWidth = this.width + 4 - (indent << 1);
        painter.fillRect(left, boxTop, boxWidth, boxHeight);
        // The fill is already drawn, so blinking only swaps the border and corner frames to style
        // 10, for 6 of every 12 frames.
        if (blink && GameMain.frameCounter % 12 < 6) {
            style = 10;
        }
        int border;
        switch (style) {
        case 0: {
            border = -14131303;
            break;
        }
        case 1: {
            border = -12750201;
            break;
        }
        case 2: {
            border = -6345178;
            break;
        }
        case 3: {
            border = -6203113;
            break;
        }
        case 4: {
            border = -7708871;
            break;
        }
        case 5: {
            border = -10970049;
            break;
        }
        case 6: {
            border = -2183124;
            break;
        }
        case 7: {
            border = -8027262;
            break;
        }
        case 8: {
            border = -6598604;
            break;
        }
        case 9: {
            border = -5131855;
            break;
        }
        case 10: {
            border = -16777216;
            break;
        }
        default: {
            border = -7708871;
            break;
        }
        }
        painter.setColor(border);
        // Each style owns four consecutive icon92 frames: top-left, top-right, bottom-left and
        // bottom-right. Style 3 uses frames 12 to 15, and the blink style uses 40 to 43. The
        // right-hand corners are pulled in by inset from the box's right edge.
        PanelRenderer.icon92.drawFrame(style << 2, left, boxTop, 0, 0, painter);
        PanelRenderer.icon92.drawFrame((style << 2) + 1, left - this.inset + boxWidth + 1, boxTop, 0, 0, painter);
        PanelRenderer.icon92.drawFrame((style << 2) + 2, left, boxTop + boxHeight - 4, 0, 0, painter);
        PanelRenderer.icon92.drawFrame((style << 2) + 3, left - this.inset + boxWidth + 1, boxTop + boxHeight - 4, 0, 0, painter);
        // Straight edges fill the gaps between corners: 1 px side lines starting 4 px below the
        // top, and top and bottom lines inset 4 px from each end.
        painter.fillRect(left, top + 3, 1, boxHeight - 8);
        painter.fillRect(left - 1 + boxWidth, top + 3, 1, boxHeight - 8);
        painter.fillRect(left + 4, boxTop, boxWidth - 8, 1);
        painter.fillRect(left + 4, top + boxHeight - 2, boxWidth - 8, 1);
        // Arrow 1 draws a 7×7 piece just left of the box and arrow 2 one just right of it, both 12
        // px below the top. Other values draw no arrow.
        if (arrow == 1) {
            painter.drawRegion(PanelRenderer.panelImage34, 0, 7, 7, 7, 0, left - 6, boxTop + 12, 0);
        }
        else if (arrow == 2) {
            painter.drawRegion(PanelRenderer.panelImage34, 0, 0, 7, 7, 0, left + boxWidth - 1, boxTop + 12, 0);
        }
    }
}
