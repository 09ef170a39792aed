/*
 * Draws and drives a two-page panel: one page lists the hunter's bound items with modifier sums
 * gathered from its effects and action queue, the other lists stat levels from Player2.effects
 * with remaining potential points (Player2.baseSpeed) and lets the player spend them. The pages
 * sit side by side, the level page one innerWidth to the right, and onTick eases slideOffset
 * toward targetOffset to slide between them. Keys in activateSlot and taps in updateSlotTimers
 * change frame, status and scroll, while onMove turns the tab button and dialog choices into a
 * packet of stat index and amount. layoutLists must run before the level page is drawn or ticked,
 * since levelList is only created there.
 */
package game10;

public final class ModePanel extends InfoPanel2
{

    /**
     * Button with action id 0 and this panel as listener; rebuilt on each page change so it is
     * exposed only on the level page.
     */
    private MenuItem2 tabButton;
    private Scroller2 itemList;
    private Scroller2 levelList;
    /**
     * Item page scroll position, kept so layoutLists can restore it after rebuilding itemList.
     */
    private int savedItemScroll;
    private GaugeBar itemScrollBar;
    private GaugeBar levelScrollBar;
    /**
     * The slide target is 0 for the item page and innerWidth for the level page; slideSpeed grows
     * by 10 each tick while moving.
     */
    private int targetOffset;
    private int slideOffset;
    private int slideSpeed;
    /**
     * Height of one stat row on the level page, four text lines, set in layoutLists.
     */
    private int rowHeight6;
    /**
     * Ticks left to show the pressed add-button frame on the selected row after a tap.
     */
    private int selectCooldown;
    /**
     * Point increments offered in the spend dialog, ascending, before clamping to available points
     * and the level cap.
     */
    private int[] amounts = {
        1, 2, 10
    };
    /**
     * Gates the stat rows in drawAllSlots; setLevels clears it while Player2.effects is being
     * replaced.
     */
    private static boolean initialized;

    static 
    {
        Static.regClass(85);
        initStatics();
    }

    public static void setInitialized()
    {
        initialized = true;
    }

    public static void initStatics()
    {
        IntList.addValue(101);
        setInitialized();
    }

    public ModePanel(String s)
    {
        savedItemScroll = 0;
        itemScrollBar = new GaugeBar();
        levelScrollBar = new GaugeBar();
        slideSpeed = 20;
        name = s;
        rebuildTabButton();
        itemList = new Scroller2();
        kind = 2;
    }

    public final void layoutLists()
    {
        // Item page scroll range is the content height minus the view plus two margins, e.g. 10
        // items at lineHeight 12, innerHeight 100, speed 5 give 120 - 100 + 10 = 30.
        int i = (GameScene.hunter.moveQueue.size() * GameCanvas.lineHeight - innerHeight) + (speed << 1);
        itemList = new Scroller2(titleX, titleY, innerWidth, innerHeight, i, true);
        itemScrollBar.setup(titleX + innerWidth + speed, titleY + speed / 2, innerHeight - (speed << 1));
        itemList.targetPosition = savedItemScroll;
        itemList.position = savedItemScroll;
        rowHeight6 = GameCanvas.lineHeight << 2;
        // Level range adds the 1.5-line points header, e.g. 5 stats at rowHeight6 48 give 240 -
        // 100 + 10 + 18 = 168; a negative result means the content fits.
        int j = Player2.effects.length * rowHeight6 - innerHeight + (speed << 1) + (GameCanvas.lineHeight * 3) / 2;
        levelList = new Scroller2(titleX, titleY, innerWidth, innerHeight, j, true);
        levelScrollBar.setup(titleX + innerWidth + speed, titleY + speed / 2, innerHeight - (speed << 1));
    }

    /**
     * Action 0 comes from the tab button, 1 from a typed amount and 2 from a "+n" choice whose
     * amount arrives in j; stats already at level 80 are ignored.
     */
    public final void onMove(int i, int j)
    {
        switch(i)
        {
        case 0:
            if(status >= 0 && status < Player2.effects.length && Player2.effects[status].level < 80)
            {
                if(Player2.baseSpeed > 1)
                {
                    // Builds one choice per distinct clamped amount, e.g. 5 points at level 78: 1
                    // gives "+1", 2 gives "+2", 10 clamps to 5 then 2, matches the previous value
                    // and is dropped, and the loop then stops since 10 >= 5.
                    ObjectList arraylist = new ObjectList();
                    int k = 0;
                    for(int l = 0; l < amounts.length; l++)
                    {
                        int j1 = amounts[l];
                        if(j1 > Player2.baseSpeed)
                            j1 = Player2.baseSpeed;
                        if(j1 > 80 - Player2.effects[status].level)
                            j1 = 80 - Player2.effects[status].level;
                        MenuItem2 menuitem = new MenuItem2((new StringBuffer("+")).append(j1).toString(), 2, j1, this);
                        if(GameCanvas.touchEnabled)
                            menuitem.indentLevel = 3;
                        // Clamped values never decrease, so comparing with the last added one is
                        // enough to drop duplicates.
                        if(k != j1)
                        {
                            k = j1;
                            arraylist.add(menuitem);
                        }
                        // Once an increment covers all remaining points, larger ones would only
                        // clamp to the same value.
                        if(amounts[l] >= Player2.baseSpeed)
                            break;
                    }

                    GameCanvas.showInputDialog((new StringBuffer(String.valueOf(GameTexts.addPointsHowManyPrompt))).append(GameTexts.statNames[status]).append("?").toString(), arraylist, GameTexts.potentialLabel);
                } else
                if(Player2.baseSpeed == 1)
                {
                    PacketSender.getInstance().sendByteShortB((byte)status, (short)1);
                } else
                {
                    GameCanvas.showNotice(GameTexts.noPotentialLeftMessage);
                }
            }
            break;

        case 1:
            int k1;
            try
            {
                k1 = Integer.parseInt(((ChoiceDialog) (null)).inputField.getText());
                // Negative values and any exception while reading the input fall back to spending
                // 1 point.
                if(k1 < 0)
                    k1 = 1;
            }
            catch(Exception exception)
            {
                k1 = 1;
            }
            PacketSender.getInstance().sendByteShortB((byte)status, (short)k1);
            GameCanvas.closeDialogs();
            break;

        case 2:
            PacketSender.getInstance().sendByteShortB((byte)status, (short)j);
            GameCanvas.closeDialogs();
            break;
        }
    }

    private void rebuildTabButton()
    {
        tabButton = new MenuItem2(GameTexts.addPointsLabel, 0, this);
        // Places the button centred at the bottom edge of the screen.
        tabButton.setContent(FrameCanvas.centerX, FrameCanvas.screenHeight - MenuItem2.defaultHeight / 2, null, tabButton.text);
        // Only the level page with touch allowed makes the button the active control; the item
        // page clears both references.
        if(frame != 1)
        {
            otherImages = null;
            activeControl = null;
        } else
        if(GameCanvas.isTouchAllowed())
            activeControl = otherImages = tabButton;
    }

    public final void drawAllSlots(ScreenGraphics g)
    {
        g.setColor(0xffd8ba89);
        int i = 0;
        // The rounded highlight sits behind the active tab, and i picks the tab sprite frame: 0
        // with the menu screen disabled, 1 on the item page, 2 on the level page.
        if(MenuScreen.isEnabled())
        {
            if(frame == 1)
            {
                g.fillRoundRect((panelTop + 22 + (panelWidth - 22) / 2) - (panelWidth / 4 * 3) / 2, contentY + 7, (panelWidth / 4 * 3) / 2, 16);
                i = 2;
                BoardPainter.drawOutlinedText(g, GameTexts.potentialLabel, panelTop + 22 + (panelWidth - 22) / 2 + 15, contentY + 9, 0, 6, 5);
                Fonts.fontRegular.drawText(g, GameTexts.infoTitle, (panelTop + 22 + (panelWidth - 22) / 2) - 15, contentY + 9, 1);
            } else
            if(frame == 0)
            {
                g.fillRoundRect((panelTop + 22 + (panelWidth - 22) / 2) - 0, contentY + 7, (panelWidth / 4 * 3) / 2, 16);
                i = 1;
                Fonts.fontRegular.drawText(g, GameTexts.potentialLabel, panelTop + 22 + (panelWidth - 22) / 2 + 15, contentY + 9, 0);
                BoardPainter.drawOutlinedText(g, GameTexts.infoTitle, (panelTop + 22 + (panelWidth - 22) / 2) - 15, contentY + 9, 1, 6, 5);
            }
        }
        else
        {
            Fonts.fontRegular.drawText(g, GameTexts.potentialLabel, panelTop + 22 + (panelWidth - 22) / 2 + 15, contentY + 9, 0);
            Fonts.fontRegular.drawText(g, GameTexts.infoTitle, (panelTop + 22 + (panelWidth - 22) / 2) - 15, contentY + 9, 1);
        }
        BoardPainter.tabSprite.drawFrame(i, panelTop + 22 + (panelWidth - 22) / 2, contentY + 9 + 6, 0, 3, g);
        // The badge blinks, drawn on 8 of every 10 ticks while potential points remain.
        if(Player2.baseSpeed > 0 && GameCanvas.tickCounter % 10 < 8)
            g.drawImage(ItemScreen.badgeImage, panelTop + 22 + (panelWidth - 22) / 2 + 9, contentY + 9, 3);
        GameCanvas.translateCamera(g);
        BoardPainter.drawCardFrame(g, titleX, titleY, innerWidth, innerHeight - speed, (byte)0, 4);
        g.setClip(titleX - 1, titleY + 1, innerWidth + 2, (innerHeight - 1 - speed) - 1);
        g.translate(titleX, titleY);
        if(frame == 1)
        {
            // The level page content is drawn starting at x = innerWidth, so a slideOffset of
            // innerWidth brings it into view; scrolling moves it up by the scroller's target
            // position.
            g.translate(-slideOffset, -levelList.targetPosition);
            int l1 = speed;
            int k2 = innerWidth;
                if(GameCanvas.isTouchAllowed())
                {
                    // outline around the selected row
                    int y2 = l1 / 2 + (GameCanvas.lineHeight * 3) / 2;
                    int x2 = innerWidth;
                    g.setColor(0xfffaf3d4);
                    g.fillRect(x2 + speed / 2, y2 + status * rowHeight6, 1, rowHeight6);
                    g.fillRect(x2 + innerWidth - speed / 2 - 1, y2 + status * rowHeight6, 1, rowHeight6);
                    g.fillRect(x2 + speed / 2 + 1, (y2 + status * rowHeight6) - 1, innerWidth - speed - 1, 1);
                    g.fillRect(x2 + speed / 2 + 1, y2 + status * rowHeight6 + rowHeight6, innerWidth - speed - 1, 1);
                }
            Fonts.fontBold.drawText(g, (new StringBuffer(String.valueOf(GameTexts.potentialPointsLabel))).append(": ").append(Player2.baseSpeed).toString(), k2 + speed, l1, 0);
            // Skips the points header before the first stat row.
            l1 += GameCanvas.lineHeight + GameCanvas.lineHeight / 2;
            if(initialized)
            {
                for(int l = 0; l < Player2.effects.length; l++)
                {
                    ImageLoader sb = Player2.effects[l];
                    Fonts.fontSmall.drawText(g, (new StringBuffer(String.valueOf(sb.name))).append(": ").append(sb.level).toString(), k2 + speed, l1, 0);
                    if(sb.bonus > 0)
                    {
                        int i2 = Fonts.fontSmall.textWidth((new StringBuffer(String.valueOf(sb.name))).append(": ").append(sb.level).append(" ").toString());
                        Fonts.fontBig.drawText(g, (new StringBuffer("+")).append(sb.bonus).toString(), k2 + speed + i2, l1, 0);
                    }
                    // Each bonus entry goes on its own line below the stat line, spaced lineHeight
                    // - 2 apart.
                    for(int k1 = 0; k1 < sb.bonuses.length; k1++)
                    {
                        String s = Item.describeTypeOf(sb.bonuses[k1]);
                        Fonts.fontGreen.drawText(g, s, k2 + (speed << 1), (l1 + (GameCanvas.lineHeight - 2) * (k1 + 1)) - 0, 0);
                    }

                    if(!GameCanvas.smallScreen && !GameCanvas.lowGraphics)
                    {
                        // Add button frame 2 when nothing can be spent on this stat, 1 while the
                        // selected row is pressed, otherwise 0.
                        int j1 = 0;
                        if(Player2.baseSpeed <= 0 || Player2.effects[l].level >= 80)
                            j1 = 2;
                        else
                        if(selectCooldown > 0 && l == status)
                            j1 = 1;
                        BoardPainter.addButtonSprite.drawFrame(j1, (k2 + innerWidth) - (BoardPainter.addButtonSprite.width / 2 + (GameCanvas.lineHeight * 3 - BoardPainter.addButtonSprite.height / 2) / 2), (l1 + (GameCanvas.lineHeight * 3) / 2) - speed / 2, 0, 3, g);
                    }
                    l1 += rowHeight6;
                }

            }
            if(MenuScreen.isEnabled())
            {
                super.drawAllSlots(g);
                    if(levelList.maxPosition > 0)
                        levelScrollBar.draw(g);
            }
        } else
        if(frame == 0)
        {
            g.translate(-slideOffset, -itemList.targetPosition);
            drawItems(g);
        }
    }

    private void drawItems(ScreenGraphics g)
    {
        // One line per bound item; the modifier column is drawn only when effects or queued
        // actions exist.
        for(int l1 = 0; l1 < GameScene.hunter.moveQueue.size(); l1++)
        {
            ItemBinding akd = (ItemBinding)GameScene.hunter.moveQueue.get(l1);
            String s = Item.describeTypeOf(akd);
            Fonts.fontNarrow.drawText(g, s, speed, speed + l1 * GameCanvas.lineHeight, 0);
            if(GameScene.hunter.effectList.size() > 0 || GameScene.hunter.actionQueue.size() > 0)
            {
                byte byte0 = akd.kind;
                int j2 = speed + l1 * GameCanvas.lineHeight;
                // sum of modifiers of the same kind from effects and the action queue
                int modifierSum = 0;
                // Each effect contributes only its first spare entry of the same kind, and the
                // action queue adds only its first matching entry.
                for(int k1 = 0; k1 < GameScene.hunter.effectList.size(); k1++)
                {
                    SpriteEffect artifact = (SpriteEffect)GameScene.hunter.effectList.get(k1);
                    if(artifact.spareList.size() > 0)
                    {
                        for(int l2 = 0; l2 < artifact.spareList.size(); l2++)
                        {
                            ItemBinding akd1 = (ItemBinding)artifact.spareList.get(l2);
                            if(akd1.kind == byte0)
                            {
                                modifierSum += akd1.value;
                                break;
                            }
                        }

                    }
                }

                for(int i3 = 0; i3 < GameScene.hunter.actionQueue.size(); i3++)
                {
                    ItemBinding akd2 = (ItemBinding)GameScene.hunter.actionQueue.get(i3);
                    if(akd2.kind == byte0)
                    {
                        modifierSum += akd2.value;
                        break;
                    }
                }

                // A zero sum draws nothing; positive sums get a "+" and green text, negative ones
                // red, right after the item text.
                if(modifierSum != 0)
                {
                    int i2 = Fonts.fontNarrow.textWidth(s);
                    String s1 = (new StringBuffer()).append(Item.formatValue(modifierSum, Item.itemTypes[byte0].price)).toString();
                    if(modifierSum > 0)
                    {
                        s1 = (new StringBuffer("+")).append(Item.formatValue(modifierSum, Item.itemTypes[byte0].price)).toString();
                        Fonts.fontGreen.drawText(g, s1, i2 + (speed << 1), j2, 0);
                    } else
                    {
                        Fonts.fontRed.drawText(g, s1, i2 + (speed << 1), j2, 0);
                    }
                }
            }
        }

        // The base slots and scroll bar are drawn while still translated by the item page scroll
        // and slide.
        if(MenuScreen.isEnabled())
        {
            super.drawAllSlots(g);
                if(itemList.maxPosition > 0)
                    itemScrollBar.draw(g);
        }
    }

    public final void onTick()
    {
        // Only the visible page's scroller is settled and its bar refreshed.
        if(frame == 0)
        {
            itemList.settle();
            itemScrollBar.updateFill(itemList.targetPosition, itemList.maxPosition);
        } else
        if(frame == 1)
        {
            levelList.settle();
            levelScrollBar.updateFill(levelList.targetPosition, levelList.maxPosition);
        }
        if(selectCooldown > 0)
            selectCooldown--;
        // The slide speeds up 20, 30, 40 and so on, e.g. from 0 to innerWidth 200 takes five
        // ticks: 20, 50, 90, 140, 200, clamped so it never overshoots.
        if(slideOffset < targetOffset && frame == 1)
        {
            slideOffset += slideSpeed;
            slideSpeed += 10;
            if(slideOffset > targetOffset)
                slideOffset = targetOffset;
        }
        if(slideOffset > targetOffset && frame == 0)
        {
            slideOffset -= slideSpeed;
            slideSpeed += 10;
            if(slideOffset < targetOffset)
                slideOffset = targetOffset;
        }
    }

    public final void activateSlot()
    {
        // Keys 1 and 3 scroll the item page by panelLeft and save the position, key 0 leaves via
        // the menu screen, key 2 slides to the level page.
        if(frame == 0)
        {
            if(GameCanvas.isSkillHeld(1))
            {
                GameCanvas.clearSkillKeys(1);
                itemList.setPosition(itemList.position - panelLeft);
                savedItemScroll = itemList.position;
            }
            else
            if(GameCanvas.isSkillHeld(3))
            {
                itemList.setPosition(itemList.position + panelLeft);
                savedItemScroll = itemList.position;
                GameCanvas.clearSkillKeys(3);
            }
            else
            if(GameCanvas.isSkillHeld(0))
            {
                MenuScreen.setMode((byte)0);
                GameCanvas.clearSkillKeys(0);
            }
            else
            if(GameCanvas.isSkillHeld(2))
            {
                GameCanvas.clearSkillKeys(2);
                frame = 1;
                targetOffset = innerWidth;
                slideOffset = 0;
                slideSpeed = 20;
                rebuildTabButton();
            }
        }
        else
        if(frame == 1)
        {
            // On the level page keys 1 and 3 move the selected stat; key 0 slides back to the item
            // page.
            boolean flag = false;
            if(GameCanvas.isSkillHeld(1))
            {
                GameCanvas.clearSkillKeys(1);
                status--;
                flag = true;
            }
            else
            if(GameCanvas.isSkillHeld(3))
            {
                GameCanvas.clearSkillKeys(3);
                status++;
                flag = true;
            }
            else
            if(GameCanvas.isSkillHeld(0))
            {
                GameCanvas.clearSkillKeys(0);
                targetOffset = 0;
                slideSpeed = 20;
                slideOffset = innerWidth;
                frame = 0;
                rebuildTabButton();
            }
            if(flag)
            {
                // Selection is clamped to the stat range; with touch allowed, the list scrolls so
                // the selected row's bottom sits at mid-view.
                status = BoardPainter.clampIndex(status, Player2.effects.length - 1, true);
                if(GameCanvas.isTouchAllowed())
                    levelList.setPosition((status + 1) * rowHeight6 - innerHeight / 2);
            }
        }
        super.activateSlot();
        refreshLayout();
    }

    public final void updateSlotTimers()
    {
        // A release on the header tabs toggles pages and consumes the release so it is not also
        // read as a row tap below.
        if(GameCanvas.isPointerReleasedIn((panelTop + 22 + (panelWidth - 22) / 2) - (panelWidth / 4 * 3) / 2 - 6, contentY + 7, panelWidth / 4 * 3 - 20, 28))
        {
            GameCanvas.pointerReleased = false;
            if(frame == 0)
            {
                frame = 1;
                targetOffset = innerWidth;
                slideOffset = 0;
            } else
            if(frame == 1)
            {
                frame = 0;
                targetOffset = 0;
                slideOffset = innerWidth;
            }
            slideSpeed = 20;
            rebuildTabButton();
        }
        if(frame == 0)
        {
            itemList.update();
        } else
        if(frame == 1)
        {
            levelList.update();
            if(GameCanvas.pointerReleased && GameCanvas.isPointerAt(titleX, titleY, innerWidth, innerHeight))
            {
                // Converts the tap to a row index, e.g. lineHeight 12, speed 5, tap 100 px below
                // titleY, no scroll: 100 - 23 = 77, row 77 / 48 = 1.
                int i = GameCanvas.pointerY - (titleY + speed + (GameCanvas.lineHeight * 3) / 2) + levelList.targetPosition;
                int k = i / rowHeight6;
                // i >= 0 is needed because integer division rounds toward zero, so a tap in the
                // header such as -10 / 48 would otherwise select row 0.
                if(i >= 0 && k < Player2.effects.length)
                {
                    status = k;
                    selectCooldown = 5;
                    // With points available, tapping a row also activates the tab button for that
                    // stat.
                    if(Player2.baseSpeed > 0)
                        tabButton.activate();
                }
                GameCanvas.pointerReleased = false;
            }
        }
        super.updateSlotTimers();
    }

    public static void setLevels(ImageLoader asb[])
    {
        // Clearing the flag around the swap keeps the stat rows from being drawn while the array
        // changes.
        initialized = false;
        Player2.effects = asb;
        initialized = true;
    }

    /**
     * Flips between the two pages and resets the slide state and tab button.
     */
    public final void toggleMode()
    {
        if(frame == 0)
            frame = 1;
        else
            frame = 0;
        targetOffset = innerWidth;
        slideSpeed = 20;
        slideOffset = 0;
        rebuildTabButton();
    }

    public static void clearInitialized()
    {
        initialized = false;
    }

    private void superDrawAllSlots(ScreenGraphics g)
    {
        super.drawAllSlots(g);
    }
}
