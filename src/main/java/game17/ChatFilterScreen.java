/*
 * Shows a dialog of seven on/off chat block options, and the static isFilterAllowed uses them to
 * decide whether a message of a given category passes. init rebuilds the shared static flag array
 * and lays out the panel. paint draws one checkbox row per option and highlights the selected row;
 * useQuickItem and updateWidgets toggle flags from keys or taps. Because the flags are static,
 * isFilterAllowed keeps working after the dialog closes, but it returns false until init has run
 * and again after clears.
 */
package game17;

public final class ChatFilterScreen extends Dialog
{
    /**
     * One entry per option, where 1 means checked; shared by every instance and by the static
     * checks, and null until init runs.
     */
    private static int[] spamFlags;
    private int rowHeight;
    /**
     * Limits the request sent from isFilterAllowed to one, until resetState or clears runs.
     */
    public static boolean spamWarningSent;

    public static void resetState()
    {
        spamWarningSent = false;
    }

    public static void cinitclone()
    {
        Loader.addValue(124);
        resetState();
    }

    public final void init()
    {
        // Rebuilding the array discards earlier choices: row 0 starts unchecked and rows 1 to 6
        // start checked.
        spamFlags = new int[7];
        for (int i = 0; i < spamFlags.length; i++)
        {
            if (i != 0)
            {
                spamFlags[i] = 1;
            }
        }
        itemX = 180;
        currentWidth = itemX;
        rowHeight = 24;
        lineSpacing = 26;
        // With itemX fixed at 180 this test passes, so lineSpacing ends at 20.
        if (itemX < 210)
        {
            lineSpacing = 20;
        }
        itemY = 190;
        // Centers the panel: itemWidth and itemHeight hold its left and top edges, e.g. centerX
        // 160 gives 160 - 90 = 70.
        itemWidth = TouchGameCanvas.centerX - itemX / 2;
        itemHeight = TouchGameCanvas.centerY - itemY / 2 + 10;
        if (GameCanvas2.touchEnabled)
        {
            padding = 28;
        }
        items = new ObjectList();
        // Action id 15 goes to this dialog when the button fires; on touch it sits just right of
        // the panel's top edge, otherwise PanelRenderer positions it and it is stored as
        // fireImages.
        Widget doneButton = new Widget(UiStrings.doneLabel, 15, this);
        if (GameCanvas2.touchEnabled)
        {
            doneButton.setup(itemWidth + itemX + 3, itemHeight - 5, HudPanel.frameTop, "");
            handler = doneButton;
        }
        else
        {
            doneButton = PanelRenderer.positionWidget(doneButton, 2);
            fireImages = doneButton;
        }
        items.add(doneButton);
    }

    public final void paint(GraphicsWrapper g)
    {
        GameCanvas2.resetTranslation(g);
        int y = itemHeight + rowHeight / 2;
        int x = itemWidth + 15;
        PanelRenderer.drawScrollPanel(g, TouchGameCanvas.centerX - panelWidth / 2, itemHeight - 7, panelWidth, itemY, 0);
        g.setClipArea(TouchGameCanvas.centerX - panelWidth / 2, 0, panelWidth, TouchGameCanvas.screenHeight);
        if (GameCanvas2.isTouchControlOn())
        {
            // Highlight bar behind the selected row
            int highlightY = y - rowHeight / 4 - 1;
            // extraWidth acts as the selected row index, so the bar moves down rowHeight per row,
            // e.g. row 2 sits 48 px below row 0.
            int highlightW = itemX - 36;
            int rowTop = highlightY;
            int highlightX = x + 3;
            GraphicsWrapper g1 = g;
            g1.setColor(-2458);
            g1.fillRect(highlightX - this.padding, rowTop + this.extraWidth * this.rowHeight, highlightW + (this.padding << 1), this.rowHeight);
        }
        int i = 0;
        // Labels come from UiStrings.blockOptions but states come from spamFlags, so the option
        // list must not be longer than seven.
        while (i < UiStrings.blockOptions.length)
        {
            int textX = x + 5;
            Fonts.textFont.drawText(g, UiStrings.blockOptions[i], textX + 14, y, 0);
            g.drawRegion(PanelRenderer.checkboxImage, 0, 0, 20, 20, 0, textX, y + 6, 3);
            // Symbol 2 marks a checked row, symbol 1 an unchecked one.
            if (spamFlags[i] == 1)
            {
                PanelRenderer.symbolFont.drawText(2, textX, y + 5, 0, 3, g);
            }
            else
            {
                PanelRenderer.symbolFont.drawText(1, textX, y + 5, 0, 3, g);
            }
            y += rowHeight;
            i++;
        }
        drawTitleRow(g);
        GameCanvas2.resetTranslation(g);
        if (items != null)
        {
            for (int i1 = 0; i1 < items.size(); i1++)
            {
                Widget widget = (Widget)items.get(i1);
                widget.draw(g, widget.anchorX, widget.anchorY);
            }
        }
    }

    public final void useQuickItem()
    {
        // Direction 1 moves the selection up and direction 3 moves it down, clamped to rows 0..6;
        // each press is cleared so it moves one row. Key 5 toggles the selected row.
        if (GameCanvas2.isDirectionPressed(1))
        {
            if (extraWidth > 0)
            {
                extraWidth--;
            }
            GameCanvas2.clearDirection(1);
        }
        else
        {
            if (GameCanvas2.isDirectionPressed(3))
            {
                if (extraWidth < spamFlags.length - 1)
                {
                    extraWidth++;
                }
                GameCanvas2.clearDirection(3);
            }
            else
            {
                if (GameCanvas2.keyJustPressed[5])
                {
                    GameCanvas2.clearKeyJustPressed(5);
                    if (spamFlags[extraWidth] == 1)
                    {
                        spamFlags[extraWidth] = 0;
                    }
                    else
                    {
                        spamFlags[extraWidth] = 1;
                    }
                }
            }
        }
    }

    public final void updateWidgets()
    {
        int y = itemHeight + 5;
        int x = itemWidth;
        for (int i = 0; i < spamFlags.length; i++)
        {
            // Row i is hit-tested at itemHeight + 5 + 24*i and is 24 px high, e.g. row 2 spans
            // itemHeight+53 to itemHeight+77.
            if (GameCanvas2.wasPointerTappedIn(x + 5, y, itemX - 25, rowHeight))
            {
                if (spamFlags[i] == 1)
                {
                    spamFlags[i] = 0;
                }
                else
                {
                    spamFlags[i] = 1;
                }
                // The tap is consumed and the method returns before super.updateWidgets, so a row
                // tap never reaches button handling in the same frame.
                GameCanvas2.pointerTapped = false;
                showToast(UiStrings.blockDescriptions[i]);
                extraWidth = i;
                return;
            }
            y += rowHeight;
        }
        super.updateWidgets();
    }

    /**
     * Checks run in order: with no flags or an index outside 0..6 the result is false. A checked
     * row 0 allows everything, and any other checked row blocks. With row 1 unchecked, names found
     * among Player2.upgradesB entries are blocked once ListMenu2.loaded is set; before that
     * everything passes and a one-time request is sent. Any other unchecked row passes.
     */
    public static boolean isFilterAllowed(int index, String name)
    {
        if (spamFlags == null)
        {
            return false;
        }
        if (index >= 0 && index < spamFlags.length)
        {
            if (spamFlags[0] == 1)
            {
                return true;
            }
            if (spamFlags[index] == 1)
            {
                return false;
            }
            if (index == 1)
            {
                if (ListMenu2.loaded)
                {
                    for (int j = 0; j < Player2.upgradesB.size(); j++)
                    {
                        // compareTo == 0 is an exact, case-sensitive name match.
                        if (((FriendEntry)Player2.upgradesB.get(j)).name.compareTo(name) == 0)
                        {
                            return false;
                        }
                    }
                    return true;
                }
                else
                {
                    if (!spamWarningSent)
                    {
                        PacketSender3.getInstance().sendByteInt((byte)2, 0);
                        spamWarningSent = true;
                    }
                    return true;
                }
            }
            else
            {
                if (spamFlags[index] == 0)
                {
                    return true;
                }
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    public static void saveSpamFlags()
    {
        if (spamFlags == null)
        {
            return;
        }
        byte[] bytes = new byte[1];
        // Only the last flag, row 6, is written, as one byte under the key SUB_SPAM.
        bytes[0] = (byte)spamFlags[spamFlags.length - 1];
        MathUtil.saveBytes("SUB_SPAM", bytes);
    }

    public static void clears()
    {
        // Until init rebuilds the array, isFilterAllowed returns false and saveSpamFlags returns
        // early.
        spamFlags = null;
        spamWarningSent = false;
    }

    static
    {
        // Registration and cinitclone run once, when the class is first loaded.
        Static.regClass(4);
        cinitclone();
    }

}
