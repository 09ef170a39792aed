/*
 * Shows a scrolling list of ChatMessage entries in fixed 30-pixel rows with one selected row. View
 * opens a UnitInfoPanel for the selected entry, and Update sends a request and sets flashTimer to
 * 40. While flashTimer is positive, drawOverlay shows an animation instead of the list and
 * clearState counts it down once per tick. Selection moves with keys 2 and 8 or a tap, and
 * dragging the list down by more than one row triggers Update.
 */
package game14;

public final class ShopPanel extends SpeechBubble2 {

    private Button buyButton;
    private Button sellButton;

    private int rowCount;

    public static int flashTimer;

    static {
        Static.regClass(94);
        initStatics();
    }

    public static void resetFlash() {
        flashTimer = 0;
    }

    public static void initStatics() {
        Loader.add(91);
        resetFlash();
    }

    public ShopPanel(String title) {
        super(title, (byte) 4);
    }

    public final void setBounds(int left, int top, int w, int h, int gap, int count) {
        x = left;
        y = top;
        width = w;
        height = h;
        margin = gap;
        textHeight = count;
        // Rows have a fixed height of 30 here; the scroller's maximum starts as total row height
        // minus panel height, which is negative while all rows fit.
        rowHeight = 30;
        scroller = new Scroller(left, top, w, h, items.size() * rowHeight - h, true);

        buyButton = new Button(TextResources.View, 0, this);
        sellButton = new Button(TextResources.Update, 1, this);

        // Without a touch screen View and Update are also bound to the bottom and left tabs; View
        // is the centre tab in both cases.
        if (!GameCanvas.touchScreen) {
            bottomTab = buyButton;
            leftTab = sellButton;
        }
        centerTab = buyButton;
    }

    public final void reset() {
        // Clearing the timer makes the list show again at once.
        flashTimer = 0;
    }

    public final void onPress(int action, int arg) {
        switch (action) {
            case 0:
                if (selectedIndex < 0 || selectedIndex >= items.size()) {
                    return;
                }
                ChatMessage character = (ChatMessage) items.get(selectedIndex);
                GameCanvas.setSubPopup(new UnitInfoPanel(character));

                return;
            case 1:
                PacketSender2.getInstance().sendMixed((byte) 17, "", 0, (byte) 0);
                // The animation covers the list for 40 ticks, since clearState lowers the timer by
                // one per tick.
                flashTimer = 40;
                break;
        }
    }

    public final void drawOverlay(Painter g) {
        g.setClip(x - margin, y - 2, width + (margin << 1), height + 2);
        g.translate(0, -scroller.target);

        rowCount = 0;
        if (items != null) {
            rowCount = items.size();
        }

        if (flashTimer > 0) {
            // The frame advances every 6 frames and wraps at the sprite's frame count. Example:
            // frameCount 60 with 8 frames gives frame 10 % 8 = 2.
            MessageBox.animatedSprite.drawFrame(GameCanvas.frameCount / 6 % MessageBox.animatedSprite.frameCount, x + width / 2, y + height / 2, 0, 3, g);
            // Returning here also skips super.drawOverlay for as long as the animation runs.
            return;
        } else {
            // The loop runs up to rowCount inclusive, and the index check skips that last value.
            for (int i = 0; i <= rowCount; i++) {
                if (i >= items.size() || i < 0) {
                    continue;
                }
                ChatMessage entry = (ChatMessage) items.get(i);
                // 自己的条目用样式 5, 其他人用样式 4
                int style = entry.name.compareTo(GameScene2.session.name) == 0 ? 5 : 4;

                drawButton(g, (byte) style, (byte) -1, 0, rowHeight - 2, y + i * rowHeight, i == selectedIndex);

                // The right-side items are placed from x + width + 2 back toward the left.
                g.drawImage(WidgetRenderer.iconImage, x - 2 + width + 4 - 47, y + i * rowHeight - 1 + 2, 0);

                int color;
                switch (style) {
                    case 4:
                        color = -6790581;
                        break;
                    default:
                        color = -12537804;
                        break;
                }
                g.setColor(color);
                g.fillRect(x - 2 + width + 4 - 51, y + i * rowHeight - 1 + 17, 22, 9);
                g.drawImage(WidgetRenderer.badgeImage, x - 2 + width + 4 - 28, y + i * rowHeight - 1 + 1, 0);

                WidgetRenderer.drawOutlinedText(g, entry.name, x + (margin << 1) + 16, y + i * rowHeight + margin / 2, 0, 0, 7);
                Fonts.numberFont.drawText(g, ChatMessage.typeName(entry.reserved), x + (margin << 1) + 16 + 6, y + i * rowHeight + GameCanvas.lineHeight - 1, 0);
                Fonts.smallFont.drawText(g, new StringBuffer(String.valueOf(entry.level)).toString(), x - 2 + width + 4 - 40, y + i * rowHeight + 15, 2);
                Fonts.wrapFont.drawText(g, new StringBuffer(String.valueOf(entry.slot)).toString(), x - 2 + width + 4 - 15, y + i * rowHeight + 7, 2);

                Character.drawCropped(g, entry.cropX, entry.cropY, entry.cropWidth, x + (margin << 1) + 2, y + i * rowHeight + margin + 45, 2);
                WidgetRenderer.categorySprite.drawFrame(entry.lastCategory, x + (margin << 1) + 16 + 1, y + i * rowHeight + margin + GameCanvas.lineHeight, 0, 3, g);
            }
        }

        super.drawOverlay(g);
    }

    public final void clearState() {
        scroller.applyInertia();

        if (flashTimer > 0) {
            flashTimer--;
        }
    }

    public final void activateSlot() {

        int index = selectedIndex;

        if (GameCanvas.keyHeldStates[2]) {
            GameCanvas.clearKeyState(2);
            // The selection moves one row at a time and stays within 0 and size - 1.
            if (selectedIndex > 0) {
                selectedIndex--;
            }
        } else if (GameCanvas.keyHeldStates[8]) {
            GameCanvas.clearKeyState(8);
            if (selectedIndex < items.size() - 1) {
                selectedIndex++;
            }
        }

        if (index != selectedIndex) {
            // The new row is placed a quarter of the height below the top. Example: index 5 and
            // height 200 give 150 - 50 = 100.
            scroller.setPosition(selectedIndex * rowHeight - height / 4);
        }

        super.activateSlot();
        activateTab();
    }

    public final void handleSlotClicks() {
        scroller.updateDrag();

        if (GameCanvas.pointerMoved && items.size() > 0 && GameCanvas.isPointerIn(x, y, width, height)) {
            GameCanvas.pointerMoved = false;
            int itemIndex;
            // The tapped row is the pointer's content offset divided by rowHeight, and a tap opens
            // View for that row at once.
            if ((itemIndex = (GameCanvas.pointerY - y + scroller.target) / rowHeight) >= 0 && itemIndex < items.size()) {
                selectedIndex = itemIndex;
                buyButton.activate();
            }
        }
        
        // 下拉超过一行时触发刷新
        if (GameCanvas.pointerDragging && scroller.target < -rowHeight && flashTimer <= 0) {
            sellButton.activate();
            // Clearing the drag flag makes one pull fire Update once, and the flashTimer test
            // blocks repeats during the animation.
            GameCanvas.pointerDragging = false;
        }
    }

    public final void updateScroll() {
        int loff;
        // The maximum is only set when rows overflow the panel; otherwise the previous value is
        // kept.
        if ((loff = items.size() * rowHeight - height) > 0) {
            scroller.maxPosition = loff;
        }
    }

    public static void clears() {
        flashTimer = 0;
    }

}
