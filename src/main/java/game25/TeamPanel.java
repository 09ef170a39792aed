/*
 * Draws and drives a two-page panel chosen by `pending`. Page 0 lists the session tokens, each
 * with the summed modifiers of matching special effects and extra tokens. Page 1 lists
 * Player.units with values capped at 80 and lets the user spend Player.gold on the selected unit,
 * which is sent as a byte/short packet. Switching pages slides the content sideways: currentScroll
 * chases targetScroll in onTick, and key and pointer input trigger the switch. The constructor
 * only makes a placeholder playerList, so activate must run before paint or onTick touch enemyList
 * or the cursors. The static `ready` flag gates drawing unit rows.
 */
package game25;

public final class TeamPanel extends HudPanel {
    /**
     * Add-points button made by rebuildMenu; a row tap on page 1 activates it when Player.gold >
     * 0, and its action id 0 reaches onRelease.
     */
    private Widget menuButton;
    private Scrollbar playerList;
    private Scrollbar enemyList;
    /**
     * Saved page-0 scroll position, copied into the Scrollbar that activate rebuilds so the list
     * keeps its place.
     */
    private int playerScrollOffset = 0;
    private HpBar playerCursor = new HpBar();
    private HpBar enemyCursor = new HpBar();
    /**
     * Horizontal slide goal: 0 shows page 0, innerWidth shows page 1, whose content is drawn at x
     * = innerWidth.
     */
    private int targetScroll;
    private int currentScroll;
    /**
     * Pixels moved per tick, grown by 10 each tick and reset to 20 on every switch. With
     * innerWidth 200, currentScroll goes 20, 50, 90, 140, then 200 after clamping.
     */
    private int scrollSpeed = 20;
    /**
     * Each unit row is four line heights tall.
     */
    private int rowHeight68;
    /**
     * Set to 5 on a row tap and counted down in onTick; while it is positive the selected row's
     * icon uses frame 1.
     */
    private int selectCooldown;
    /**
     * Increments offered in the add dialog, in ascending order; onRelease relies on that order.
     */
    private int[] amounts = new int[]{1, 2, 10};
    /**
     * When false, paint skips the unit rows; clears resets it and setUnits sets it again.
     */
    private static boolean ready;
    static {
        Static.regClass(85);
        // Sets `ready` as soon as the class loads.
        cinitclone();
    }

    public static void setReady() {
        ready = true;
    }

    public static void cinitclone() {
        IntRegistry.add(101);
        TeamPanel.setReady();
    }

    public TeamPanel(String string2) {
        this.label = string2;
        this.rebuildMenu();
        // Placeholder until activate builds the sized list.
        this.playerList = new Scrollbar();
        this.kind = 2;
    }

    public final void activate() {
        // Largest scroll offset: all token rows, minus the visible height, plus a gap at top and
        // bottom. With 10 tokens, lineHeight 17, innerHeight 120 and gap 6 this is 170 − 120 + 12
        // = 62.
        int n2 = SessionHolder.session.tokens.size() * GameMain.lineHeight - this.innerHeight + (this.gap << 1);
        this.playerList = new Scrollbar(this.titleX, this.titleY, this.innerWidth, this.innerHeight, n2, true);
        this.playerCursor.init(this.titleX + this.innerWidth + this.gap, this.titleY + this.gap / 2, this.innerHeight - (this.gap << 1));
        // Both target and current position are restored so the list does not animate back from the
        // top.
        this.playerList.targetPosition = this.playerScrollOffset;
        this.playerList.position = this.playerScrollOffset;
        this.rowHeight68 = GameMain.lineHeight << 2;
        // Same idea as the token list, plus 1.5 lines for the header above the first unit row.
        // With 6 units, lineHeight 17 (row 68), innerHeight 120 and gap 6: 408 − 120 + 12 + 25 =
        // 325.
        int n3 = Player.units.length * this.rowHeight68 - this.innerHeight + (this.gap << 1) + GameMain.lineHeight * 3 / 2;
        this.enemyList = new Scrollbar(this.titleX, this.titleY, this.innerWidth, this.innerHeight, n3, true);
        this.enemyCursor.init(this.titleX + this.innerWidth + this.gap, this.titleY + this.gap / 2, this.innerHeight - (this.gap << 1));
    }

    /**
     * n2 is the widget action id. It is 0 for menuButton and 2 for the dialog buttons built below,
     * whose value arrives in n3. `status` is the selected unit index throughout.
     */
    public final void onRelease(int n2, int n3) {
        switch (n2) {
            case 0: {
                // Ignores an out-of-range selection or a unit already at the cap of 80.
                if (this.status < 0 || this.status >= Player.units.length) break;
                if (Player.units[this.status].value >= 80) break;
                if (Player.gold > 1) {
                    int n4;
                    int n5;
                    ObjectList objectList = new ObjectList();
                    int n6 = 0;
                    // Each amount is clamped to the gold held and to the room left below 80.
                    // Because the amounts ascend, clamped values never decrease, so comparing with
                    // the last added value (n6) drops every duplicate. The loop stops after the
                    // first amount that covers all the gold. With gold 3 and value 79, only "+1"
                    // is offered.
                    for (n5 = 0; n5 < this.amounts.length; ++n5) {
                        n4 = this.amounts[n5];
                        if (n4 > Player.gold) {
                            n4 = Player.gold;
                        }
                        if (n4 > 80 - Player.units[this.status].value) {
                            n4 = 80 - Player.units[this.status].value;
                        }
                        Widget widget = new Widget("+".concat(String.valueOf(n4)), 2, n4, this);
                        if (GameMain.hasPointerEvents) {
                            widget.shrinkLevel = 3;
                        }
                        if (n6 != n4) {
                            n6 = n4;
                            objectList.add(widget);
                        }
                        if (this.amounts[n5] < Player.gold) continue;
                        break;
                    }
                    GameMain.showTitledDialog(new StringBuffer(String.valueOf(GameText.addPotentialPrompt)).append(GameText.statNames[this.status]).append("?").toString(), objectList, GameText.potentialUpper);
                    break;
                }
                // With exactly one point there is nothing to choose, so it is sent at once with no
                // dialog.
                if (Player.gold == 1) {
                    PacketSender3.getInstance().sendByteShortAlt((byte) this.status, (short) 1);
                    break;
                }
                GameMain.showMessage(GameText.noPotentialMessage);
                break;
            }
            case 1: {
                int n7;
                try {
                    n7 = Integer.parseInt(((PromptDialog) null).textField.getText());
                    if (n7 < 0) {
                        n7 = 1;
                    }
                }
                catch (Exception exception) {
                    n7 = 1;
                }
                PacketSender3.getInstance().sendByteShortAlt((byte) this.status, (short) n7);
                GameMain.closeAllDialogs();
                break;
            }
            case 2: {
                // Dialog button: sends the chosen amount for the selected unit.
                PacketSender3.getInstance().sendByteShortAlt((byte) this.status, (short) n3);
                GameMain.closeAllDialogs();
                break;
            }
        }
    }

    /**
     * Makes a new button each time, centred at the bottom of the screen. It becomes the active
     * widget only on page 1 with a touch UI; on any other page both references are cleared.
     */
    private void rebuildMenu() {
        this.menuButton = new Widget(GameText.addPointsLabel, 0, this);
        this.menuButton.configure(LoopCanvas.centerX, LoopCanvas.screenHeight - Widget.defaultHeight / 2, null, this.menuButton.text);
        if (this.pending == 1) {
            if (GameMain.canShowTouchUi()) {
                this.otherImages = this.menuButton;
                this.activeWidget = this.otherImages;
            }
        } else {
            this.otherImages = null;
            this.activeWidget = null;
        }
    }

    public final void paint(Painter painter) {
        painter.setColor(-2573687);
        // Frame of icon79: 0 when the camera is off, 1 on page 0, 2 on page 1.
        int n2 = 0;
        if (Camera.isEnabled()) {
            if (this.pending == 1) {
                // On page 1 the highlight covers the left half of the header tab; on page 0 it
                // covers the right half.
                painter.fillRoundRect(this.originX + 22 + (this.width - 22) / 2 - this.width / 4 * 3 / 2, this.originY + 7, this.width / 4 * 3 / 2, 16);
                n2 = 2;
                InterfacePanel.drawIconButton(painter, GameText.potentialUpper, this.originX + 22 + (this.width - 22) / 2 + 15, this.originY + 9, 0, 6, 5);
                Fonts.labelFont.drawText(painter, GameText.infoUpper, this.originX + 22 + (this.width - 22) / 2 - 15, this.originY + 9, 1);
            } else if (this.pending == 0) {
                painter.fillRoundRect(this.originX + 22 + (this.width - 22) / 2, this.originY + 7, this.width / 4 * 3 / 2, 16);
                n2 = 1;
                Fonts.labelFont.drawText(painter, GameText.potentialUpper, this.originX + 22 + (this.width - 22) / 2 + 15, this.originY + 9, 0);
                InterfacePanel.drawIconButton(painter, GameText.infoUpper, this.originX + 22 + (this.width - 22) / 2 - 15, this.originY + 9, 1, 6, 5);
            }
        } else {
            Fonts.labelFont.drawText(painter, GameText.potentialUpper, this.originX + 22 + (this.width - 22) / 2 + 15, this.originY + 9, 0);
            Fonts.labelFont.drawText(painter, GameText.infoUpper, this.originX + 22 + (this.width - 22) / 2 - 15, this.originY + 9, 1);
        }
        InterfacePanel.icon79.draw(n2, this.originX + 22 + (this.width - 22) / 2, this.originY + 9 + 6, 0, 3, painter);
        // Blinks the flag while gold remains: it shows 8 of every 10 frames.
        if (Player.gold > 0 && GameMain.frameCounter % 10 < 8) {
            painter.drawSprite(ItemInventoryPanel.flagImage, this.originX + 22 + (this.width - 22) / 2 + 9, this.originY + 9, 3);
        }
        GameMain.applyCameraOffset(painter);
        InterfacePanel.drawPanel(painter, this.titleX, this.titleY, this.innerWidth, this.innerHeight - this.gap, (byte) 0, 4);
        // Clips to the panel body so slid-out or scrolled rows do not draw over the header.
        painter.setClip(this.titleX - 1, this.titleY + 1, this.innerWidth + 2, this.innerHeight - 1 - this.gap - 1);
        painter.translate(this.titleX, this.titleY);
        if (this.pending == 1) {
            // Page 1 is laid out from x = innerWidth, so once currentScroll reaches innerWidth it
            // sits at the panel's left edge.
            painter.translate(-this.currentScroll, -this.enemyList.targetPosition);
            if (GameMain.canShowTouchUi()) {
                painter.setColor(-330796);
                // Four 1-pixel lines frame the selected row. Its top is half a gap plus the
                // 1.5-line header plus status row heights.
                painter.fillRect((this.innerWidth + this.gap / 2), (this.gap / 2 + GameMain.lineHeight * 3 / 2 + this.status * this.rowHeight68), 1, this.rowHeight68);
                painter.fillRect(this.innerWidth + this.innerWidth - this.gap / 2 - 1, (this.gap / 2 + GameMain.lineHeight * 3 / 2 + this.status * this.rowHeight68), 1, this.rowHeight68);
                painter.fillRect((this.innerWidth + this.gap / 2 + 1), (this.gap / 2 + GameMain.lineHeight * 3 / 2 + this.status * this.rowHeight68 - 1), this.innerWidth - this.gap - 1, 1);
                painter.fillRect((this.innerWidth + this.gap / 2 + 1), (this.gap / 2 + GameMain.lineHeight * 3 / 2 + this.status * this.rowHeight68 + this.rowHeight68), this.innerWidth - this.gap - 1, 1);
            }
            int n3 = this.gap;
            int n4 = this.innerWidth;
            Fonts.headerFont.drawText(painter, new StringBuffer(String.valueOf(GameText.potentialLabel)).append(": ").append(Player.gold).toString(), n4 + this.gap, n3, 0);
            int n5 = GameMain.lineHeight;
            n3 += n5 + n5 / 2;
            if (ready) {
                for (int i2 = 0; i2 < Player.units.length; ++i2) {
                    ImageLoader imageLoader = Player.units[i2];
                    Fonts.nameFont.drawText(painter, new StringBuffer(String.valueOf(imageLoader.name)).append(": ").append(imageLoader.value).toString(), n4 + this.gap, n3, 0);
                    int n6;
                    if (imageLoader.bonus > 0) {
                        // The bonus is placed right after the measured "name: value " text, so it
                        // follows the main label with one space.
                        n6 = Fonts.nameFont.getWidth(new StringBuffer(String.valueOf(imageLoader.name)).append(": ").append(imageLoader.value).append(" ").toString());
                        Fonts.bonusFont.drawText(painter, new StringBuffer("+").append(imageLoader.bonus).toString(), n4 + this.gap + n6, n3, 0);
                    }
                    for (n6 = 0; n6 < imageLoader.lines.length; ++n6) {
                        String string2 = Item.loadText(imageLoader.lines[n6]);
                        // Detail lines go below the name at lineHeight − 2 spacing, indented by
                        // one more gap.
                        Fonts.detailFont.drawText(painter, string2, n4 + (this.gap << 1), n3 + (GameMain.lineHeight - 2) * (n6 + 1), 0);
                    }
                    if (!GameMain.smallScreen && !GameMain.lowGraphic) {
                        int n7 = 0;
                        // Frame 2 when nothing can be added (no gold, or the unit is capped),
                        // frame 1 briefly after a tap on this row, otherwise 0.
                        if (Player.gold <= 0 || Player.units[i2].value >= 80) {
                            n7 = 2;
                        } else if (this.selectCooldown > 0 && i2 == this.status) {
                            n7 = 1;
                        }
                        InterfacePanel.icon78.draw(n7, n4 + this.innerWidth - InterfacePanel.icon78.width / 2 - (GameMain.lineHeight * 3 - InterfacePanel.icon78.height / 2) / 2, n3 + GameMain.lineHeight * 3 / 2 - this.gap / 2, 0, 3, painter);
                    }
                    n3 += this.rowHeight68;
                }
            }
            // The inherited painting and the scroll cursor appear only with the camera on, and the
            // cursor only when the list can scroll.
            if (Camera.isEnabled()) {
                super.paint(painter);
                if (this.enemyList.maxPosition > 0) {
                    this.enemyCursor.draw(painter);
                }
            }
        } else if (this.pending == 0) {
            painter.translate(-this.currentScroll, -this.playerList.targetPosition);
            this.renderUnits(painter);
        }
    }

    /**
     * Draws one line per session token. When any special effects or extra tokens exist, it sums
     * their modifiers for the token's type.
     */
    private void renderUnits(Painter painter) {
        for (int i2 = 0; i2 < SessionHolder.session.tokens.size(); ++i2) {
            Token token = (Token) SessionHolder.session.tokens.get(i2);
            String string2 = Item.describeDefinition(token);
            Fonts.smallFont.drawText(painter, string2, this.gap, this.gap + i2 * GameMain.lineHeight, 0);
            // With no effects and no extra tokens there is no modifier to show.
            if (SessionHolder.session.specialEffects.size() <= 0 && SessionHolder.session.extraTokens.size() <= 0) continue;
            byte by2 = token.type;
            int n2 = this.gap + i2 * GameMain.lineHeight;
            int n3 = 0;
            int i3 = 0;
            // Each special effect adds at most one value, from its first particle of the same
            // type.
            while (i3 < SessionHolder.session.specialEffects.size()) {
                SpecialEffect specialEffect = (SpecialEffect) SessionHolder.session.specialEffects.get(i3);
                if (specialEffect.extraParticles.size() > 0) {
                    for (int i4 = 0; i4 < specialEffect.extraParticles.size(); ++i4) {
                        Token token2 = (Token) specialEffect.extraParticles.get(i4);
                        if (token2.type != by2) continue;
                        n3 += token2.value;
                        break;
                    }
                }
                ++i3;
            }
            i3 = 0;
            // Only the first extra token of the matching type counts. Example: particles of +5 and
            // −2 in two effects and an extra token of 4 give 7, drawn as "+" and the formatted 7.
            while (i3 < SessionHolder.session.extraTokens.size()) {
                Token token3 = (Token) SessionHolder.session.extraTokens.get(i3);
                if (token3.type == by2) {
                    n3 += token3.value;
                    break;
                }
                ++i3;
            }
            // A zero total draws nothing; a negative total is drawn in negativeFont with no "+"
            // prefix.
            if (n3 == 0) continue;
            int n4 = Fonts.smallFont.getWidth(string2);
            // Item.definitions is indexed by token type, so every type in use needs an entry
            // there.
            String string3 = new StringBuffer().append(Item.formatValue(n3, Item.definitions[by2].defense)).toString();
            if (n3 > 0) {
                string3 = new StringBuffer("+").append(Item.formatValue(n3, Item.definitions[by2].defense)).toString();
                Fonts.detailFont.drawText(painter, string3, n4 + (this.gap << 1), n2, 0);
                continue;
            }
            Fonts.negativeFont.drawText(painter, string3, n4 + (this.gap << 1), n2, 0);
        }
        if (Camera.isEnabled()) {
            super.paint(painter);
            if (this.playerList.maxPosition > 0) {
                this.playerCursor.draw(painter);
            }
        }
    }

    public final void onTick() {
        // Only the visible page's list gets momentum and cursor updates.
        if (this.pending == 0) {
            this.playerList.applyMomentum();
            this.playerCursor.update(this.playerList.targetPosition, this.playerList.maxPosition);
        } else if (this.pending == 1) {
            this.enemyList.applyMomentum();
            this.enemyCursor.update(this.enemyList.targetPosition, this.enemyList.maxPosition);
        }
        if (this.selectCooldown > 0) {
            --this.selectCooldown;
        }
        // The slide moves right only while page 1 is shown and left only while page 0 is shown,
        // with the speed growing each tick and clamped at the goal.
        if (this.currentScroll < this.targetScroll && this.pending == 1) {
            this.currentScroll += this.scrollSpeed;
            this.scrollSpeed += 10;
            if (this.currentScroll > this.targetScroll) {
                this.currentScroll = this.targetScroll;
            }
        }
        if (this.currentScroll > this.targetScroll && this.pending == 0) {
            this.currentScroll -= this.scrollSpeed;
            this.scrollSpeed += 10;
            if (this.currentScroll < this.targetScroll) {
                this.currentScroll = this.targetScroll;
            }
        }
    }

    public final void pressKeyButton() {
        if (this.pending == 0) {
            // Directions 1 and 3 scroll page 0 by kZero and save the offset, 0 calls
            // Camera.setMode(0), and 2 starts the slide to page 1.
            if (GameMain.isDirectionHeld(1)) {
                GameMain.clearDirectionKeys(1);
                this.playerList.setPosition(this.playerList.position - kZero);
                this.playerScrollOffset = this.playerList.position;
            } else if (GameMain.isDirectionHeld(3)) {
                this.playerList.setPosition(this.playerList.position + kZero);
                this.playerScrollOffset = this.playerList.position;
                GameMain.clearDirectionKeys(3);
            } else if (GameMain.isDirectionHeld(0)) {
                Camera.setMode((byte) 0);
                GameMain.clearDirectionKeys(0);
            } else if (GameMain.isDirectionHeld(2)) {
                GameMain.clearDirectionKeys(2);
                this.pending = 1;
                this.targetScroll = this.innerWidth;
                this.scrollSpeed = 20;
                this.currentScroll = 0;
                this.rebuildMenu();
            }
        } else if (this.pending == 1) {
            boolean bl2 = false;
            if (GameMain.isDirectionHeld(1)) {
                GameMain.clearDirectionKeys(1);
                // On page 1, directions 1 and 3 move the selection and 0 slides back to page 0.
                --this.status;
                bl2 = true;
            } else if (GameMain.isDirectionHeld(3)) {
                GameMain.clearDirectionKeys(3);
                ++this.status;
                bl2 = true;
            } else if (GameMain.isDirectionHeld(0)) {
                GameMain.clearDirectionKeys(0);
                this.targetScroll = 0;
                this.scrollSpeed = 20;
                this.currentScroll = this.innerWidth;
                this.pending = 0;
                this.rebuildMenu();
            }
            if (bl2) {
                // With a touch UI the list scrolls to (status + 1) × rowHeight68 − innerHeight /
                // 2. With status 2, row 68 and innerHeight 120 that is 144.
                this.status = InterfacePanel.clampIndex(this.status, Player.units.length - 1, true);
                if (GameMain.canShowTouchUi()) {
                    this.enemyList.setPosition((this.status + 1) * this.rowHeight68 - this.innerHeight / 2);
                }
            }
        }
        super.pressKeyButton();
        this.pressSideButtons();
    }

    public final void updateButtons() {
        // A tap on the header tab toggles the page and starts the slide from the far side, after
        // consuming the click.
        if (GameMain.isPointerClicked(this.originX + 22 + (this.width - 22) / 2 - this.width / 4 * 3 / 2 - 6, this.originY + 7, this.width / 4 * 3 - 20, 28)) {
            GameMain.pointerClicked = false;
            if (this.pending == 0) {
                this.pending = 1;
                this.targetScroll = this.innerWidth;
                this.currentScroll = 0;
            } else if (this.pending == 1) {
                this.pending = 0;
                this.targetScroll = 0;
                this.currentScroll = this.innerWidth;
            }
            this.scrollSpeed = 20;
            this.rebuildMenu();
        }
        if (this.pending == 0) {
            this.playerList.updateOnTick();
        } else if (this.pending == 1) {
            this.enemyList.updateOnTick();
            if (GameMain.pointerClicked && GameMain.isPointerInside(this.titleX, this.titleY, this.innerWidth, this.innerHeight)) {
                // Converts the tap to an offset from the top of the first unit row, plus the
                // current scroll. With pointerY 150, titleY 20, gap 6, lineHeight 17 and no
                // scroll: 150 − 51 = 99, which is row 1.
                int n1 = GameMain.pointerY - (this.titleY + this.gap + GameMain.lineHeight * 3 / 2) + this.enemyList.targetPosition;
                int n2 = n1 / this.rowHeight68;
                // The n1 >= 0 test is needed because integer division truncates toward zero: a tap
                // 30 pixels above the first row gives −30 / 68 = 0 and would otherwise select row
                // 0.
                if (n1 >= 0 && n2 < Player.units.length) {
                    this.status = n2;
                    this.selectCooldown = 5;
                    if (Player.gold > 0) {
                        this.menuButton.activate();
                    }
                }
                // Any tap inside the list is consumed, even one that hits no row.
                GameMain.pointerClicked = false;
            }
        }
        super.updateButtons();
    }

    /**
     * Clears `ready` before swapping the array and sets it after, so the paint check sees the new
     * units only once they are in place.
     */
    public static void setUnits(ImageLoader[] imageLoaderArray) {
        TeamPanel.clears();
        Player.units = imageLoaderArray;
        TeamPanel.setReady();
    }

    /**
     * Toggles the page but always sets the slide to start at 0 with goal innerWidth. Opening onto
     * page 1 therefore slides in. Opening onto page 0 stays at 0, because onTick only moves right
     * while page 1 is shown.
     */
    public final void onOpen() {
        if (this.pending == 0) {
            this.pending = 1;
        } else {
            this.pending = 0;
        }
        this.targetScroll = this.innerWidth;
        this.scrollSpeed = 20;
        this.currentScroll = 0;
        this.rebuildMenu();
    }

    public static void clears() {
        // Until setUnits runs again, paint draws no unit rows.
        ready = false;
    }
}
