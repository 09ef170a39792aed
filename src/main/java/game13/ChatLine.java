/*
 * Holds a chat channel's wrapped text as ListEntry items and tracks how far they overflow the HUD
 * area, which drives its scrolling. Received text enters through addWrapped and typed text through
 * addLine, which also sends it with MessageSender and empties the input field. Both wrap with the
 * body font to the HUD width, turn rows into entries styled by pickStyle, recompute overflowHeight
 * and, when this channel is the one on screen, scroll by the number of new rows. syncScroll sizes
 * the ScrollBar from items.size() times the global row height, and drawFrame paints the colored,
 * tiled section frames that ChatPanel and PlayerListPanel draw with.
 */
package game13;

/**
 * Chat channel panel: keeps the wrapped message lines, an optional input
 * field and the scroll state, and draws the colored section frames used by
 * its subclasses.
 */
public class ChatLine extends PanelPainter
{
    public int inset;
    public int posX;
    public int posY;
    public int boxWidth;
    public int boxHeight;
    public int rowHeight;
    public int gap;
    public int selectedIndex;
    public ScrollBar scrollBar;
    public ObjectList items;
    public String label;
    public String preview;
    public String tag;
    public Menu input;
    /**
     * Starts at -1 and is set by MathUtil.randomRange(1, 11) each time the channel is flagged as
     * unread.
     */
    public byte randomDelay;
    /**
     * Set when a line arrives while another channel or scene is shown; the incoming-messages
     * channel is never flagged.
     */
    public boolean notified;
    /**
     * Channel kind: 0 gets an input field, 2 takes the add-friend label and only 3 lets
     * sendPending send; ChatPanel passes 5 and PlayerListPanel 4.
     */
    public byte kind;
    /**
     * Pixels by which the rows exceed the visible area, never below 0; see updateOverflow.
     */
    public int overflowHeight;
    /**
     * Counts styled lines in special channels so pickStyle can alternate on its parity.
     */
    private int turn;
    /**
     * 1 for the guild, incoming-messages and guild-master channels, which alternate line styles; 0
     * otherwise.
     */
    private byte special;
    public ScrollBar2 tooltip;

    public ChatLine(String label, byte kind)
    {
        this.inset = 5;
        this.items = new ObjectList((byte)0);
        this.randomDelay = -1;
        this.notified = false;
        this.kind = 0;
        this.overflowHeight = 0;
        this.turn = 0;
        this.special = 0;
        this.tooltip = new ScrollBar2();
        this.label = label;
        this.kind = kind;
        this.tag = label;
        // tag keeps the first five characters, so "Hello world" gives "Hello"; shorter labels are
        // kept whole.
        if (label.length() >= 5)
        {
            this.tag = label.substring(0, 5);
        }
        this.preview = label;
        // Labels of ten or more characters become nine characters plus "...", so "Guildmates"
        // gives "Guildmate...".
        if (label.length() >= 10)
        {
            this.preview = String.valueOf(label.substring(0, 9)) + "...";
        }
        if (kind == 0)
        {
            // Only kind 0 gets an input field, placed along the bottom of the HUD area, its height
            // plus half a gap above the lower edge.
            this.input = new Menu(GameScreen3.hudLayer.posX, GameScreen3.hudLayer.posY + GameScreen3.hudLayer.height - Menu.measureHeight() - GameScreen3.hudLayer.gap / 2, GameScreen3.hudLayer.width);
        }
        else if (kind == 2)
        {
            // Only the field changes here; tag, preview and the special test below still use the
            // original label parameter.
            this.label = GameStrings.addFriend;
        }
        if (label.compareTo(GameStrings.guild) == 0 || label.compareTo(GameStrings.incomingMessages) == 0 || label.compareTo(GameStrings.guildMaster) == 0)
        {
            this.special = 1;
        }
        else
        {
            this.special = 0;
        }
        // The tooltip column sits two gaps to the right of the HUD area and spans its full height.
        this.tooltip.configure(GameScreen3.hudLayer.posX + GameScreen3.hudLayer.width + (GameScreen3.hudLayer.gap << 1), GameScreen3.hudLayer.posY, GameScreen3.hudLayer.height);
    }

    public final void addWrapped(final String line, String name, final int style)
    {
        // An empty line adds nothing, scrolls nothing and raises no unread flag.
        if (line.length() > 0)
        {
            final String[] rows =
            		Fonts.bodyFont.wrapText
            		(line, GameScreen3.hudLayer.width);
            // A negative style means pickStyle chooses from the sender name, which also advances
            // turn in special channels.
            final byte stye = (byte)((style >= 0) ? style : this.pickStyle(name));
            final ListEntry[] es;
            // toEntries returns null for no rows, so the add loop is skipped safely.
            if ((es = toEntries(rows, stye)) != null)
            {
                for (int i = 0; i < es.length; ++i)
                {
                    this.items.add(es[i]);
                }
            }
            this.updateOverflow();
            // Scrolls only when rows overflow and this channel is active on the HUD scene, moving
            // by the count of rows just added.
            if (this.overflowHeight > 0 && GameScreen3.mainScene == GameScreen3.hudLayer && GameScreen3.hudLayer.activeChat != null && GameScreen3.hudLayer.activeChat == this)
            {
                GameScreen3.hudLayer.scrollTo(rows.length, (byte)1);
            }
            // Flag unread messages when this channel is not the one being shown
            if ((GameScreen3.hudLayer.activeChat != null && GameScreen3.hudLayer.activeChat != this || GameScreen3.mainScene != GameScreen3.hudLayer) && this.label.compareTo(GameStrings.incomingMessages) != 0)
            {
                this.notified = true;
                this.randomDelay=(byte)MathUtil.randomRange(1, 11);
            }
        }
    }

    /**
     * value is the name passed to pickStyle; the text comes from the input field, and with no
     * field or empty text nothing is added or sent.
     */
    public final void addLine(final String value)
    {
        String text = "";
        if (this.input != null)
        {
            text = this.input.getText();
        }
        if (text.length() > 0)
        {
            final String[] rows = Fonts.bodyFont.wrapText(String.valueOf(GameWorld.localPlayer.displayName) + ": " + text, GameScreen3.hudLayer.width);
            final ListEntry[] es;
            if ((es = toEntries(rows, this.pickStyle(value))) != null)
            {
                for (int i = 0; i < es.length; ++i)
                {
                    this.items.add(es[i]);
                }
            }
            this.updateOverflow();
            // Unlike addWrapped, this scrolls whenever the channel is on screen, even without
            // overflow.
            if (GameScreen3.mainScene == GameScreen3.hudLayer && GameScreen3.hudLayer.activeChat != null && GameScreen3.hudLayer.activeChat == this)
            {
                GameScreen3.hudLayer.scrollTo(rows.length, (byte)1);
            }
            // Sent as the channel label plus the typed text, so the server can tell which channel
            // it belongs to.
            MessageSender.getInstance().sendStringPair(this.label, text);
        }
        if (this.input != null)
        {
            // Cleared in every case, including when nothing was sent.
            this.input.setText("");
        }
    }

    public final void updateOverflow()
    {
        // For kind 0 the input field's height plus 2 is taken off the visible height; e.g. 20 rows
        // of 12 px = 240, HUD height 200, field 20 → 240 − 178 = 62.
        this.overflowHeight = this.items.size() * GameScreen3.rowHeight - (GameScreen3.hudLayer.height - ((this.kind == 0) ? (Menu.measureHeight() + 2) : 0));
        if (this.overflowHeight < 0)
        {
            this.overflowHeight = 0;
        }
    }

    /**
     * One ListEntry per wrapped row, all with the same style; null or empty input gives null, not
     * an empty array.
     */
    public static ListEntry[] toEntries(final String[] array, final byte b)
    {
        if (array == null || array.length == 0)
        {
            return null;
        }
        final ListEntry[] array2 = new ListEntry[array.length];
        for (int i = 0; i < array.length; ++i)
        {
            array2[i] = new ListEntry(array[i], b);
        }
        return array2;
    }

    private byte pickStyle(final String s)
    {
        // Shared channels alternate the style from line to line
        if (special == 1)
        {
            // Even turns give style 0, odd turns 1 on server 1 and 5 elsewhere, so consecutive
            // lines differ.
            int n = turn % 2 == 0 ? 0 : ((GameScreen3.serverIndex == 1) ? 1 : 5);
            ++turn;
            return (byte)n;
        }
        // In other channels the local player's own lines use style 5 and everyone else's use 1 or
        // 0 by server.
        if (s.compareTo(GameWorld.localPlayer.displayName) == 0)
        {
            return 5;
        }
        if (GameScreen3.serverIndex == 1)
        {
            return 1;
        }
        return 0;
    }

    public void drawPanel(GfxContext gfx) {
    	super.drawPanel(gfx);
		
	}
    public void layout(int posX, int posY, int boxWidth, int boxHeight,
			int inset, int gap) {

    }  
    public void reset() {
		
		
	}  
  
    public void drawSlotIcons() {
		
		
	}
    public void activateSlot() {
		super.activateSlot();
		
	}
	public void configure(short i, String mn, String s, String ds, byte t,
			byte owned, short qty, long price) {
		
		
	}
	// Mode 1 keeps the current position unless it was at the top or bottom; mode 0 jumps to the end
	public final void syncScroll(final int n, final byte b)
    {
        // Visible height is the box minus the input footer, when there is an input field.
        final int n2 = this.boxHeight - ((this.input != null) ? this.input.footerHeight : 0);
        if (b == 1)
        {
            final int value = (this.scrollBar != null) ? this.scrollBar.value : 0;
            int n3;
            // n3 is 0 at the very top or bottom, 1 when more than a box height above the end, and
            // 2 when within the last box height.
            if (value != 0 && value != this.scrollBar.maxValue)
            {
                if (value < this.scrollBar.maxValue - this.boxHeight)
                {
                    n3 = 1;
                }
                else
                {
                    n3 = 2;
                }
            }
            else
            {
                n3 = 0;
            }
            if (this.scrollBar == null)
            {
                this.scrollBar = new ScrollBar(this.posX, this.posY, this.boxWidth, n2, this.items.size() * GameScreen3.rowHeight - n2, true);
            }
            else
            {
                // Existing bars only get a new range; the negative case is clamped to 0.
                if ((this.scrollBar.maxValue = this.items.size() * GameScreen3.rowHeight - n2) < 0)
                {
                    this.scrollBar.maxValue = 0;
                }
            }
            if (n3 == 0)
            {
                // A view at the top or bottom is pinned to the new bottom.
                this.scrollBar.setValue(this.scrollBar.maxValue);
            }
            else if (n3 == 1)
            {
                // Setting target as well keeps the view still, with no scroll animation.
                this.scrollBar.setValue(value);
                this.scrollBar.target = value;
            }
            else
            {
                // Near the end the view follows the added rows, e.g. value 100, n = 3, row height
                // 12 → 136.
                this.scrollBar.setValue(value + n * GameScreen3.rowHeight);
            }
        }
        else if (b == 0)
        {
            // Mode 0 rebuilds the bar, jumps straight to the end and selects the last row.
            this.scrollBar = new ScrollBar(this.posX, this.posY, this.boxWidth, n2, this.items.size() * GameScreen3.rowHeight - n2, true);
            this.scrollBar.setValue(this.scrollBar.maxValue);
            this.scrollBar.target=this.scrollBar.maxValue;
            this.selectedIndex = this.items.size() - 1;
        }
    }

    public void sendPending()
    {
        // Only kind 3 channels send, as a type 0 request carrying the input text, and the field is
        // then emptied.
        if (this.input != null && this.input.getText().length() > 0 && this.kind == 3)
        {
            MessageSender.getInstance().sendTypedRequest((byte)0, this.input.getText(), 0, (byte)0);
            this.input.setText("");
        }
    }

    public void resetTimer()
    {
    }

    /**
     * style picks the fill, border and corner tiles; style2 picks an arrow; n narrows the frame by
     * n px on each side; height is its height and height2 its top.
     */
    public final void drawFrame(GfxContext gfx, byte style, byte style2, int n, int height, int height2, boolean shouldBlink)
    {
        int fill;
        if (!GameScreen3.isLayoutVisible())
        {
            shouldBlink = false;
        }
        // Styles outside 0 to 9 are drawn as style 4.
        if (style < 0 || style > 9)
        {
            style = 4;
        }
        switch (style)
        {
            case 0:
            {
                fill = -10250290;
                break;
            }
            case 1:
            {
                fill = -8147265;
                break;
            }
            case 2:
            {
                fill = -1942704;
                break;
            }
            case 3:
            {
                fill = -1930179;
                break;
            }
            case 4:
            {
                fill = -4683678;
                break;
            }
            case 5:
            {
                fill = -8009115;
                break;
            }
            case 6:
            {
                fill = -336031;
                break;
            }
            case 7:
            {
                fill = -2764079;
                break;
            }
            case 8:
            {
                fill = -3704225;
                break;
            }
            case 9:
            {
                fill = -986896;
                break;
            }
            default:
            {
                fill = -4683678;
                break;
            }
        }
        gfx.setColor(fill);
        // The frame reaches 2 px past the box on each side, e.g. posX 10, n 0, boxWidth 100 → x 8,
        // width 104.
        final int x = this.posX - 2 + n;
        final int top = height2 - 1;
        final int width = this.boxWidth + 4 - (n<<1);
        gfx.fillRect(x, top, width, height);
        // For 6 of every 12 frames the border uses style 10, which also picks the tiles from 40 to
        // 43.
        if (shouldBlink && GameScreen3.frameCounter % 12 < 6)
        {
            style = 10;
        }
        int border;
        switch (style)
        {
            case 0:
            {
                border = -14131303;
                break;
            }
            case 1:
            {
                border = -12750201;
                break;
            }
            case 2:
            {
                border = -6345178;
                break;
            }
            case 3:
            {
                border = -6203113;
                break;
            }
            case 4:
            {
                border = -7708871;
                break;
            }
            case 5:
            {
                border = -10970049;
                break;
            }
            case 6:
            {
                border = -2183124;
                break;
            }
            case 7:
            {
                border = -8027262;
                break;
            }
            case 8:
            {
                border = -6598604;
                break;
            }
            case 9:
            {
                border = -5131855;
                break;
            }
            case 10:
            {
                border = -16777216;
                break;
            }
            default:
            {
                border = -7708871;
            	break;
            }
        }
        gfx.setColor(border);
        // Each style owns four tile slots from style × 4, in the order top-left, top-right,
        // bottom-left, bottom-right; the right corners are placed by inset.
        PanelPainter.frameTiles.drawTile(style << 2, x, top, 0, 0, gfx);
        PanelPainter.frameTiles.drawTile((style << 2) + 1, x - inset + width + 1, top, 0, 0, gfx);
        PanelPainter.frameTiles.drawTile((style << 2) + 2, x, top + height - 4, 0, 0, gfx);
        PanelPainter.frameTiles.drawTile((style << 2) + 3, x - inset + width + 1, top + height - 4, 0, 0, gfx);
        // Side and edge lines stop 4 px short of each corner so the corner tiles cover the ends.
        gfx.fillRect(x, height2 + 3, 1, height - 8);
        gfx.fillRect(x - 1 + width, height2 + 3, 1, height - 8);
        gfx.fillRect(x + 4, top, width - 8, 1);
        gfx.fillRect(x + 4, height2 + height - 2, width - 8, 1);
        // style2 1 and 2 add an arrow on the left or right side
        if (style2 == 1)
        {
            // The left arrow comes from the sprite's lower 7-pixel row, the right one from the
            // upper row, both 12 px below the top.
            gfx.drawRegion(PanelPainter.arrowSprite, 0, 7, 7, 7, 0, x - 6, top + 12, 0);
            return;
        }
        if (style2 == 2)
        {
            gfx.drawRegion(PanelPainter.arrowSprite, 0, 0, 7, 7, 0, x + width - 1, top + 12, 0);
        }
    }
}
