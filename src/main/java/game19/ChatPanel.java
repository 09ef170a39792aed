/*
 * Keeps a scrolling list of wrapped text lines for one named panel, and draws the colored rounded
 * frame that subclasses reuse for their sections. Incoming text goes through sendMessage and the
 * local player's typed text through sendInput. Both wrap the text to the login screen's panel
 * width and turn each wrapped line into a TimedEntry via wrapLines. They then append the entries
 * to items, recompute overflow, and, when this panel is the active one, ask the login screen to
 * scroll by the number of new lines. The constructor reads its layout from GameMain.loginScreen,
 * so that screen must exist before any panel is built.
 */
package game19;

public class ChatPanel extends UiRenderer
{
    /**
     * Horizontal inset in pixels, 5 by default; drawFrame uses this field to place its right-hand
     * corner sprites, and subclasses overwrite it in setBounds.
     */
    public int inset;
    /**
     * Panel rectangle and per-row height in pixels, stored by subclasses in setBounds; the base
     * setBounds leaves them at zero.
     */
    public int left, top, width, height, rowHeight, gap;
    /**
     * Highlighted row or section; updateScroll with type 0 moves it to the last item.
     */
    public int selectedIndex;
    public DragScroller scrollBar;
    public ObjectList items;
    /**
     * title may be replaced for kind 2; shortTitle and ellipsizedTitle are always cut from the
     * constructor argument.
     */
    public String title, shortTitle, ellipsizedTitle;
    /**
     * Random value from MathUtil.randomRange(1, 11) chosen when notify is raised; -1 until then.
     */
    public byte notifyTone;
    public boolean notify;
    /**
     * Created only for kind 0 and null for every other kind, which sendInput, updateScroll and
     * flushInput check.
     */
    public Settings textInput;
    public byte kind;
    /**
     * Pixels by which the stacked rows exceed the visible height; updateOverflow keeps it at zero
     * or above.
     */
    public int overflow;
    /**
     * Counts lines colored on special panels, so that consecutive lines alternate colors.
     */
    private int toggleCount;
    /**
     * 1 when the title equals the guild, incoming-messages or guild-master label; this switches
     * chooseChannel to alternating colors.
     */
    private byte special;
    public ProgressBar hint;

    public ChatPanel(String title, byte kind)
    {
        this.inset = 5;
        this.items = new ObjectList((byte)0);
        this.notifyTone = -1;
        this.notify = false;
        this.kind = 0;
        this.overflow = 0;
        this.toggleCount = 0;
        this.special = 0;
        this.hint = new ProgressBar();
        this.title = title;
        this.kind = kind;
        this.shortTitle = title;
        // Titles of 5 or more characters keep only their first 5, so "Market" becomes "Marke".
        if(title.length() >= 5) {
            this.shortTitle = title.substring(0, 5);
        }
        this.ellipsizedTitle = title;
        // Titles of 10 or more characters keep 9 characters plus "...", so a 12-character title
        // shows as 12 characters: 9 plus 3.
        if(title.length() >= 10)
        {
            this.ellipsizedTitle = String.valueOf(String.valueOf(title.substring(0, 9))) + "...";
        }
        if(this.kind == 0)
        {
            // The input row sits at the bottom of the login screen's panel: its y is panelTop +
            // panelHeight minus one input row height minus half the gap.
            this.textInput = new Settings(GameMain.loginScreen.panelLeft, (GameMain.loginScreen.panelTop + GameMain.loginScreen.panelHeight - Settings.getRowHeight()) - GameMain.loginScreen.gap / 2, GameMain.loginScreen.panelWidth);
        } else
        if(this.kind == 2)
        {
            // Only the shown title changes here; the special check below still compares the
            // constructor argument.
            this.title = GameStrings.addFriendLabel;
        }
        if(title.compareTo(GameStrings.guildLabel) == 0 || title.compareTo(GameStrings.incomingMessagesLabel) == 0 || title.compareTo(GameStrings.guildMasterLabel) == 0)
        {
            this.special = 1;
        } else
        {
            this.special = 0;
        }
        // The hint bar sits two gaps to the right of the panel's right edge and spans the panel
        // height.
        this.hint.setBounds(GameMain.loginScreen.panelLeft + GameMain.loginScreen.panelWidth + (GameMain.loginScreen.gap << 1), GameMain.loginScreen.panelTop, GameMain.loginScreen.panelHeight);
    }

    /**
     * A negative color lets chooseChannel pick the color; otherwise the low byte of color is used.
     * Empty text is ignored entirely, with no scroll or notification.
     */
    public final void sendMessage(String message, String sender, int color)
    {
        if(message.length() > 0)
        {
            String parts[] = Fonts.smallFont.wrap(message, GameMain.loginScreen.panelWidth);
            byte colorType = color < 0 ? chooseChannel(sender) : (byte)color;
            TimedEntry tran[];
            if((tran = wrapLines(parts, colorType)) != null)
            {
                for(int i = 0; i < tran.length; i++)
                {
                    items.add(tran[i]);
                }
            }
            updateOverflow();
            // Scrolls only when the list already overflows and this panel is the one shown, moving
            // by the number of wrapped lines.
            if(overflow > 0 && GameMain.mainScreen == GameMain.loginScreen && GameMain.loginScreen.activePanel != null && GameMain.loginScreen.activePanel == this)
            {
                GameMain.loginScreen.updateScroll(parts.length, (byte)1);
            }
            // The notify flag stays untouched for the incoming-messages panel, and when the login
            // screen is shown with this panel or no panel active; otherwise the panel is flagged
            // with a random tone.
            if((GameMain.loginScreen.activePanel == null || GameMain.loginScreen.activePanel == this) && GameMain.mainScreen == GameMain.loginScreen || title.compareTo(GameStrings.incomingMessagesLabel) == 0)
            {
            } else
            {
                notify = true;
                notifyTone = (byte)MathUtil.randomRange(1, 11);
            }
        }
    }

    /**
     * The color comes from the given name, so on a non-special panel the local player's own name
     * yields code 5. The field is cleared at the end whether or not anything was sent.
     */
    public final void sendInput(String name)
    {
        String message = "";
        if(textInput != null)
        {
            message = textInput.getText();
        }
        if(message.length() > 0)
        {
            // The local echo carries a "name: " prefix built from the local player's name.
            String messages[] = Fonts.smallFont.wrap(String.valueOf(String.valueOf(GameView.localPlayer.name))+ ": " + message, GameMain.loginScreen.panelWidth);
            TimedEntry tran[];
            if((tran = wrapLines(messages, chooseChannel(name))) != null)
            {
                for(int i = 0; i < tran.length; i++)
                {
                    items.add(tran[i]);
                }

            }
            updateOverflow();
            // Unlike sendMessage, this scrolls whenever the panel is active, even when nothing
            // overflows.
            if(GameMain.mainScreen == GameMain.loginScreen && GameMain.loginScreen.activePanel != null && GameMain.loginScreen.activePanel == this)
            {
                GameMain.loginScreen.updateScroll(messages.length, (byte)1);
            }
            // Only the raw text goes to the server, without the name prefix, paired with this
            // panel's title.
            PacketSender2.getInstance().sendStringPair(title, message);
        }
        if(textInput != null)
        {
            textInput.setText("");
        }
    }

    /**
     * Subtracts the visible height from the total row height; for kind 0 the visible height first
     * loses one input row plus 2 pixels. Example, without input: 10 rows of 12 pixels in a
     * 100-pixel panel give 20, and 5 rows give 0 after clamping.
     */
    public final void updateOverflow()
    {
        overflow = items.size() * GameMain.rowHeight - (GameMain.loginScreen.panelHeight - (kind == 0 ? Settings.getRowHeight() + 2 : 0));
        if(overflow < 0)
        {
            overflow = 0;
        }
    }

    /**
     * Builds one TimedEntry per string, all with the same colorType. It returns null, not an empty
     * array, for null or empty input, and callers check for that before adding.
     */
    public static TimedEntry[] wrapLines(String src[], byte colorType)
    {
        TimedEntry trans[];
        if(src != null && src.length != 0)
        {
            trans = new TimedEntry[src.length];
            for(int i = 0; i < src.length; i++)
            {
                trans[i] = new TimedEntry(src[i], colorType);
            }

        } else
        {
            return null;
        }
        return trans;
    }

    /**
     * On special panels the color alternates per call: even counts give 0, odd counts give 1 on
     * server 1 and 5 elsewhere. On other panels the local player's own lines get 5, and everyone
     * else gets 0, or 1 on server 1.
     */
    private byte chooseChannel(String sender)
    {
        byte colorType = 5;
        if(special == 1)
        {
            colorType = toggleCount % 2 == 0 ? (byte)0 : (byte)(GameMain.serverIndex == 1 ? 1 : 5);
            toggleCount++;
        } else
        {
            if(sender.compareTo(GameView.localPlayer.name) == 0)
            {
                colorType = 5;
            } else
            {
                colorType = 0;
                if(GameMain.serverIndex == 1)
                {
                    colorType = 1;
                }
            }
        }
        return colorType;
    }

    public void drawPanel(ScreenGraphics g)
    {
        super.drawPanel(g);
    }

    /**
     * Does nothing in the base panel; ShopPanel and SlotPanel override it to store the rectangle
     * and build their scroller.
     */
    public void setBounds(int left, int top, int width, int height, int inset, int gap)
    {
        /* empty */
    }

    public void reset()
    {
        /* empty */
    }

    public void updateSlots()
    {
        /* empty */
    }

    public void activateSlot()
    {
        super.activateSlot();
    }

    public void onEvent(short code, String sender, String text, String extra, byte type, byte flag, short param, long timestamp)
    {
        /* empty */
    }

    /**
     * Type 1 refreshes the scroller after lines were added, and type 0 rebuilds it and jumps to
     * the end. Either way the visible height excludes the input row when there is one.
     */
    public final void updateScroll(int offset, byte type)
    {
        int state = 0;
        int currentY = height;
        if(textInput != null)
        {
            currentY -= textInput.inputHeight;
        }
        if(type == 1)
        {
            // state stays 0 when the scroller sits at the top or bottom, so it follows the new
            // end. It becomes 1 when more than one panel height above the bottom, which keeps the
            // reader's place, and 2 when nearer the bottom, which advances by offset rows.
            int position = scrollBar.position;
            if(position != 0 && position != scrollBar.maxPosition)
            {
                if(position < scrollBar.maxPosition - height)
                {
                    state = 1;
                } else
                {
                    state = 2;
                }
            }
            if(scrollBar == null)
            {
                scrollBar = new DragScroller(left, top, width, currentY, items.size() * GameMain.rowHeight - currentY, true);
            } else
            {
                // The maximum scroll is the total row height minus the visible height, clamped at
                // 0.
                scrollBar.maxPosition = items.size() * GameMain.rowHeight - currentY;
                if(scrollBar.maxPosition < 0)
                {
                    scrollBar.maxPosition = 0;
                }
            }
            if(state == 0)
            {
                scrollBar.setPosition(scrollBar.maxPosition);
            } else
            if(state == 1)
            {
                scrollBar.setPosition(position);
                scrollBar.target = position;
            } else
            {
                scrollBar.setPosition(position + offset * GameMain.rowHeight);
            }
        } else
        if(type == 0)
        {
            scrollBar = new DragScroller(left, top, width, currentY, items.size() * GameMain.rowHeight - currentY, true);
            scrollBar.setPosition(scrollBar.maxPosition);
            scrollBar.target = scrollBar.maxPosition;
            // With no items this sets the selection to -1.
            selectedIndex = items.size() - 1;
        }
    }

    /**
     * Only kind 3 panels send the text, as a type-0 mixed packet, and then clear the field; other
     * kinds keep the text.
     */
    public void flushInput()
    {
        if(textInput != null && textInput.getText().length() > 0)
        {
            if(kind == 3)
            {
                PacketSender2.getInstance().sendMixedTyped((byte)0, textInput.getText(), 0, (byte)0);
                textInput.setText("");
            }
        }
    }

    public void resetPause()
    {
        /* empty */
    }

    /**
     * Draws a rounded box that starts at left-2+inset and is width+4-2*inset wide: first a fill in
     * the light shade of colorType, then corners and one-pixel edges in the dark shade. Codes
     * outside 0 to 9 fall back to 4. Arrow 1 or 2 adds a 7x7 arrow just outside the left or right
     * edge, 12 pixels below the top.
     */
    public final void drawFrame(ScreenGraphics g, byte colorType, byte arrow, int inset, int height, int y, boolean sel)
    {
        int color = 0;
        if(!GameMain.usesVirtualKeys()) {
            sel = false;
        }
        if(colorType< 0 || colorType > 9) {
            colorType = 4;
        }
        switch(colorType)
        {
        case 0: // '\0'
            color = 0xff6397ce;
            break;

        case 1: // '\001'
            color = 0xff83aebf;
            break;

        case 2: // '\002'
            color = 0xffe25b50;
            break;

        case 3: // '\003'
            color = 0xffe28c3d;
            break;

        case 4: // '\004'
            color = 0xffb88862;
            break;

        case 5: // '\005'
            color = 0xff85ca65;
            break;

        case 6: // '\006'
            color = 0xfffadf61;
            break;

        case 7: // '\007'
            color = 0xffd5d2d1;
            break;

        case 8: // '\b'
            color = 0xffc77a5f;
            break;

        case 9: // '\t'
            color = 0xfff0f0f0;
            break;
        }
        g.setColor(color);
        g.fillRect((left - 2) + inset, y - 1, width + 4 - (inset << 1), height);
        color = 0;
        // When virtual keys are in use and sel is set, the border blinks black as code 10 for 6 of
        // every 12 frames.
        if(sel && GameMain.frameCounter % 12 < 6)
        {
            colorType = 10;
        }
        switch(colorType)
        {
        case 0: // '\0'
            color = 0xff285f99;
            break;

        case 1: // '\001'
            color = 0xff3d7287;
            break;

        case 2: // '\002'
            color = 0xff9f2e26;
            break;

        case 3: // '\003'
            color = 0xffa15917;
            break;

        case 4: // '\004'
            color = 0xff8a5f39;
            break;

        case 5: // '\005'
            color = 0xff589c3f;
            break;

        case 6: // '\006'
            color = 0xffdeb02c;
            break;

        case 7: // '\007'
            color = 0xff858382;
            break;

        case 8: // '\b'
            color = 0xff9b5034;
            break;

        case 9: // '\t'
            color = 0xffb1b1b1;
            break;

        case 10: // '\n'
            color = 0xff000000;
            break;
        }
        g.setColor(color);
        // Corner sprites are numbered colorType*4 plus 0 to 3 for top-left, top-right, bottom-left
        // and bottom-right; code 2 uses 8 to 11. The right corners are placed with the field inset
        // rather than the parameter.
        frameCorners.drawSprite(colorType << 2, (left - 2) + inset, y - 1, 0, 0, g);
        frameCorners.drawSprite((colorType << 2) + 1, ((left - 2) + inset + width + 4 - (inset << 1)) - this.inset + 1, y - 1, 0, 0, g);
        frameCorners.drawSprite((colorType << 2) + 2, (left - 2) + inset, ((y - 1) + height) - 4, 0, 0, g);
        frameCorners.drawSprite((colorType << 2) + 3, ((left - 2) + inset + width + 4 - (inset << 1)) - this.inset + 1, ((y - 1) + height) - 4, 0, 0, g);
        // Side edges leave 4 pixels at each end for the corner sprites, and top and bottom edges
        // leave 4 pixels on each side.
        g.fillRect((left - 2) + inset, y + 3, 1, height - 8);
        g.fillRect((left - 2) + inset - 1 + (width + 4 - (inset << 1)), y + 3, 1, height - 8);
        g.fillRect((left - 2) + inset + 4, y - 1, (width + 4 - (inset << 1)) - 8, 1);
        g.fillRect((left - 2) + inset + 4, (y - 1) + height - 1, (width + 4 - (inset << 1)) - 8, 1);
        if(arrow == 1)
        {
            g.drawRegion(arrowImage, 0, 7, 7, 7, 0, ((left - 2) + inset) - 6, (y - 1) + 12, 0);
        } else
        if(arrow == 2)
        {
            g.drawRegion(arrowImage, 0, 0, 7, 7, 0, (((left - 2) + inset) - 0 + (width + 4 - (inset << 1))) - 1, (y - 1) + 12, 0);
        }
    }

}
