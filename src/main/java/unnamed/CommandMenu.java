/*
 * Builds an action popup for one MessageEntry and draws that entry's model and stats above its
 * buttons. The buttons depend on two things: whether the entry's name matches the local player's,
 * and Hero.maxNoise. Each Widget carries an action code that comes back through onRelease. There
 * most codes send a MessageSender request, open a follow-up menu or dialog, or close dialogs. Each
 * frame, update expands or collapses the window, runs key handling in triggerWidget when the touch
 * UI is ready, then calls updateHover, which refreshes every child. The follow, stance, patrol,
 * retreat and guard buttons are stored in fields only and appear later in the submenu that action
 * 2 opens.
 */
package unnamed;

public final class CommandMenu extends PopupWindow {

    /**
     * Entry whose name and key go into the outgoing requests and whose fields are drawn; with a
     * null entry the constructor stops early.
     */
    private MessageEntry entity;
    /**
     * Width of the rounded title bar, which is drawn centred on the window's horizontal middle.
     */
    private int barWidth = 120;
    private Widget commandButton;
    private Widget guardButton;
    private Widget retreatButton;
    private Widget moveButton;
    private Widget followButton;
    private Widget stanceButton;
    private Widget patrolButton;
    private Widget buildButton;
    private Widget cancelButton;
    private Widget repairButton;
    private Widget upgradeButton;
    private Widget deleteButton;
    /**
     * Created on the first action 15 and reused afterwards with its text cleared; action 16 reads
     * its input field, so 16 relies on 15 having run first.
     */
    private PromptDialog renameDialog;

    public CommandMenu(MessageEntry entry) {
        this.entity = entry;
        // Returning here leaves the children, size, position and defaultButton as inherited.
        if (entry == null) return;
        // Drops any inherited children so that only the buttons added below are laid out and
        // drawn.
        this.children.clear();
        this.primaryButton = new Widget(TextResources.textClose, 1, this);
        // For another player only the move (action 4) and command (action 2) buttons join the
        // list; the other five widgets stay in fields for the action 2 submenu.
        if (entry.name.compareTo(GameWorld.localPlayer.name) != 0) {
            this.commandButton = new Widget(TextResources.textCommunicate, 2, this);
            this.guardButton = new Widget(TextResources.textExpel, 10, this);
            this.moveButton = new Widget(TextResources.textGiftPack, 4, this);
            this.followButton = new Widget(TextResources.textBodyInfo, 5, this);
            this.stanceButton = new Widget(TextResources.textChatDialog, 6, this);
            this.patrolButton = new Widget(TextResources.textAddFriend, 7, this);
            this.retreatButton = new Widget(TextResources.textRank, 8, this);
            this.children.add(this.moveButton);
            this.children.add(this.commandButton);
        } else {
            // For the local player, maxNoise 0 adds actions 14, 15 and 17; maxNoise 1 adds 14, 11
            // and 15; any other value adds 11 alone; every branch then adds 12.
            if (Hero.maxNoise == 0) {
                this.repairButton = new Widget(TextResources.textCrewStorage, 14, this);
                this.children.add(this.repairButton);
                this.upgradeButton = new Widget(TextResources.textWorldChannel, 15, this);
                this.children.add(this.upgradeButton);
                this.deleteButton = new Widget(TextResources.textHuyHieuStore, 17, this);
                this.children.add(this.deleteButton);
            } else if (Hero.maxNoise == 1) {
                this.repairButton = new Widget(TextResources.textCrewStorage, 14, this);
                this.children.add(this.repairButton);
                this.buildButton = new Widget(TextResources.textLeaveCrew, 11, this);
                this.children.add(this.buildButton);
                this.upgradeButton = new Widget(TextResources.textWorldChannel, 15, this);
                this.children.add(this.upgradeButton);
            } else {
                this.buildButton = new Widget(TextResources.textLeaveCrew, 11, this);
                this.children.add(this.buildButton);
            }
            this.cancelButton = new Widget(TextResources.textContribute, 12, this);
            this.children.add(this.cancelButton);
        }
        // Without pointer events the close button is laid out as the last row; with pointer events
        // it is added after layout and placed on its own.
        if (!MainCanvas.hasPointerEvents) this.children.add(this.primaryButton);
        this.width = 160;
        this.height = 140;
        // Height starts at 140 and gains topBarHeight + 10 when maxNoise is 0 or 1, or when there
        // are no pointer events; for example, a topBarHeight of 20 gives 170.
        if (Hero.maxNoise == 1 || Hero.maxNoise == 0) {
            this.height += MainCanvas.topBarHeight + 10;
        } else if (!MainCanvas.hasPointerEvents) {
            this.height += MainCanvas.topBarHeight + 10;
        }
        // Centres the window on screen using the final width and height, so the height adjustment
        // must come first.
        this.x = GameLoop.centerX - this.width / 2;
        this.y = GameLoop.centerY - this.height / 2;
        this.rowHeight = 27;
        // Only the children present at this point get rows 27 pixels apart, so the pointer-mode
        // close button is not placed here.
        this.layoutChildren(15, false);
        if (MainCanvas.hasPointerEvents) {
            this.children.add(this.primaryButton);
            // The close button sits at centerX + (160 - 50) / 2 = centerX + 55, half a top bar
            // above the window's top edge.
            this.primaryButton.setBounds(GameLoop.centerX + (this.width - 50) / 2, this.y - MainCanvas.topBarHeight / 2, MenuPanel.imageSetA, "");
        }
        this.defaultButton = this.primaryButton;
    }

    /**
     * Handles the action code of the released widget; value is used only by code 13, where it
     * carries a rank option's number.
     */
    @Override
    public final void onRelease(int action, int value) {
        switch (action) {
            case 1:
                MainCanvas.closeDialogs();
                break;
            case 2:
                ObjectList options;
                (options = new ObjectList()).add(this.followButton);
                options.add(this.stanceButton);
                options.add(this.patrolButton);
                if (Hero.maxNoise == 0 || Hero.maxNoise == 1) {
                    options.add(this.retreatButton);
                    options.add(this.guardButton);
                }

                MainCanvas.partyMenu.openMenu(options, 2, this.entity.name);
                break;
            case 3:
                // Code 3 comes only from the confirm button built in case 10; the entry's key is
                // narrowed to a short for the request.
                MessageSender.getInstance().sendMultiField((byte) 1, this.entity.name, (short) this.entity.key, (byte) 0);
                MainCanvas.closeDialogs();
                break;
            case 4:
                MessageSender.getInstance().sendMultiField((byte) 2, this.entity.name, (short) this.entity.key, (byte) 0);
                break;
            case 5:
                GameWorld.addChatMessage(this.entity.name);
                break;
            case 6:
                GameWorld.sendLockChat(this.entity.name);
                break;
            case 7:
                MessageSender.getInstance().sendByteShort((byte) 0, this.entity.key);
                break;
            case 8:
                ObjectList rankOptions = new ObjectList();
                // maxNoise 0 offers the options with values 1, 2 and 10, maxNoise 1 offers 2 and
                // 10, and any other value opens an empty list; each option carries action 13, so
                // its value reaches case 13.
                if (Hero.maxNoise == 0) {
                    Widget navigatorOption = new Widget(TextResources.textNavigator, 13, 1, this);
                    Widget crewOption = new Widget(TextResources.textCrew, 13, 2, this);
                    Widget viceCaptainOption = new Widget(TextResources.textViceCaptain, 13, 10, this);
                    rankOptions.add(navigatorOption);
                    rankOptions.add(crewOption);
                    rankOptions.add(viceCaptainOption);
                }

                if (Hero.maxNoise == 1) {
                    Widget crewOption = new Widget(TextResources.textCrew, 13, 2, this);
                    Widget viceCaptainOption = new Widget(TextResources.textViceCaptain, 13, 10, this);
                    rankOptions.add(crewOption);
                    rankOptions.add(viceCaptainOption);
                }

                MainCanvas.partyMenu.openMenu(rankOptions, 2, this.entity.name);
                break;
            case 9:
                // Code 9 comes only from the confirm button built in case 11; this request sends
                // an empty name with the key.
                MessageSender.getInstance().sendMultiField((byte) 4, "", (short) this.entity.key, (byte) 0);
                MainCanvas.closeDialogs();
                break;
            case 10:
                // Nothing is sent here: the dialog text is textYouWant + name + " " +
                // msgLeaveCrewQuestion, and the request goes out only when its button raises code
                // 3.
                Widget expelButton = new Widget(TextResources.textExpel, 3, this);

                MessageEntry target = this.entity;
                MainCanvas.showDialogWithButton(new StringBuffer(String.valueOf(TextResources.textYouWant)).append(target.name).append(" ").append(TextResources.msgLeaveCrewQuestion).toString(), expelButton, true);
                break;
            case 11:
                MainCanvas.showDialogWithButton(new StringBuffer(String.valueOf(TextResources.textYouWant)).append(TextResources.msgLeaveCrewQuestion).toString(), new Widget(TextResources.textLeaveCrew, 9, this), true);
                break;
            case 12:
                // Sends type 15 with no entry data and key 0.
                MessageSender.getInstance().sendMultiField((byte) 15, "", 0, (byte) 0);
                MainCanvas.closeDialogs();
                break;
            case 13:
                // The rank option's value (1, 2 or 10) is narrowed to a byte as the last field.
                MessageSender.getInstance().sendMultiField((byte) 3, this.entity.name, (short) this.entity.key, (byte) value);
                break;
            case 14:
                MainCanvas.closeDialogs();
                // Closes dialogs first, then builds a one-item menu around a ShopPanel over
                // Hero.mailList; initButtons runs before the panel is added, and mode and
                // selection are set before selectCurrent opens it.
                MainCanvas.subMenuA = new ItemMenu(MenuPanel.panelX);
                ObjectList storageItems = new ObjectList();
                MainCanvas.subMenuA.highlighted = true;
                MainCanvas.questButton = new ShopPanel(TextResources.textCrewStorage, Hero.mailList, (byte) 4, MenuPanel.panelX);
                MainCanvas.questButton.initButtons();
                storageItems.add(MainCanvas.questButton);
                MainCanvas.subMenuA.setItems(storageItems);
                MainCanvas.subMenuA.selectedIndex = 0;
                MainCanvas.subMenuA.activateFrom(MainCanvas.chatPanel);
                MainCanvas.subMenuA.mode = 1;
                MainCanvas.subMenuA.selectCurrent();
                break;
            case 15:
                // Builds the prompt once with a confirm button for action 16, and on later calls
                // only clears the previous text.
                if (this.renameDialog == null) {
                    this.renameDialog = new PromptDialog();
                    Widget confirmButton = new Widget(TextResources.textEnterContent, 16, this);
                    this.renameDialog.setupTextPrompt(TextResources.textWorldChat, confirmButton, false, TextResources.textWorldChannel);
                } else this.renameDialog.inputField.setText("");

                MainCanvas.setPopup(this.renameDialog);
                break;
            case 16:
                // Sends whatever text the prompt holds, which may be empty.
                MessageSender.getInstance().sendByteString((byte) 1, this.renameDialog.inputField.getText());
                MainCanvas.closeDialogs();
                break;
            case 17:
                MessageSender.getInstance().sendCommandType((byte) -95, (byte) 1);
                break;
            default:
                break;
        }
    }

    /**
     * Draws a frame reaching 32 pixels above and 12 below the window, a title bar, the entry's
     * model and name, six text lines stepped by lineHeight, and then the children on top; the
     * frame width and title centre use maxWidth rather than width.
     */
    @Override
    public final void drawWidgets(Painter painter) {
        MainCanvas.translateView(painter);
        int top = this.y + 4;
        int left = this.x + this.padding * 3;
        drawFrame(painter, this.x - 5, this.y - 32, maxWidth + 10, this.height + 44);
        painter.setColor(-805042);
        painter.fillRoundRect(this.x + this.width / 2 - this.barWidth / 2, this.y - 20, this.barWidth, 16);
        InterfaceRenderer.drawOutlinedText(painter, TextResources.textInfo, this.x + maxWidth / 2, this.y - 18, 2, 6, 5);
        // The model sits two paddings in from the text column and 45 pixels down; the name and
        // type line are shifted 16 pixels further right to clear it.
        Character.drawModel(painter, this.entity.offsetX, this.entity.offsetY, this.entity.offsetZ, left + (this.padding << 1), top + this.padding + 45, 2);
        InterfaceRenderer.drawOutlinedText(painter, this.entity.name, left + (this.padding << 1) + 16, top + this.padding / 2, 0, 0, 7);
        Fonts.regular.drawText(painter, MessageEntry.typeName(this.entity.mode), left + (this.padding << 1) + 16, top + MainCanvas.lineHeight - 1, 0);
        Fonts.regular.drawText(painter, new StringBuffer(String.valueOf(TextResources.textLevelAlt)).append(": ").append(this.entity.slot).toString(), left, top + (MainCanvas.lineHeight << 1) - 1, 0);
        Fonts.regular.drawText(painter, new StringBuffer(String.valueOf(TextResources.textGift)).append(": ").append(this.entity.value).toString(), left, top + MainCanvas.lineHeight * 3 - 1, 0);
        Fonts.regular.drawText(painter, new StringBuffer(String.valueOf(TextResources.textTask)).append(": ").append(this.entity.limit).toString(), left, top + (MainCanvas.lineHeight << 2) - 1, 0);
        Fonts.regular.drawText(painter, new StringBuffer(String.valueOf(TextResources.textContribute)).append(": ").append(this.entity.startTime).append(" ").append(TextResources.textRuby).toString(), left, top + MainCanvas.lineHeight * 5 - 1, 0);
        Fonts.regular.drawText(painter, new StringBuffer(String.valueOf(TextResources.textDedication)).append(": ").append(this.entity.endTime).append(" ").append(TextResources.textPoint).toString(), left, top + MainCanvas.lineHeight * 6 - 1, 0);
        if (this.children != null) for (int i = 0; i < this.children.size(); ++i) {
            Widget child;
            (child = (Widget) this.children.get(i)).draw(painter, child.x, child.y);
        }

    }

    /**
     * Each frame the window collapses once finished and expands otherwise; key handling runs only
     * when the touch UI is ready, while child updates run every frame.
     */
    @Override
    public final void update() {
        if (this.finished) this.collapse();
        else {
            this.expand();
            if (MainCanvas.isTouchUiReady()) {
                this.triggerWidget();
            }

            this.updateHover();
        }
    }

    /**
     * Key 0 moves focus up and key 2 moves it down, both wrapping around; for example, with 4
     * children, key 0 at focus 0 gives 3. Key 5 activates the focused child. Each key is cleared
     * after use, so one press acts once.
     */
    @Override
    public final void triggerWidget() {
        if (MainCanvas.isSkillKeyHeld(0)) {
            if (this.focusIndex > 0) --this.focusIndex;
            else this.focusIndex = this.children.size() - 1;
            MainCanvas.clearSkillKeys(0);
        } else if (MainCanvas.isSkillKeyHeld(2)) {
            if (this.focusIndex < this.children.size() - 1) ++this.focusIndex;
            else this.focusIndex = 0;
            MainCanvas.clearSkillKeys(2);
        } else if (MainCanvas.keyActive[5]) {
            MainCanvas.clearKeyActive(5);
            if (this.children != null && this.focusIndex < this.children.size())
                ((Widget) this.children.get(this.focusIndex)).activate();
        }

        if (MainCanvas.isTouchUiReady()) {
            // A child with an empty label cannot keep focus, so focus falls back to the first
            // child.
            if (this.focusIndex >= 0 && this.focusIndex < this.children.size() && ((Widget) this.children.get(this.focusIndex)).label.length() == 0) {
                this.focusIndex = 0;
            }

            // Marks only the focused child as hovered, so the highlight follows the focus index.
            for (int i = 0; i < this.children.size(); ++i) {
                Widget widget;
                if (i == this.focusIndex) {
                    widget = (Widget) this.children.get(i);
                    widget.hovered = true;
                } else {
                    widget = (Widget) this.children.get(i);
                    widget.hovered = false;
                }
            }
        }

        this.updateFocus();
    }


    /**
     * Runs the base hover handling and then updates each child, which is how buttons react every
     * frame.
     */
    @Override
	public final void updateHover() {
        super.updateHover();
        if (this.children != null) for (int i = 0; i < this.children.size(); ++i)
            ((Widget) this.children.get(i)).update();

    }

}
