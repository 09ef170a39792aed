/*
 * Shows storyPages as a vertical list of rows, each rowHeight tall, inside a scrollable frame.
 * Each Menu row draws its number, a title image and its lines split into left and right halves. Up
 * and down keys move a row index stored in contentHeight, and on touch UI the scroller follows
 * that row. Each update ticks the scroller, handles the pointer and then the keys. A tap outside
 * the frame or code -1 closes all dialogs.
 */
package game25;

public final class StoryScreen extends Dialog {
    public ObjectList storyPages;

    @Override
    public final void onRelease(final int code, final int arg) {
        switch(code) {
            case -1:
                GameMain.closeAllDialogs();
                break;
        }
    }

    @Override
    public final void draw(final Painter graphics) {
        drawFrame(graphics, this.left, this.top, this.width, this.height);
        // The clip keeps content inside margins of 10 and 8 pixels. The translation shifts every
        // row up by the scroll amount.
        graphics.setClip(this.left + 10, this.top + 8, this.width - 20, this.height - 16);
        graphics.translate(0, -this.scroller.scrollY);
        int top = this.top;
        final int x = this.left + 5;
        for(int i = 0; i < this.storyPages.size(); ++i) {
            final Menu page = (Menu)this.storyPages.get(i);
            // page.count is both the shown number and the layout switch: 1 lifts the lines to top
            // + 35, and 2 draws each line under an iceLabel caption.
            InterfacePanel.numberFont.drawNumber(page.count, x + this.width / 2, top + 20, 0, 3, graphics);
            final int length = page.lines.length;
            int lineY = top + 50;
            if(page.count == 1) lineY = top + 35;
            graphics.drawImage(InterfacePanel.titleImage, x + this.width / 2, top + this.rowHeight / 2 + 18, 3);
            for(int j = 0; j < length; ++j) {
                if(page.count == 2) {
                    if(j < length / 2) {
                        Fonts.fontA.drawString(graphics, GameText.iceLabel, x + this.width / 4, lineY - GameMain.lineHeight / 2, 2);
                        Fonts.fontA.drawString(graphics, page.lines[j], x + this.width / 4, lineY + GameMain.lineHeight / 2, 2);
                    } else {
                        Fonts.fontB.drawString(graphics, GameText.iceLabel, x + this.width / 4 * 3, lineY - GameMain.lineHeight / 2, 2);
                        Fonts.fontB.drawString(graphics, page.lines[j], x + this.width / 4 * 3, lineY + GameMain.lineHeight / 2, 2);
                    }
                } else if(j < length / 2) if(page.selected == 0) InterfacePanel.drawText(graphics, page.lines[j], x + this.width / 4, lineY + 30 * (j % (length / 2)), 2, 6, 7);
                else Fonts.fontA.drawString(graphics, page.lines[j], x + this.width / 4, lineY + 30 * (j % (length / 2)), 2);
                else if(page.selected == 1) InterfacePanel.drawText(graphics, page.lines[j], x + this.width / 4 * 3, lineY + 30 * (j % (length / 2)), 2, 4, 7);
                else Fonts.fontB.drawString(graphics, page.lines[j], x + this.width / 4 * 3, lineY + 30 * (j % (length / 2)), 2);
            }
            // A divider goes between pages but not after the last one. It is made of three pieces
            // 40 pixels apart, and the third is cropped to 38 by 5.
            if(i < this.storyPages.size() - 1) {
                for(int k = 0; k < 3; ++k) {
                    if(k == 2) graphics.drawRegion(InterfacePanel.dividerImage, 0, 0, 38, 5, 0, x + this.width / 2 - 60 + 80, top + this.rowHeight + 4, 0);
                    else graphics.drawImage(InterfacePanel.dividerImage, x + this.width / 2 - 60 + k * 40, top + this.rowHeight + 4, 0);
                }
            }
            top += this.rowHeight;
        }
        GameMain.applyCameraOffset(graphics);
        // Only keypad devices draw the right soft button here.
        if(!GameMain.hasPointerEvents && this.rightButton != null) this.rightButton.drawAt(graphics, this.rightButton.originX, this.rightButton.originY);
    }

    @Override
    public final void update() {
        this.scroller.tick();
        this.updateButtons();
        this.pressKeyButton();
    }

    @Override
    public final void pressKeyButton() {
        boolean moved = false;
        if(GameMain.isDirectionHeld(1)) {
            // contentHeight is used as the selected row index: direction 1 decreases it and
            // direction 3 increases it.
            --this.contentHeight;
            GameMain.clearDirectionKeys(1);
            moved = true;
        } else if(GameMain.isDirectionHeld(3)) {
            ++this.contentHeight;
            GameMain.clearDirectionKeys(3);
            moved = true;
        }
        if(moved) {
            this.contentHeight = InterfacePanel.clampIndex(this.contentHeight, this.storyPages.size() - 1, false);
            // Scrolling aims the row's bottom edge at mid-view. For example, with rowHeight 60,
            // height 200 and index 2, the target is 3 * 60 - 92 = 88.
            if(GameMain.canShowTouchUi()) this.scroller.scrollTo((this.contentHeight + 1) * this.rowHeight - (this.height - 16) / 2);
        }
        super.handleKeys();
    }

    public final void updateButtons() {
        this.scroller.handlePointer();
        // A tap outside the dialog rectangle closes it and consumes the click.
        if(GameMain.pointerClicked && !GameMain.isPointerInside(this.left, this.top, this.width, this.height)) {
            GameMain.closeAllDialogs();
            GameMain.pointerClicked = false;
        }
    }

    public StoryScreen() {
        this.storyPages = new ObjectList((byte)0);
    }
}
