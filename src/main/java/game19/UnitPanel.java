/*
 * Shows an information dialog for one Contact together with a set of action items. Which items
 * appear depends on whether the contact's name matches the local player's and on
 * GameConfig.hudRows. Each MenuItem carries an id that onRelease dispatches on: most ids send a
 * packet through PacketSender2, and some open a submenu or a prompt. Several ids form two-step
 * flows, where the first shows a confirmation whose button carries the id that actually sends (10
 * then 3, 11 then 9, 15 then 16). drawPanel renders the contact's colour, name and stats above the
 * items, while reset drives key selection through activateSlot and pointer input through
 * updateSlots.
 */
package game19;

public final class UnitPanel extends DialogWidget {
    /**
     * The contact being shown; its name and key are sent with most packets.
     */
    private Contact unit;
    /**
     * Width of the title bar that is drawn centred above the panel.
     */
    private int barWidth = 120;

    // --- menu items ---
    private MenuItem recruitButton;
    /**
     * For another player, these items are all created in the constructor, but only the gift and
     * communicate items go into children. The remaining items are reached through the submenu that
     * id 2 builds.
     */
    private MenuItem trainButton;
    private MenuItem upgradeButton;
    private MenuItem healButton;
    private MenuItem moveButton;
    private MenuItem attackButton;
    private MenuItem waitButton;
    private MenuItem buildButton;
    private MenuItem closeButton;
    private MenuItem equipButton;
    private MenuItem dropButton;
    private MenuItem sellButton;
    /**
     * Created on the first id 15 and reused after that, with its text cleared on each reopen. Id
     * 16 reads the entered text from it.
     */
    private PromptDialog messageBox;

    public UnitPanel(Contact unit) {
        this.unit = unit;
        // With a null unit, the constructor returns before any item, size or position is set.
        if (unit == null) {
            return;
        }
        this.children.clear();
        this.mainButton = new MenuItem(GameStrings.closeLabel, 1, this);
        // A name that differs from the local player's gets the social item set. An equal name gets
        // the own-player set, chosen by hudRows.
        if (unit.name.compareTo(GameView.localPlayer.name) != 0) {
            this.recruitButton = new MenuItem(GameStrings.communicateLabel, 2, this);
            this.trainButton = new MenuItem(GameStrings.expelLabel, 10, this);
            this.healButton = new MenuItem(GameStrings.giftItemLabel, 4, this);
            this.moveButton = new MenuItem(GameStrings.bodyInfoLabel, 5, this);
            this.attackButton = new MenuItem(GameStrings.chatTabLabel, 6, this);
            this.waitButton = new MenuItem(GameStrings.addFriendLabel, 7, this);
            this.upgradeButton = new MenuItem(GameStrings.promoteLabel, 8, this);
            this.children.add(this.healButton);
            this.children.add(this.recruitButton);
        } else {
            // hudRows 0 adds the storage, world channel and timer items; 1 adds storage, leave and
            // world channel; any other value adds only the leave item. The contribution item with
            // id 12 is appended in every case.
            if (GameConfig.hudRows == 0) {
                this.equipButton = new MenuItem(GameStrings.guildStorageLabel, 14, this);
                this.children.add(this.equipButton);
                this.dropButton = new MenuItem(GameStrings.worldChannelLabel, 15, this);
                this.children.add(this.dropButton);
                this.sellButton = new MenuItem(GameStrings.timerLabel, 17, this);
                this.children.add(this.sellButton);
            } else if (GameConfig.hudRows == 1) {
                this.equipButton = new MenuItem(GameStrings.guildStorageLabel, 14, this);
                this.children.add(this.equipButton);
                this.buildButton = new MenuItem(GameStrings.leaveIceLabel, 11, this);
                this.children.add(this.buildButton);
                this.dropButton = new MenuItem(GameStrings.worldChannelLabel, 15, this);
                this.children.add(this.dropButton);
            } else {
                this.buildButton = new MenuItem(GameStrings.leaveIceLabel, 11, this);
                this.children.add(this.buildButton);
            }
            this.closeButton = new MenuItem(GameStrings.contributionLabel, 12, this);
            this.children.add(this.closeButton);
        }
        // Without a pointer, the close item joins the laid-out list as its last entry, so key
        // navigation can reach it. With a pointer, it is added only after layout and is positioned
        // separately.
        if (!GameMain.hasPointer) {
            this.children.add(this.mainButton); // close button
        }
        this.width = 160;
        this.height = 140;
        // Height grows by topBarHeight + 10 when hudRows is 0 or 1, and for other hudRows values
        // only when there is no pointer. For example, with topBarHeight 20 the height becomes 140
        // + 20 + 10 = 170.
        if (GameConfig.hudRows == 1 || GameConfig.hudRows == 0) {
            this.height += GameMain.topBarHeight + 10;
        } else if (!GameMain.hasPointer) {
            this.height += GameMain.topBarHeight + 10;
        }
        // Centres the panel on the canvas using the final width and height.
        this.x = MainCanvas.centerX - this.width / 2;
        this.y = MainCanvas.centerY - this.height / 2;
        this.rowHeight = 27;
        this.layoutItems(15, false); // layout items
        if (GameMain.hasPointer) {
            this.children.add(this.mainButton); // close button
            // Because it is added after layoutItems, the close item gets its own position here: x
            // = centerX + (width - 50) / 2, which is centerX + 55 for width 160, and half a top
            // bar above the panel.
            this.mainButton.setLayout(MainCanvas.centerX + (this.width - 50) / 2, this.y
                    - GameMain.topBarHeight / 2, HudScreen.fontRegular, "");
        }
        this.defaultItem = this.mainButton;
    }

    @Override
    public final void onRelease(int id, int data) {
        ObjectList aMenuBar;
        switch (id) {
            case 1:
                GameMain.clearScreens();
                break;
            // Opens a submenu of the info, chat and add-friend items under the contact's name,
            // plus the promote and expel items when hudRows is 0 or 1.
            case 2:
                aMenuBar = new ObjectList();
                aMenuBar.add(this.moveButton);
                aMenuBar.add(this.attackButton);
                aMenuBar.add(this.waitButton);
                if (GameConfig.hudRows == 0 || GameConfig.hudRows == 1) {
                    aMenuBar.add(this.upgradeButton);
                    aMenuBar.add(this.trainButton);
                }
                GameMain.backupMenu.openSubmenu(aMenuBar, 2, this.unit.name);
                break;
            // Sends type 2 with the contact's name and its key narrowed to short, so keys outside
            // the short range wrap.
            case 4:
                PacketSender2.getInstance().sendMixedTyped((byte) 2, this.unit.name,
                        (short) this.unit.key, (byte) 0);
                break;
            case 5:
                GameView.sendChatText(this.unit.name);
                break;
            case 6:
                GameView.sendPublicChat(this.unit.name);
                break;
            case 7:
                PacketSender2.getInstance().sendByteInt((byte) 0, this.unit.key);
                break;
            // Builds rank choices that all carry id 13 and hold their rank value (1, 2 or 10) as
            // data. hudRows 0 offers all three, 1 offers 2 and 10, and any other value opens an
            // empty submenu.
            case 8:
                aMenuBar = new ObjectList();
                if (GameConfig.hudRows == 0) {
                    MenuItem rankOneItem = new MenuItem(GameStrings.rankLabel1, 13, 1, this);
                    MenuItem rankTwoItem = new MenuItem(GameStrings.rankLabel2, 13, 2, this);
                    MenuItem rankTenItem = new MenuItem(GameStrings.rankLabel3, 13, 10, this);
                    aMenuBar.add(rankOneItem);
                    aMenuBar.add(rankTwoItem);
                    aMenuBar.add(rankTenItem);
                }
                if (GameConfig.hudRows == 1) {
                    MenuItem rankTwoItem = new MenuItem(GameStrings.rankLabel2, 13, 2, this);
                    MenuItem rankTenItem = new MenuItem(GameStrings.rankLabel3, 13, 10, this);
                    aMenuBar.add(rankTwoItem);
                    aMenuBar.add(rankTenItem);
                }
                GameMain.backupMenu.openSubmenu(aMenuBar, 2, this.unit.name);
                break;
            // First step of expelling: it only asks for confirmation, attaching an item with id 3,
            // so the packet is sent from case 3.
            case 10:
                GameMain.showMessageWithButton(GameStrings.wantToPrefix + this.unit.name
                        + " " + GameStrings.leaveIceQuestion,
                        new MenuItem(GameStrings.expelLabel, 3, this), true);
                break;
            // Confirmed expel from the id 10 prompt: sends type 1, then closes all screens.
            case 3:
                PacketSender2.getInstance().sendMixedTyped((byte) 1, this.unit.name,
                        (short) this.unit.key, (byte) 0);
                GameMain.clearScreens();
                break;
            // Confirmed leave from the id 11 prompt: sends type 4 with an empty name and the
            // contact's key.
            case 9:
                PacketSender2.getInstance().sendMixedTyped((byte) 4, "",
                        (short) this.unit.key, (byte) 0);
                GameMain.clearScreens();
                break;
            case 11:
                GameMain.showMessageWithButton(GameStrings.wantToPrefix
                        + GameStrings.leaveIceQuestion,
                        new MenuItem(GameStrings.leaveIceLabel, 9, this), true);
                break;
            // Sends type 15 with no name and key 0, then closes all screens.
            case 12:
                PacketSender2.getInstance().sendMixedTyped((byte) 15, "", 0, (byte) 0);
                GameMain.clearScreens();
                break;
            // Sends type 3 with the rank value chosen in the id 8 submenu, narrowed to a byte.
            case 13:
                PacketSender2.getInstance().sendMixedTyped((byte) 3, this.unit.name,
                        (short) this.unit.key, (byte) data);
                break;
            // Replaces all screens with a new side panel. A storage ShopTab is built, its buttons
            // are created, and it is wrapped in a list passed to setItems. Then the selection is
            // set to 0, setItems is called again with pickerA, and state 1 is set before
            // syncCurrent.
            case 14:
                GameMain.clearScreens();
                GameMain.sidePanel = new ItemMenu(HudScreen.originX);
                aMenuBar = new ObjectList();
                GameMain.sidePanel.highlighted = true;
                GameMain.buttonA = new ShopTab(GameStrings.guildStorageLabel, GameConfig.tabData,
                        (byte) 4, HudScreen.originX);
                GameMain.buttonA.createButtons();
                aMenuBar.add(GameMain.buttonA);
                GameMain.sidePanel.setItems(aMenuBar);
                GameMain.sidePanel.selected = 0;
                GameMain.sidePanel.setItems(GameMain.pickerA);
                GameMain.sidePanel.state = 1;
                GameMain.sidePanel.syncCurrent();
                break;
            case 15:
                if (this.messageBox == null) {
                    this.messageBox = new PromptDialog();
                    // The prompt's confirm item carries id 16, which sends the entered text.
                    MenuItem confirmItem = new MenuItem(GameStrings.chatLabel, 16, this);
                    this.messageBox.showPrompt(GameStrings.acceptLabel, confirmItem, false,
                            GameStrings.worldChannelLabel);
                } else {
                    this.messageBox.inputField.setText("");
                }
                GameMain.showPromptDialog(this.messageBox);
                break;
            // Sends the entered text as type 1. messageBox exists at this point because the id 16
            // item is created only in case 15.
            case 16:
                PacketSender2.getInstance().sendByteString((byte) 1,
                        this.messageBox.inputField.getText());
                GameMain.clearScreens();
                break;
            // Sends command byte -95 with argument 1 and leaves the screens open.
            case 17:
                PacketSender2.getInstance().sendByteCommand((byte) -95, (byte) 1);
                break;
        }
    }

    @Override
    public final void drawPanel(ScreenGraphics pGraphics) {
        GameMain.paintScene(pGraphics);
        // iX holds the vertical base, y + 4, and iY holds the horizontal base, x + 3 * marginY.
        // Below they are passed as the y and x coordinates respectively.
        int iX = this.y + 4;
        int iY = this.x + this.marginY * 3;
        // The frame extends 5 px past each side of frameWidth and 32 px above the panel top, which
        // leaves room for the title bar at y - 20.
        drawBackground(pGraphics, this.x - 5, this.y - 32,
                this.frameWidth + 10, this.height + 44);
        pGraphics.setColor(-805042);
        pGraphics.fillRoundRect(this.x + this.width / 2 - this.barWidth / 2,
                this.y - 20, this.barWidth, 16);
        UiRenderer.drawTextEdged(pGraphics, GameStrings.infoLabel, this.x + this.frameWidth
                / 2, this.y - 18, 2, 6, 5);
        // draw avatar
        AvatarPainter.drawColorSwatch(pGraphics, this.unit.colorR, this.unit.colorG,
                this.unit.colorB, iY + (this.marginY << 1), iX + this.marginY + 45,
                2);
        // draw name
        UiRenderer.drawTextEdged(pGraphics, this.unit.name,
                iY + (this.marginY << 1) + 16, iX + this.marginY / 2, 0, 0, 7);
        // type label
        Fonts.font.drawText(pGraphics, Contact.typeLabel(this.unit.level), iY
                + (this.marginY << 1) + 16, iX + GameMain.rowHeight - 1, 0);
        // The stat lines step down by GameMain.rowHeight, from two to six rows below iX, each 1 px
        // above the exact row offset. The name and type sit beside the swatch, shifted right by 2
        // * marginY + 16.
        Fonts.font.drawText(pGraphics, GameStrings.levelColumnLabel + ": " + 
                this.unit.slot, iY, iX + (GameMain.rowHeight << 1) - 1, 0);
        Fonts.font.drawText(pGraphics, GameStrings.giftLabel + ": " + 
                this.unit.posX, iY, iX + GameMain.rowHeight * 3 - 1, 0);
        Fonts.font.drawText(pGraphics, GameStrings.questMenuLabel + ": "
                + this.unit.posY, iY, iX + (GameMain.rowHeight << 2) - 1, 0);
        // The contribution and last-error lines append a unit label after the number.
        Fonts.font.drawText(
                pGraphics,
                GameStrings.contributionLabel + ": " + this.unit.retryCount + " "
                        + GameStrings.rubyLabel, iY,
                iX + GameMain.rowHeight * 5 - 1, 0);
        Fonts.font.drawText(
                pGraphics,
                GameStrings.lastErrorLabel + ": " + this.unit.lastError + " "
                        + GameStrings.attemptsLabel, iY,
                iX + GameMain.rowHeight * 6 - 1, 0);
        // draw menu items
        if (this.children != null) {
            MenuItem menuItem;
            for (int iZ = 0; iZ < this.children.size(); iZ++) {
                menuItem = (MenuItem) this.children.get(iZ);
                menuItem.drawAt(pGraphics, menuItem.posX, menuItem.posY);
            }
        }
    }

    @Override
    public final void reset() {
        // Completes a pending close; otherwise it slides in, handles keys only when virtual keys
        // are in use, then handles pointer input. No preUpdate call is made here.
        if (this.closing) {
            this.finishClosing();
        } else {
            this.slideIn();
            if (GameMain.usesVirtualKeys()) {
                this.activateSlot();
            }
            this.updateSlots();
        }
    }

    @Override
    public final void activateSlot() {
        // iZ stays 0 throughout and serves as the first index.
        int iZ = 0;
        // Action 0 moves the selection up and action 2 moves it down, both wrapping around. With
        // three children, up from 0 goes to 2 and down from 2 goes to 0.
        if (GameMain.isActionDown(0)) {
            if (this.selectedIndex > iZ) {
                this.selectedIndex = this.selectedIndex - 1;
            } else {
                this.selectedIndex = this.children.size() - 1;
            }
            GameMain.clearAction(0);
        } else if (GameMain.isActionDown(2)) {
            if (this.selectedIndex < this.children.size() - 1) {
                this.selectedIndex = this.selectedIndex + 1;
            } else {
                this.selectedIndex = iZ;
            }
            GameMain.clearAction(2);
        } else if (GameMain.keyPressed[5]) {
            // Enter
            GameMain.clearKey(5);
            if (this.children != null && this.selectedIndex < this.children.size()) {
                ((MenuItem) this.children.get(this.selectedIndex)).activate();
            }
        }
        // With virtual keys, a selection resting on an item with an empty label falls back to
        // index 0. Then only the selected item is marked hovered; every other item gets iZ < 0,
        // which is false.
        if (GameMain.usesVirtualKeys()) {
            if (this.selectedIndex >= 0 && this.selectedIndex < this.children.size()
                    && ((MenuItem) this.children.get(this.selectedIndex)).label
                            .length() == 0) {
                this.selectedIndex = iZ;
            }
            for (int y = iZ; y < this.children.size(); y++) {
                if (y == this.selectedIndex) {
                    ((MenuItem) this.children.get(y)).hovered = true;
                } else {
                    ((MenuItem) this.children.get(y)).hovered = iZ < 0;
                }
            }
        }
        // The layout refresh runs whichever input branch was taken.
        this.updateLayout();
    }

    @Override
    public final void updateSlots() {
        // Base handling runs first, and then each child processes its own input.
        super.updateSlots();
        if (this.children != null) {
            for (int y = 0; y < this.children.size(); y++) {
                ((MenuItem) this.children.get(y)).updateInput();
            }
        }
    }
}
