/*
 * Shows a crafting dialog whose slots are described by rows of shorts, fills the slots with counts
 * reported for item ids, and sends the player's choice together with the dialog mode. setSlots
 * must run first: it stores the slot rows, sizes the count array and builds the buttons that paint
 * and onMouseUp rely on. Once setCounts finds every slot full, paint switches to the ready images
 * and glow, and update spawns and advances particle effects. onMouseUp either closes the dialog or
 * sends one of two choices.
 */
package game17;

public final class CraftScreen extends Dialog
{
    /**
     * Static and compared with mode in paint: resetState sets it to 4 and clears sets it to 0. A
     * dialog whose mode equals it draws the standard framed panel instead of the tiled frame.
     */
    private static byte lastTick;
    private byte mode = 0;
    /**
     * Each row holds: [0] image id, [1] number of frames stacked vertically, [2],[3] offset from
     * the panel center, [4] anchor passed to drawRegion, [5] required count (negative marks an
     * image shown only when ready), and [6],[7] offset of the count text.
     */
    private short[][] slotData;
    /**
     * Counts received per slot, parallel to slotData and capped at each slot's requirement.
     */
    private byte[] slotCounts;
    private Widget okButton;
    private Widget cancelButton;
    private boolean ready = false;
    private ObjectList particles = new ObjectList();

    public static void resetState()
    {
        lastTick = 4;
    }

    public static void cinitclone()
    {
        Loader.addValue(95);
        resetState();
    }

    public CraftScreen()
    {
    }

    public CraftScreen(byte initialMode)
    {
        mode = initialMode;
    }

    public final void setSlots(short[][] slots)
    {
        // A 220 x 200 panel centered on screen; itemWidth and itemHeight hold its left and top
        // edges.
        itemX = 220;
        itemY = 200;
        itemWidth = TouchGameCanvas.centerX - itemX / 2;
        itemHeight = TouchGameCanvas.centerY - itemY / 2;
        slotData = slots;
        // Clears widgets from an earlier call; counts start at zero and ready is reset, so
        // setSlots can be called again with new slots.
        items.clear();
        slotCounts = new byte[slotData.length];
        // Action ids 0, 1 and -1 map to the cases in onMouseUp.
        okButton = new Widget(UiStrings.putInLabel, 0, this);
        cancelButton = new Widget(UiStrings.exchangeGiftLabel, 1, this);
        mainButton = new Widget(UiStrings.closeLabel, -1, this);
        // On touch, close goes at the panel's top right and the two choices go at the bottom
        // screen corners; otherwise the buttons are only assigned to the soft-key fields and are
        // not added to items.
        if (GameCanvas2.touchEnabled)
        {
            mainButton.setup(itemWidth + itemX - 13, itemHeight + 11, HudPanel.frameTop, "");
            items.add(mainButton);
            if (cancelButton != null)
            {
                cancelButton.setup(GameCanvas2.headerHeight - 3, TouchGameCanvas.screenHeight - Widget.defaultHeight / 2 + 2, null, cancelButton.label);
                items.add(cancelButton);
            }
            if (okButton != null)
            {
                okButton.setup(TouchGameCanvas.screenWidth - GameCanvas2.headerHeight + 3, TouchGameCanvas.screenHeight - Widget.defaultHeight / 2 + 2, null, okButton.label);
                items.add(okButton);
            }
            handler = mainButton;
            extraWidget = cancelButton;
            pvpBars = okButton;
        }
        else
        {
            moveImages = okButton;
            otherImages = cancelButton;
            fireImages = mainButton;
        }
        particles.clear();
        ready = false;
    }

    public final void onMouseUp(int actionId, int value)
    {
        // Both choices send the mode followed by 0 or 1 and leave the dialog open; only -1 closes
        // it.
        switch (actionId)
        {
        case -1:
            GameCanvas2.closeAllPopups();
            return;

        case 0:
            PacketSender3.getInstance().sendTwoBytesD(mode, (byte)0);
            return;

        case 1:
            PacketSender3.getInstance().sendTwoBytesD(mode, (byte)1);
            break;
        }
    }

    public final void paint(GraphicsWrapper g)
    {
        GameCanvas2.resetTranslation(g);
        int centerY = itemHeight + itemY / 2;
        int centerX = itemWidth + itemX / 2;
        // The tiled frame uses 25 px edge tiles, a 36 px background tile clipped 20 px inside, and
        // 40 px inner tiles inset 25 px. With itemX 220, the outer top edge gets tiles at x 25 to
        // 175 and the inner edges get tiles at 65, 105 and 145.
        if (mode != lastTick)
        {
            int x0 = itemWidth;
            int y0 = itemHeight;
            int w = itemX;
            int h = itemY;
            int wRight = w;
            int yTop = y0;
            int xLeft = x0;
            GraphicsWrapper g1 = g;
            // Outer frame tiles
            g.translate(xLeft, yTop);
            int innerW = wRight - 25;
            int innerH = h - 25;
            for (int k = 25; k < innerW; k += 25)
            {
                g1.drawImage(PanelRenderer.frameTiles[6], k, innerH, 0);
                g1.drawImage(PanelRenderer.frameTiles[1], k, 0, 0);
            }
            for (int k = 25; k < innerH; k += 25)
            {
                g1.drawImage(PanelRenderer.frameTiles[3], 0, k, 0);
                g1.drawImage(PanelRenderer.frameTiles[4], innerW, k, 0);
            }
            g1.drawImage(PanelRenderer.frameTiles[7], innerW, innerH, 0);
            g1.drawImage(PanelRenderer.frameTiles[5], 0, innerH, 0);
            g1.drawImage(PanelRenderer.frameTiles[2], innerW, 0, 0);
            g1.drawImage(PanelRenderer.frameTiles[0], 0, 0, 0);
            int right = wRight - 20;
            int bottom = h - 20;
            // Tiled background inside the frame
            g1.setClipArea(20, 20, right - 20, bottom - 20);
            for (int rowY = 20; rowY < bottom; rowY += 36)
            {
                for (int colX = 20; colX < right; colX += 36)
                {
                    g1.drawImage(PanelRenderer.frameTiles[8], colX, rowY, 0);
                }
            }
            // Resetting clears the panel translation, so it is applied again for the inner frame
            // and removed explicitly afterwards.
            GameCanvas2.resetTranslation(g1);
            // Inner frame tiles
            g1.translate(xLeft, yTop);
            int innerRight = wRight - 25 - 40;
            int innerBottom = h - 25 - 40;
            for (int x = 65; x < innerRight; x += 40)
            {
                g1.drawImage(PanelRenderer.frameTiles[15], x, innerBottom, 0);
                g1.drawImage(PanelRenderer.frameTiles[10], x, 25, 0);
            }
            for (int y = 65; y < innerBottom; y += 40)
            {
                g1.drawImage(PanelRenderer.frameTiles[12], 25, y, 0);
                g1.drawImage(PanelRenderer.frameTiles[13], innerRight, y, 0);
            }
            g1.drawImage(PanelRenderer.frameTiles[16], innerRight, innerBottom, 0);
            g1.drawImage(PanelRenderer.frameTiles[14], 25, innerBottom, 0);
            g1.drawImage(PanelRenderer.frameTiles[11], innerRight, 25, 0);
            g1.drawImage(PanelRenderer.frameTiles[9], 25, 25, 0);
            g1.translate(-xLeft, -yTop);
        }
        else
        {
            drawFramedPanel(g, itemWidth, itemHeight, itemX, itemY);
        }
        // Particles are drawn first, behind the slot images.
        if (ready)
        {
            for (int i = 0; i < particles.size(); i++)
            {
                ((BoardScreen)particles.get(i)).drawDebug(g);
            }
        }
        AnimationFrame frame;
        // Drawn from the last row to the first, so earlier rows end up on top.
        for (int i = slotData.length - 1; i >= 0; i--)
        {
            if ((frame = ImageCache.getFrame(slotData[i][0], ImageCache.itemCache, (short)9000)) != null && frame.image != null)
            {
                // Rows with a negative [5] appear only when ready, and the rest appear only before
                // that; ready rows always animate.
                if (ready && slotData[i][5] < 0)
                {
                    // Frame height is image height divided by [1], so [1] must not be zero; e.g. a
                    // 90 px image with 3 frames gives 30 px rows and shows row animFrame % 3.
                    int rowH = frame.height / slotData[i][1];
                    g.drawRegion(frame.image, 0, GameCanvas2.animFrame % slotData[i][1] * rowH, frame.width, rowH, 0, centerX + slotData[i][2], centerY + slotData[i][3], slotData[i][4]);
                }
                else if (!ready && slotData[i][5] >= 0)
                {
                    // Images with more than two frames animate. One- or two-frame images stay
                    // still, and a two-frame image switches to its second frame once the slot is
                    // full.
                    if (slotData[i][1] > 2)
                    {
                        int rowH = frame.height / slotData[i][1];
                        g.drawRegion(frame.image, 0, GameCanvas2.animFrame % slotData[i][1] * rowH, frame.width, rowH, 0, centerX + slotData[i][2], centerY + slotData[i][3], slotData[i][4]);
                    }
                    else
                    {
                        int rowH = frame.height / slotData[i][1];
                        int state = 0;
                        if (slotData[i][1] == 2 && slotCounts[i] == slotData[i][5])
                        {
                            state = 1;
                        }
                        g.drawRegion(frame.image, 0, state * rowH, frame.width, rowH, 0, centerX + slotData[i][2], centerY + slotData[i][3], slotData[i][4]);
                        // The n/m counter appears only for requirements above one that are not yet
                        // met, e.g. 2/5.
                        if (slotData[i][5] > 1 && slotCounts[i] < slotData[i][5])
                        {
                            Fonts.textFont.drawText(g, new StringBuffer(String.valueOf(slotCounts[i])).append("/").append(slotData[i][5]).toString(), centerX + slotData[i][2] + slotData[i][6], centerY + slotData[i][3] + slotData[i][7], 2);
                        }
                    }
                }
            }
        }
        AnimationFrame glow;
        // The glow image holds two stacked frames that alternate every two animFrame ticks, drawn
        // at two fixed points on either side of center.
        if (ready && (glow = ImageCache.getFrame((short)192, ImageCache.effectCache, (short)24000)) != null && glow.image != null)
        {
            int half = glow.height / 2;
            g.drawRegion(glow.image, 0, GameCanvas2.animFrame / 2 % 2 * half, glow.width, half, 0, centerX - 71, centerY - 58, 3);
            g.drawRegion(glow.image, 0, GameCanvas2.animFrame / 2 % 2 * half, glow.width, half, 0, centerX + 70, centerY - 58, 3);
        }
        GameCanvas2.resetTranslation(g);
        if (items != null)
        {
            for (int i = 0; i < items.size(); i++)
            {
                Widget widget = (Widget)items.get(i);
                widget.draw(g, widget.anchorX, widget.anchorY);
            }
        }
        super.drawOverlay(g);
    }

    public final void update()
    {
        super.update();
        // While ready, every sixth frame adds MathUtil.randomBelow(5) particles at random points
        // kept 50 px inside the panel edges.
        if (ready && GameCanvas2.frameCounter % 6 == 0)
        {
            int count = MathUtil.randomBelow(5);
            for (int i = 0; i < count; i++)
            {
                int x = MathUtil.randomRange(itemWidth + 50, itemWidth + itemX - 50);
                int y = MathUtil.randomRange(itemHeight + 50, itemHeight + itemY - 50);
                particles.add(new BoardScreen(x, y));
            }
        }
        for (int i = 0; i < particles.size(); i++)
        {
            BoardScreen particle = (BoardScreen)particles.get(i);
            Steering steering = particle;
            particle.advance();
            // Particles whose blocked flag is set are removed, and i is stepped back so the same
            // index is checked again.
            if (steering.blocked)
            {
                particles.remove(steering);
                i--;
            }
        }
    }

    public final void setCounts(short[] ids, byte[] counts)
    {
        // An empty list clears ready but leaves earlier slot counts as they were.
        if (ids.length == 0)
        {
            ready = false;
            return;
        }
        // Each id's count is spread over the slots with that id in order, each slot capped at its
        // requirement and the rest carried on. For example, 4 of an id needed by two slots of 3
        // and 2 gives 3 and 1. The caller's counts array is decreased in place.
        for (int i = 0; i < ids.length; i++)
        {
            for (int j = 0; j < slotData.length; j++)
            {
                if (slotData[j][0] == ids[i])
                {
                    if (counts[i] > slotData[j][5])
                    {
                        slotCounts[j] = (byte)slotData[j][5];
                    }
                    else
                    {
                        slotCounts[j] = counts[i];
                    }
                    counts[i] -= slotCounts[j];
                    // Stops once the count is used up; a matching slot found after this keeps its
                    // previous count.
                    if (counts[i] == 0)
                    {
                        break;
                    }
                }
            }
        }
        boolean allReady = true;
        // Negative requirements always pass this test, so only non-negative slots decide
        // readiness.
        for (int i = 0; i < slotData.length; i++)
        {
            if (slotCounts[i] < slotData[i][5])
            {
                allReady = false;
                break;
            }
        }
        ready = allReady;
    }

    public static void clears()
    {
        // lastTick becomes 0, so a dialog of mode 0 then uses the standard framed panel.
        lastTick = 0;
    }

    static
    {
        Static.regClass(5);
        cinitclone();
    }
}
