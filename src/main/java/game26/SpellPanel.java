/*
 * Lists the entries of Player.formations as numbered rows with a title and a hint line and opens a
 * Dialog for the one chosen. The selected row's title and hint scroll sideways as marquees when
 * too wide, driven by two ScrollingText objects that loadEntry fills and update advances. Keys
 * move status in activateSelected, and a tap in updateHover selects a row; tapping the selected
 * row again, or a button release with action 0, calls openEntry. Two statics, activeButton and
 * pendingOpen, are shared by all instances and reset by clears and resetFlag.
 */
package game26;

public final class SpellPanel extends GameScreen
{

    /**
     * gapX is the row pitch (32, or 36 on large screens); the marquee widths are innerWidth less
     * the number column and a 14 or 20 pixel indent, and visibleRows is rows that fit plus one
     * (200 / 32 = 6, so 7).
     */
    public SpellPanel(String s)
    {
        nameScroll = new ScrollingText(0);
        levelScroll = new ScrollingText(0);
        pointer = new ProgressBar();
        visibleRows = 0;
        name = s;
        scroller = new Scroller2();
        kind = 4;
        gapX = 32;
        if(largeScreen)
            gapX = 36;
        // activeButton is static, so each new panel replaces the last one's button.
        activeButton = new ActionButton(Strings.displayLabel, 0, this);
        nameScroll = new ScrollingText(innerWidth - (rowCount + 16 + 14));
        levelScroll = new ScrollingText(innerWidth - (rowCount + 16 + 20));
        visibleRows = innerHeight / gapX + 1;
    }

    public final void open()
    {
        // The scroller is rebuilt on each open because the number of entries may have changed; the
        // bar sits right of the frame, 2 * rowCount shorter.
        int i = (Player.formations.size() * gapX - innerHeight) + rowCount * 3;
        scroller = new Scroller2(startX, startY, innerWidth, innerHeight, i, true);
        pointer.setBounds(startX + innerWidth + rowCount, startY + rowCount / 2, innerHeight - (rowCount << 1));
        if(PirateGame.hasPointerInput())
        {
            status = 0;
            if(Player.formations.size() > 0)
            {
                loadEntry(status);
                if(selectedEntry != null)
                    otherImages = selectedEntry.getDefaultButton();
            } else
            {
                otherImages = null;
            }
            // With no entries the default button becomes null.
            defaultButton = otherImages;
        } else
        {
            status = -1;
        }
    }

    public final void onRelease(int i, int j)
    {
        switch(i)
        {
        case 0: // '\0'
            if(selectedEntry == null)
                return;
            openEntry();
            break;
        }
    }

    public final void render(GraphicsWrapper g)
    {
        PirateGame.translateGraphics(g);
        InterfaceDrawer.drawFrame(g, startX, startY, innerWidth, innerHeight - rowCount, (byte)0, 4);
        drawFrame(g);
        // Rows start 2 * rowCount down; the number column ends at rowCount + 16, and text starts
        // 14 pixels after it.
        int i = rowCount << 1;
        int j = rowCount + 16;
        int k = scroller.targetOffset / gapX;
        int l = k + visibleRows;
        int i1 = i + gapX * k;
        int j1 = k;
        while(j1 < l) 
        {
            if(j1 >= 0 && j1 < Player.formations.size())
            {
                DialogOption topicoption = (DialogOption)Player.formations.get(j1);
                InterfaceDrawer.numberFont.drawNumber(topicoption.kind + 1, j + 6, i1 + gapX / 4, 0, 3, g);
                boolean flag = nameScroll.overflowing || levelScroll.overflowing;
                // The marquee draws only for the selected, overflowing row while the scroller is
                // at rest, clipped to the title width; drawFrame then restores the list clip and
                // translation.
                if(flag && status == j1 && Screen.hasPointerEvents() && scroller.targetOffset == scroller.offset)
                {
                    g.setClip(j + 14, i1 - 2, nameScroll.maxWidth, gapX);
                    // Kind 0 entries show the new-quest label, with the type label appended only
                    // when type is 0.
                    if(topicoption.kind == 0)
                        Fonts.headerFont.drawText(g, (new StringBuffer(String.valueOf(Strings.newQuestLabel))).append(topicoption.type != 0 ? "" : topicoption.getTypeLabel()).toString(), (j + 14) - nameScroll.scrollOffset, i1 - 2, 0);
                    else
                        Fonts.bodyFont.drawText(g, (new StringBuffer(String.valueOf(topicoption.name))).append(topicoption.getTypeLabel()).toString(), (j + 14) - nameScroll.scrollOffset, i1 - 2, 0);
                    Fonts.hintFont.drawText(g, topicoption.hint, (j + 20) - levelScroll.scrollOffset, (i1 + PirateGame.lineHeight) - 2 - 2, 0);
                    drawFrame(g);
                } else
                {
                    if(topicoption.kind == 0)
                        Fonts.headerFont.drawText(g, (new StringBuffer(String.valueOf(Strings.newQuestLabel))).append(topicoption.type != 0 ? "" : topicoption.getTypeLabel()).toString(), j + 14, i1 - 2, 0);
                    else
                        Fonts.bodyFont.drawText(g, (new StringBuffer(String.valueOf(topicoption.name))).append(topicoption.getTypeLabel()).toString(), j + 14, i1 - 2, 0);
                    Fonts.hintFont.drawText(g, topicoption.hint, j + 20, (i1 + PirateGame.lineHeight) - 2 - 2, 0);
                }
                if(status == j1 && Screen.hasPointerEvents())
                    g.drawRegion(InterfaceDrawer.arrowImage, 0, 0, 12, 16, 4, j - (PirateGame.frameCounter / 2) % 3, i1 + 4, 10);
            }
            i1 += gapX;
            j1++;
        }
        if(Screen.hasPointerEvents())
        {
            super.render(g);
            if(scroller.maxOffset > 0)
                pointer.draw(g);
        }
    }

    /**
     * Clips one pixel wider than the frame on each side and applies the scroll offset.
     */
    private void drawFrame(GraphicsWrapper g)
    {
        PirateGame.translateGraphics(g);
        g.setClip(startX - 1, startY + 1, innerWidth + 2, (innerHeight - 1 - rowCount) - 1);
        g.translate(startX, startY);
        g.translate(0, -scroller.targetOffset);
    }

    public final void update()
    {
        scroller.applySpring();
        pointer.setValue(scroller.targetOffset, scroller.maxOffset);
        nameScroll.update();
        // advance the hint marquee after a short pause, then wrap around
        ScrollingText o;
        // The hint marquee waits 10 ticks, then advances by scrollSpeed until it reaches
        // extraWidth, when it jumps back to 0 and waits again; text that fits is held at 0.
        if((o = levelScroll).overflowing)
        {
            o.idleTicks++;
            if(o.idleTicks > 10)
                o.scrollOffset += o.scrollSpeed;
            if(o.scrollOffset < o.extraWidth)
                return;
        }
        o.scrollOffset = 0;
        o.idleTicks = 0;
    }

    public final void activateSelected()
    {
        boolean flag = false;
        if(PirateGame.isMoveGroupHeld(1))
        {
            status--;
            PirateGame.releaseMoveGroup(1);
            flag = true;
        } else
        if(PirateGame.isMoveGroupHeld(3))
        {
            status++;
            PirateGame.releaseMoveGroup(3);
            flag = true;
        }
        if(PirateGame.isMoveGroupHeld(0) || PirateGame.isMoveGroupHeld(2))
        {
            Screen.setSelectedIndex((byte)0);
            PirateGame.releaseMoveGroup(0);
            PirateGame.releaseMoveGroup(2);
        }
        if(flag)
        {
            // Scrolls so the selected row's lower edge sits mid-view: status 3, gapX 32 and
            // innerHeight 200 give 128 - 100 = 28.
            status = InterfaceDrawer.clamp(status, Player.formations.size() - 1, false);
            loadEntry(status);
            if(selectedEntry != null)
            {
                otherImages = selectedEntry.getDefaultButton();
                defaultButton = otherImages;
            }
            if(PirateGame.hasPointerInput())
                scroller.setOffset((status + 1) * gapX - innerHeight / 2);
        }
        super.activateSelected();
    }

    public final void updateHover()
    {
        scroller.updateTrackingPrimary();
        if(PirateGame.pointerReleased && Player.formations.size() > 0 && PirateGame.isPointerAt(startX, startY, innerWidth, innerHeight))
        {
            int i;
            // Taps that land past the last entry are ignored.
            if((i = ((PirateGame.pointerY - startY) + scroller.targetOffset) / gapX) >= 0 && i < Player.formations.size())
            {
                if(i == status)
                    openEntry();
                else
                    status = i;
                loadEntry(status);
                otherImages = selectedEntry.getDefaultButton();
            }
            PirateGame.pointerReleased = false;
        }
        super.updateHover();
    }

    /**
     * Feeds the marquees the entry's title and hint so they can judge overflow; kind 0 entries use
     * the new-quest label alone.
     */
    private void loadEntry(int i)
    {
        selectedEntry = (DialogOption)Player.formations.get(i);
        if(selectedEntry != null)
        {
            String s = (new StringBuffer(String.valueOf(selectedEntry.name))).append(selectedEntry.getTypeLabel()).toString();
            if(selectedEntry.kind == 0)
                s = Strings.newQuestLabel;
            nameScroll.setText(s, Fonts.nameFont);
            levelScroll.setText(selectedEntry.hint, Fonts.FontRenderer);
        }
    }

    private void openEntry()
    {
        Dialog dialog;
        (dialog = new Dialog()).openItem(selectedEntry, false);
        PirateGame.openDialog(dialog);
    }

    public static void clears()
    {
        activeButton = null;
        pendingOpen = false;
    }

    public static ActionButton activeButton;
    private ScrollingText nameScroll;
    private ScrollingText levelScroll;
    private ProgressBar pointer;
    private Scroller2 scroller;
    private DialogOption selectedEntry;
    private int visibleRows;
    public static boolean pendingOpen;

    static 
    {
        Static.regClass(79);
        cinitclone();
    }

    public static void resetFlag()
    {
        pendingOpen = false;
    }

    public static void cinitclone()
    {
        Loader.addValue(70);
        resetFlag();
    }

}
