/*
 * Shows a fixed panel of sprites whose frames come from received bytes, with two buttons that each
 * send a one-byte request and a close button. layout sets the geometry, the sprite table and the
 * buttons, and must run before setData or draw, because both index itemFrames, which layout
 * allocates. setData turns received bytes into per-row frame indices and decides whether the final
 * animated row appears, and draw reads both. Button presses reach onDrag with the id each button
 * was built with.
 */
package game18;

public final class InventoryScreen2 extends DialogPanel {
    private int[][] itemRows;
    private int[] itemFrames;
    private Button nextButton;
    private Button prevButton;
	private boolean hasData = false;

    public final void layout() {
        width = 160;
        height = 150;
        x = GameCanvas.centerX - width / 2;
        y = GameCanvas.centerY - height / 2 - Button.BUTTON_HEIGHT / 2;
        // draw reads each row as sprite id, frame count, x offset from the panel centre, y offset
        // from y + 140, and the anchor passed to drawRegion.
        int[][] rows = {
            {
                50, 1, 0, -8, 33, -1
            }, {
                51, 2, 0, -103, 3, 0
            }, {
                52, 2, -12, -74, 3, 0
            }, {
                53, 2, 4, -58, 3, 0
            }, {
                54, 2, -30, -28, 3, 0
            }, {
                55, 2, 30, -28, 3, 0
            }, {
                56, 2, 10, -83, 3, 1
            }, {
                57, 2, 22, -53, 3, 1
            }, {
                58, 2, -19, -47, 3, 1
            }, {
                59, 2, 0, -25, 3, 1
            }, {
                60, 2, -18, -8, 3, 2
            }, {
                61, 2, 21, -12, 3, 2
            }, {
                62, 2, 0, -120, 3, 3
            }, {
                63, 3, 0, -8, 33, -1
            }
        };
        itemRows = rows;
        items.clear();
        itemFrames = new int[itemRows.length];
        nextButton = new Button(UiText.decorationLabel, 0, this);
        prevButton = new Button(UiText.exchangeGiftLabel, 1, this);
        footerButton = new Button(UiText.closeLabel, -1, this);
        // Pointer devices get on-screen buttons: close sits 13 pixels in from the top-right
        // corner, and the other two sit side by side below the panel. Other devices map the three
        // buttons to the soft-key slots instead.
        if (MainCanvas.hasPointerEvents) {
            footerButton.configure(x + width - 13, y + 13, InfoPanel.fontSmall, "");
            items.add(footerButton);
            if (prevButton != null) {
                prevButton.configure(x + width / 2 - Button.BUTTON_WIDTH / 2 - 2, y + height + Button.BUTTON_HEIGHT, null, prevButton.label);
                items.add(prevButton);
            }
            if (nextButton != null) {
                nextButton.configure(x + width / 2 + Button.BUTTON_WIDTH / 2 + 2, y + height + Button.BUTTON_HEIGHT, null, nextButton.label);
                items.add(nextButton);
            }
            lowerWidget = footerButton;
            topWidget = prevButton;
            lowerAltWidget = nextButton;
            return;
        } else {
            leftWidget = nextButton;
            centerWidget = prevButton;
            rightWidget = footerButton;
            return;
        }
    }

    /**
     * The first argument is the button id from layout: -1 closes every screen, and 0 or 1 is sent
     * as a single byte.
     */
    public final void onDrag(int i, int j) {
        switch (i) {
            default:
                break;

            case -1:
                MainCanvas.closeAll();
                break;

            case 0:
                OutgoingPackets.getInstance().sendByteTen((byte) 0);
                break;

            case 1:
                OutgoingPackets.getInstance().sendByteTen((byte) 1);
                break;
        }
    }

    public final void draw(Canvas2D g) {
        MainCanvas.resetClipToScreen(g);
        int baseY = y + 140;
        int midX = x + width / 2;
        drawScrollPanel(g, x - 5, y, targetHeight + 10, height);
        for (int row = 0; row < itemRows.length; row++) {
            SpriteFrame loadingItem = SpriteCache.getSprite((short) itemRows[row][0], SpriteCache.sprites9000, (short) 9000);
            if (row == itemRows.length - 1) {
                if (loadingItem != null && loadingItem.image != null && hasData) {
                    // The last row cycles its frames with tickSlow and appears only after setData
                    // has seen no zero byte. For a sprite 60 pixels tall with 3 frames, tickSlow 7
                    // picks frame 1 at source y 20.
                    int frameHeight = loadingItem.height / itemRows[row][1];
                    g.drawRegion(loadingItem.image, 0, (MainCanvas.tickSlow % itemRows[row][1]) * frameHeight, loadingItem.frameWidth, frameHeight, 0, midX + itemRows[row][2], baseY + itemRows[row][3], itemRows[row][4]);
                }
                continue;
            }
            if (loadingItem != null && loadingItem.image != null) {
                int frameHeight = loadingItem.height / itemRows[row][1];
                // Other rows show the frame chosen by setData, or frame 0 until then. Row 0 always
                // stays at frame 0 because setData starts writing at index 1.
                g.drawRegion(loadingItem.image, 0, itemFrames[row] * frameHeight, loadingItem.frameWidth, frameHeight, 0, midX + itemRows[row][2], baseY + itemRows[row][3], itemRows[row][4]);
            }
        }

        MainCanvas.resetClipToScreen(g);
        if (items != null) {
            for (int index = 0; index < items.size(); index++) {
                // The cast holds because layout only adds Buttons to items.
                Button widget = (Button) items.get(index);
                widget.draw(g, widget.posX, widget.posY);
            }

        }
        super.drawWidgets(g);
    }

    public final void onReset() {
        super.onReset();
    }

    public final void setData(byte[] data) {
            boolean flag = true;
        // Empty input returns early, so earlier frames and hasData stay as they were.
        if (data.length == 0) {
            return;
        }
        for (int i = 0; i < data.length; i++) {
            if (i + 1 < itemFrames.length) {
                // Byte i sets row i + 1. Bytes past index 12 are not stored but still count in the
                // zero check. For example, {1, 2, 0} sets rows 1 to 3 to frames 1, 2 and 0 and
                // leaves hasData false.
                itemFrames[i + 1] = data[i];
            }
            if (data[i] == 0) {
                flag = false;
            }
        }
		hasData = flag;
    }
}
