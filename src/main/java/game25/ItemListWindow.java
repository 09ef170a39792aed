/*
 * A centered popup window that lists Player.entries. Each row shows the weightLimit of the item
 * definition indexed by the entry's x, plus a progress bar built from the entry's y and z, under a
 * header that shows Cooking.session.currentFish and Player.power. rebuildScroller must run before
 * render, onTick, pressKeyButton or updateButtons, because each of them dereferences scroller.
 * Rows are picked with direction keys or a pointer tap, and selectItem then sends the entry's x
 * through PacketSender3.
 */
package game25;

public final class ItemListWindow extends BaseScreen
    {
        private static ItemListWindow instance;

        /**
         * Width and height start as the screen size minus a 10 px margin. The constructor then
         * caps them, so a 240x320 screen gives 230x310, which is capped to 180x240.
         */
        private int width = LoopCanvas.screenWidth - 10;
        private int height = LoopCanvas.screenHeight - 10;
        private int originX;
        private int originY;
        private int rowHeight;
        private int selectedIndex;

        private Widget  titleBar;/* top title bar widget */
        private  Scrollbar   scroller;/* scrollbar for the item list */

        static
        {
            // Runs once when the class loads: it registers the class under id 124 and then runs
            // initStatics.
            Static.regClass(124);
            initStatics();
        }

        public static ItemListWindow getInstance()
        {
            // Created lazily on first use and kept until clearInstance resets it.
            if (instance == null)
                instance = new ItemListWindow();
            return instance;
        }

        public ItemListWindow()
        {
            if (width > 180)
                width = 180;
            if (height > 240)
                height = 240;

            originX = LoopCanvas.centerX - width / 2;
            originY = LoopCanvas.centerY - height / 2;

            // Rows are 24 px tall on pointer devices and 20 px on key-only devices.
            rowHeight = 24;
            if (!GameMain.hasPointerEvents)
                rowHeight = 20;

            titleBar = new Widget(GameText.closeLabel, 0, this);
            if (GameMain.hasPointerEvents)
                titleBar.configure(originX - 14 + width, originY + 14, HudPanel.boldFont, "");

            titleWidget = titleBar;
            rootWidget = titleBar;
        }

        public final void onRelease(int code, int value)
        {
            switch (code)
            {
                // Only code 0 does anything: it forwards to the chat panel's click handler.
                case 0:
                    GameMain.chatPanel.onClick();
                    break;
                default:
                    break;
            }
        }

        public final void rebuildScroller()
        {
            // Only ever shrinks height to fit the entries. For example, 3 entries with 24 px rows
            // need (3+2)*24+6 = 126, so height drops from 240 to 126 and never grows back on later
            // calls.
            if (height > (Player.entries.size() + 2) * rowHeight + rowHeight / 4)
                height = (Player.entries.size() + 2) * rowHeight + rowHeight / 4;

            int x = originX;
            int y = originY + (GameMain.headerHeight << 1);
            int w = width;
            int h = height - (GameMain.headerHeight << 1);
            int count = Player.entries.size();
            // The maximum scroll is the content height minus the visible list height, which is the
            // window height less two header heights. This value is zero or negative when every row
            // fits.
            scroller = new Scrollbar(x, y, w, h, count * rowHeight - (height - (GameMain.headerHeight << 1)), true);
        }
        public final void render(Painter painter)
        {
            if (overlay != null)
                overlay.render(painter);

            GameMain.applyCameraOffset(painter);
            InterfacePanel.drawFrame(painter, originX, originY, width, height);

            int rowY = originY + rowHeight;

            // Header bar: two values around a centered title
            {
                // Low-graphics mode uses a fixed 25 px gap. Otherwise the gap is half the width of
                // the center icon, and the side values sit gap+12 px from the center.
                int gap = 25;
                if (!GameMain.lowGraphic)
                {
                    gap = InterfacePanel.icon102.width / 2;
                    InterfacePanel.icon104.draw(0, originX + width / 2 - gap - 12, rowY, 0, 3, painter);
                    InterfacePanel.icon104.draw(1, originX + width / 2 + gap + 12, rowY, 0, 3, painter);
                    InterfacePanel.icon102.draw(GameMain.serverVariant == 0 ? 0 : 1, originX + width / 2, rowY, 0, 3, painter);
                }
                else
                {
                    Fonts.centerFont.drawString(painter, GameText.proficiencyLabel, originX + width / 2, rowY, 2);
                }
                Fonts.leftFont.drawString(painter, "" + Cooking.session.currentFish, originX + width / 2 - gap - 12 + 1, rowY - 5, 2);// left value
                Fonts.rightFont.drawString(painter, "" + Player.power, originX + width / 2 + gap + 12 + 1, rowY - 5, 2);// right value
            }

            // The list begins 1.25 rows below the header row.
            int listTop = rowY + (rowHeight + rowHeight / 4);

            if (Player.entries != null)
            {
                // Clips to the list area so that rows shifted by scrolling cannot draw over the
                // header.
                painter.setClip(originX, listTop - rowHeight / 4, width, height - (GameMain.headerHeight << 1) - rowHeight / 4);
                if (scroller.maxPosition != 0)
                    painter.translate(0, -scroller.targetPosition);

                int startIdx;
                // Starts two rows before the first visible row so that partly visible rows are
                // drawn. For example, targetPosition 100 with 20 px rows gives 100/20-2 = 3, and
                // listTop moves down 60 px.
                if ((startIdx = scroller.targetPosition / rowHeight - 2) < 0)
                    startIdx = 0;
                listTop += startIdx * rowHeight;

                int endIdx;
                // Draws at most height/rowHeight+1 rows from the start index, capped at the list
                // size.
                if ((endIdx = height / rowHeight + 1 + startIdx) >= Player.entries.size())
                    endIdx = Player.entries.size();

                for (int i = startIdx; i < endIdx; i++)
                {
                    Point3 entry = (Point3) Player.entries.get(i);

                    // Left side: item value followed by ": "
                    Fonts.centerFont.drawString(painter, Item.definitions[entry.x].weightLimit + ": ", originX + 80, listTop - 4, 1);

                    // Right side: progress bar for the entry
                    boolean selected = false;
                    // The highlight appears only on the selected row, and only while
                    // GameMain.canShowTouchUi() is true.
                    if (i == selectedIndex && GameMain.canShowTouchUi())
                        selected = true;
                    BattleScreen.paintProgressBar(painter, originX + 80, listTop - 4, width - 90, entry.y, entry.z, selected);

                    listTop += rowHeight;
                }
            }

            GameMain.applyCameraOffset(painter);
            if (!GameMain.lowGraphic && InterfacePanel.blueBorderImages != null)
                painter.drawSprite(InterfacePanel.blueBorderImages[8], originX + width - 36, originY + height - 36, 0);

            // Pointer devices draw only the close widget; key-only devices fall back to the base
            // screen rendering.
            if (GameMain.hasPointerEvents)
                titleBar.drawAtOrigin(painter, titleBar.originX, titleBar.originY);
            else
                super.renderBase(painter);
        }

        public final void onTick()
        {
            // Momentum is applied only when the list can scroll.
            if (scroller.maxPosition > 0)
            {
                scroller.applyMomentum();
            }

            if (overlay != null)
                overlay.onTick();
        }

        public final void pressKeyButton()
        {
            int moved = 0;

            if (GameMain.isDirectionHeld(1))
            {
                selectedIndex--;
                // Clearing the direction keys means one press moves the selection by a single row.
                GameMain.clearDirectionKeys(1);
                moved = 1;
            }
            else if (GameMain.isDirectionHeld(3))
            {
                selectedIndex++;
                GameMain.clearDirectionKeys(3);
                moved = 1;
            }
            else if (GameMain.keyTapped[5])
            {
                GameMain.clearKeyTapped(5);
                selectItem(selectedIndex);
            }

            if (moved != 0)
            {
                // Keeps the index within 0 to size-1. It then centres the chosen row: index 6 with
                // 20 px rows and a 160 px region scrolls to 120-80 = 40.
                selectedIndex = InterfacePanel.clampIndex(selectedIndex, Player.entries.size() - 1, false);
                if (scroller.maxPosition > 0)
                {
                    scroller.setPosition(selectedIndex * rowHeight - scroller.regionHeight / 2);
                }
            }

            super.pressKeyButton();
        }

        public final void updateButtons()
        {
            if (scroller.maxPosition > 0)
                scroller.updateOnTick();

            super.updateButtons();

            if (GameMain.pointerClicked)
            {
                // The tap area starts 1.5 rows below originY, which is originY+36 when rows are 24
                // px.
                int listTop = originY + (rowHeight << 1) - rowHeight / 2;
                if (GameMain.isPointerInside(originX, originY, width, height))
                {
                    int row;
                    // Adds the scroll offset back before dividing; division truncates toward zero,
                    // so a press above listTop is rejected before dividing.
                    if (GameMain.pointerY >= listTop - scroller.targetPosition && (row = (GameMain.pointerY - (listTop - scroller.targetPosition)) / rowHeight) >= 0 && row < Player.entries.size())
                    {
                        selectedIndex = row;
                        // A tap sends the selection only while Player.power is above zero; the key
                        // path in pressKeyButton does not check this.
                        if (Player.power > 0)
                            selectItem(selectedIndex);
                    }
                    // The click is consumed only when it lands inside the window, so clicks
                    // outside stay available to other handlers.
                    GameMain.pointerClicked = false;
                }
            }
        }

        private static void selectItem(int index)
        {
            // Out-of-range indexes, including any index when the list is empty, send nothing.
            if (index >= 0 && index < Player.entries.size())
            {
                Point3 entry = (Point3) Player.entries.get(index);
                // The entry's x is cast to short before sending, so values outside the short range
                // wrap.
                PacketSender3.getInstance().sendShortL((short) entry.x);
            }
        }

        public static void staticInit() {}
        public static void initStatics() { StaticPool.reserve(50); staticInit(); }
        /**
         * The next getInstance call builds a fresh window with sizes recomputed from the current
         * screen.
         */
        public static void clearInstance() { instance = null; }
    }
