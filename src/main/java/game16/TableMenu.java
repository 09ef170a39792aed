/*
 * Shows a centered panel built from fourteen sprite rows, each drawn as one frame of a vertical
 * strip placed around a shared anchor. It also has buttons that send a one-byte command through
 * PacketSender or close the dialog. layout must run first, because it builds rowTable, allocates
 * rowValues, and creates and places the buttons either as touch buttons or as soft-key slots.
 * setValues then fills in frame choices from a byte array, and draw reads both arrays on each
 * call.
 */
package game16;

public final class TableMenu extends Dialog
{
    private int[][] rowTable;
    private int[] rowValues;
    private Widget leftButton;
    private Widget rightButton;
    /**
     * True only when the last non-empty setValues call had every byte nonzero; it gates the
     * animated last row.
     */
    private boolean hasValues = false;

    public final void layout() {
        // x and y hold the panel size, and width and height become its top-left corner, so the
        // panel is centered and raised by half a button height.
        x = 160;
        y = 150;
        width = (GameCanvas.centerX - x / 2);
        height = (GameCanvas.centerY - y / 2 - Widget.defaultHeight / 2);

        // each row: sprite id, frame count, x offset, y offset, anchor, extra value
        rowTable = new int[][] { { 50, 1, 0, -8, 33, -1 }, { 51, 2, 0, -103, 3, 0 }, { 52, 2, -12, -74, 3, 0 }, { 53, 2, 4, -58, 3, 0 }, { 54, 2, -30, -28, 3, 0 }, { 55, 2, 30, -28, 3, 0 }, { 56, 2, 10, -83, 3, 1 }, { 57, 2, 22, -53, 3, 1 }, { 58, 2, -19, -47, 3, 1 }, { 59, 2, 0, -25, 3, 1 }, { 60, 2, -18, -8, 3, 2 }, { 61, 2, 21, -12, 3, 2 }, { 62, 2, 0, -120, 3, 3 }, { 63, 3, 0, -8, 33, -1 } };

        buttons.clear();
        // One frame choice per row, all zero until setValues runs.
        rowValues = new int[rowTable.length];
        rightButton = new Widget(UiText.DecorationTab, 0, this);
        leftButton = new Widget(UiText.ExchangeGiftButton, 1, this);
        okButton = new Widget(UiText.CloseButton, -1, this);

        // With pointer input, the close button goes near the top-right corner and the other two
        // sit below the panel, 2 pixels either side of its center. Without pointer input, all
        // three become soft-key slots.
        if (GameCanvas2.hasPointerEvents) {
            okButton.configure(width + x - 13, height + 13, MenuPanel.fontNormal, "");
            buttons.add(okButton);
            if (leftButton != null) {
                leftButton.configure(width + x / 2 - Widget.defaultWidth / 2 - 2, height + y + Widget.defaultHeight, null, leftButton.text);

                buttons.add(leftButton);
            }

            if (rightButton != null) {
                rightButton.configure(width + x / 2 + Widget.defaultWidth / 2 + 2, height + y + Widget.defaultHeight, null, rightButton.text);

                buttons.add(rightButton);
            }

            okSlotAlt = okButton;
            leftSlotAlt = leftButton;
            rightSlotAlt = rightButton;
        } else {
            rightSlot = rightButton;
            leftSlot = leftButton;
            okSlot = okButton;
        }
    }

    public final void handleAction(int action, int arg)
    {
        switch (action)
        {
            case -1:
                GameCanvas2.closeAllDialogs();
                break;
            case 0:
                // Buttons 0 and 1 send their own number as the byte, and neither closes the
                // dialog.
                PacketSender.getInstance().sendByteCmdE((byte) 0);
                break;
            case 1:
                PacketSender.getInstance().sendByteCmdE((byte) 1);
        }
    }

    public final void draw(Painter g)
    {
        GameCanvas2.setClipToScreen(g);
        // Local x and y form the anchor that every row offset is added to: the panel's horizontal
        // center, 140 below its top.
        int y = height + 140;
        int x = width + this.x / 2;

        drawFrame(g, width - 5, height, targetWidth + 10, this.y);

        for (int i = 0; i < rowTable.length; i++)
        {
            Sprite sprite = ImageLoader.getSprite((short)rowTable[i][0], ImageLoader.iconGroup, (short)9000);

            if (i == rowTable.length - 1)
            {
                if ((sprite != null) && (sprite.image != null) && (hasValues))
                {
                    // The last row ignores rowValues, cycles its three frames with frameTick, and
                    // is shown only when hasValues is set.
                    int k = sprite.height / rowTable[i][1];
                    g.drawRegion(sprite.image, 0, GameCanvas2.frameTick % rowTable[i][1] * k, sprite.width, k, 0, x + rowTable[i][2], y + rowTable[i][3], rowTable[i][4]);
                }
            }
            else if ((sprite != null) && (sprite.image != null))
            {
                // Frame height is the sprite height divided by the frame count; for a 60-pixel
                // sprite with 2 frames and rowValues 1, the source starts at y 30. Rows whose
                // sprite or image is null are skipped.
                int k = sprite.height / rowTable[i][1];
                g.drawRegion(sprite.image, 0, k * rowValues[i], sprite.width, k, 0, x + rowTable[i][2], y + rowTable[i][3], rowTable[i][4]);
            }
        }

        GameCanvas2.setClipToScreen(g);
        if (buttons != null)
        {
            for (int i = 0; i < buttons.size(); i++)
            {
                Widget button = (Widget)buttons.get(i);
                button.draw(g, button.posX, button.posY);
            }
        }

        super.drawSoftKeys(g);
    }

    public final void update()
    {
        super.update();
    }

    /**
     * Byte i goes to row i + 1, so row 0 keeps its value and bytes from index 13 on are not
     * stored, though every byte still counts toward hasValues. For example, {1, 0, 1} sets rows 1
     * to 3 to 1, 0, 1 and clears hasValues because one byte is zero. An empty array returns at
     * once and changes nothing. layout must have run so that rowValues exists.
     */
    public final void setValues(byte[] values)
    {
        boolean flag = true;

        if (values.length == 0) return;

        for (int i = 0; i < values.length; i++)
        {
            if (i + 1 < rowValues.length)
                rowValues[(i + 1)] = values[i];
            if (values[i] == 0)
                flag = false;
        }

        hasValues = flag;
    }
}
