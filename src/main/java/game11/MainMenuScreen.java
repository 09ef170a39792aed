/*
 * Character creation screen with a clickable column of five race previews, a large preview
 * character, a name field and create/back buttons. The race can be changed by clicking a row, by
 * keys 8 and 2 in triggerOption, or by action 2 in onClick. Each path writes previewPlayer.race
 * and reruns applyItemStyle so the preview's appearance ids match the race. Create sends the name
 * with race, hatId and weaponId through CommandSender, or shows a message when the name is empty.
 * getInstance keeps one screen, and clears drops it along with paletteRuns.
 */
package game11;

public final class MainMenuScreen extends BaseScreen2 {
	
    /**
     * Lazily created by getInstance; clears sets it back to null, so the next getInstance builds a
     * fresh screen.
     */
    public static MainMenuScreen instance;
    private Settings nameField;
    private Button leftButton;
    private Button rightButton;
    private int panelHeight;
    private RemotePlayer previewPlayer;
    /**
     * Filled once by the constructor with five entries (races 1 to 5); draw uses them for the
     * column icons and compares their race to highlight the selected row.
     */
    private ObjectList prevItems = new ObjectList((byte) 0);
    /**
     * Row height in pixels; the clickable column spans five rows, 150 pixels.
     */
    private int listItemHeight = 30;
    /**
     * Twenty arrays built by warmUp during static initialisation and released by clears.
     */
    private static short[][] paletteRuns;

    public static void warmUp() {
        paletteRuns = new short[20][];
        paletteRuns[0] = new short[]{1, 41};
        paletteRuns[1] = new short[]{-1, 2, 42};
        paletteRuns[2] = new short[]{3, 43};
        paletteRuns[3] = new short[]{44, 4};
        paletteRuns[4] = new short[]{45, 24};
        paletteRuns[5] = new short[]{-1, 46, 25};
        paletteRuns[6] = new short[]{47, 26};
        paletteRuns[7] = new short[]{48, 27};
        paletteRuns[8] = new short[]{49, 28};
        paletteRuns[9] = new short[]{-1, 29, 50};
        paletteRuns[10] = new short[]{30, 51};
        paletteRuns[11] = new short[]{31, 52};
        paletteRuns[12] = new short[]{32, 53};
        paletteRuns[13] = new short[]{-1, 33, 58};
        paletteRuns[14] = new short[]{34, 55};
        paletteRuns[15] = new short[]{35, 56};
        paletteRuns[16] = new short[]{36, 57};
        paletteRuns[17] = new short[]{-1, 37};
        paletteRuns[18] = new short[]{38, 59};
        paletteRuns[19] = new short[]{39, 60};
    }

    static {
        Static.regClass(96);
        cinitclone();
    }

    public static void cinitclone() {
        StaticInit.register(74);
        warmUp();
    }

    public static void clears() {
        instance = null;
        paletteRuns = null;
    }

    public static MainMenuScreen getInstance() {
        if (instance == null) {
            instance = new MainMenuScreen();
            return instance;
        }
        return instance;
    }

    /**
     * On each activation the previous preview is replaced, its race is picked by
     * RandomUtil.randomRange(1, 6) and styled, and the name field is emptied.
     */
    public final void activateFrom(BaseScreen2 screen) {
        super.activateFrom(screen);
        // The constructor leaves previewPlayer pointing at the last list entry; a fresh object
        // here keeps later race changes from altering that column icon. It stands 10 pixels above
        // the name field's y.
        previewPlayer = new RemotePlayer((short) 0, (byte) 0, "", GameView.centerX, panelHeight - 10);
        previewPlayer.race = (byte) RandomUtil.randomRange(1, 6);
        previewPlayer = applyItemStyle(previewPlayer, false);
        nameField.setText("");
    }

    public final void resetInputMode() {
        MainCanvas.drawY = 2;
    }

    /**
     * panelHeight is screenHeight - 55 and the 80-pixel name field is centred by starting at
     * centerX - 40.
     */
    public MainMenuScreen() {
        panelHeight = GameView.screenHeight - 55;
        nameField = new Settings(GameView.centerX - 40, panelHeight, 80);
        nameField.setLabel(GameText.characterNameLabel);
        leftButton = new Button(GameText.createLabel, 0, this);
        rightButton = new Button(GameText.backLabel, 1, this);
        // Without pointer events, create becomes the centre option, back the left option, and the
        // name field's input button the right option. With pointer events, create sits left (and
        // topOption) and back sits right (and sideOptionA).
        if (!MainCanvas.hasPointerEvents) {
            rightButton = InterfaceDrawer.positionOption(rightButton, 1);
            leftButton = InterfaceDrawer.positionOption(leftButton, 2);
            centerOption = leftButton;
            leftButton = InterfaceDrawer.positionOption(leftButton, 0);
            rightOption = nameField.inputButton;
            leftOption = rightButton;
        } else {
            rightButton = InterfaceDrawer.positionOption(rightButton, 2);
            leftButton = InterfaceDrawer.positionOption(leftButton, 1);
            leftOption = leftButton;
            rightOption = rightButton;
            sideOptionA = rightButton;
            topOption = leftButton;
        }
        if (MainCanvas.canShowTouchUi()) {
            nameField.setEnabled(true);
        }
        // Loop i = 1..5 builds five styled entries; afterwards previewPlayer is the race-5 entry.
        if (prevItems.size() == 0) {
            // One preview entry per selectable race (1..5)
            for (int i = 1; i < 6; i++) {
                previewPlayer = new RemotePlayer((short) 0, (byte) 0, "", 0, 0);
                previewPlayer.race = (byte) i;
                previewPlayer = applyItemStyle(previewPlayer, false);
                prevItems.add(previewPlayer);
            }
            return;
        }
    }

    /**
     * Action ids match the Button ids: 0 create, 1 back, and 2 steps the race forward with 5
     * wrapping to 1. super.onClick runs for every action.
     */
    public final void onClick(int action, int id) {
        switch (action) {
            case 0:
                if (nameField.getText().length() > 0) {
                    // Only race, hatId and weaponId accompany the name; the other style fields are
                    // not sent.
                    CommandSender.getInstance().sendStringByteShorts(nameField.getText(), previewPlayer.race, previewPlayer.hatId, previewPlayer.weaponId);
                } else {
                    MainCanvas.showInfo(GameText.emptyCharacterNameMessage);
                }
                break;
            case 1:
                // Passing parent.parent keeps the chain of return screens intact; with no parent
                // the login screen is used instead.
                if (parent != null) {
                    parent.activateFrom(parent.parent);
                } else {
                    MainCanvas.loginScreen.activate();
                }
                break;
            case 2:
                previewPlayer.race++;
                if (previewPlayer.race > 5) {
                    previewPlayer.race = 1;
                }
                previewPlayer = applyItemStyle(previewPlayer, false);
                break;
            default:
                break;
        }
        super.onClick(action, id);
    }

    /**
     * Draws back to front: music backdrop, race column, HUD, name field, preview character and
     * bubble, then the base options on top.
     */
    public final void draw(Painter g) {
        if (MainCanvas.musicPlayer != null) {
            MainCanvas.musicPlayer.drawBackdrop(g);
            MainCanvas.musicPlayer.drawMusicOverlay(g);
            MainCanvas.musicPlayer.drawMusicFrame(g);
        }
        Actor c;
        for (int i = 0; i < prevItems.size(); i++) {
            c = (RemotePlayer) prevItems.get(i);
            int frame = 0;
            // Frame 1 marks the row whose race equals the preview's current race.
            if (c.race == previewPlayer.race) {
                frame = 1;
            }
            // The 26x26 border sheet is loaded on first need, and the row drawn in that iteration
            // gets no border; later rows use the cached sheet.
            if (InterfaceDrawer.cachedFontF == null) {
                InterfaceDrawer.cachedFontF = new Animation(TileSheet.loadScaled("/interface/border.png"), 26, 26);
            } else {
                // Row i is centred at x 15, y 15 + i*30 + listOffsetY; for example, i = 2 gives 75
                // + listOffsetY.
                InterfaceDrawer.cachedFontF.drawFrame(frame, listItemHeight / 2, listItemHeight / 2 + i * listItemHeight + GameScene.listOffsetY, 0, 3, g);
            }
            // The icon sits 2 pixels right of and 37 pixels below the row's border centre.
            Actor.drawSlotIcon(g, c.hatId, c.weaponId, c.capeId, listItemHeight / 2 + 2, listItemHeight / 2 + i * listItemHeight + 37 + GameScene.listOffsetY, 2);
        }
        MainCanvas.drawHud(g);
        nameField.draw(g);
        previewPlayer.drawAt(g, previewPlayer.posX);
        previewPlayer.drawBodyLayers(g, previewPlayer.posX, previewPlayer.posY, true);
        if (previewPlayer.speechBubble != null) {
            previewPlayer.speechBubble.draw(g);
        }
        super.draw(g);
    }

    public final void onUpdate() {
        nameField.onUpdate();
        previewPlayer.updateSpeech(10);
        if (MainCanvas.musicPlayer != null) {
            MainCanvas.musicPlayer.updateMusic();
        }
    }

    /**
     * Key 8 moves to the next race and key 2 to the previous one; each key is released after being
     * read.
     */
    public final void triggerOption() {
        int selected = previewPlayer.race;
        super.triggerOption();
        if (MainCanvas.keyDown[8]) {
            MainCanvas.releaseKeyDown(8);
            selected++;
        } else if (MainCanvas.keyDown[2]) {
            MainCanvas.releaseKeyDown(2);
            selected--;
        }
        // Wraps at the ends: 6 becomes 1 and 0 becomes 5; the style is reapplied only when the
        // race actually changed.
        if (selected != previewPlayer.race) {
            if (selected > 5) {
                previewPlayer.race = 1;
            } else if (selected <= 0) {
                previewPlayer.race = 5;
            } else {
                previewPlayer.race = (byte) selected;
            }
            previewPlayer = applyItemStyle(previewPlayer, false);
        }
    }

    public final void updateHover() {
        nameField.updateHover();
        // A hit covers x 0..30 and y listOffsetY..listOffsetY+150. For example, pointerY =
        // listOffsetY + 70 gives index 2 and race 3; the clamp maps the bottom edge, index 5, to
        // the last row.
        if (MainCanvas.isPointerClickedIn(0, 0 + GameScene.listOffsetY, listItemHeight, listItemHeight * 5)) {
            int index = (MainCanvas.pointerY - GameScene.listOffsetY) / listItemHeight;
            if (index > 4) {
                index = 4;
            }
            previewPlayer.race = (byte) (index + 1);
            previewPlayer = applyItemStyle(previewPlayer, false);
            // Clearing the click stops super.updateHover from handling the same click.
            MainCanvas.pointerClicked = false;
        }
        super.updateHover();
    }

    public final void handleScroll(int direction) {
        nameField.handleScroll(direction);
    }

    // Fills in the appearance ids and description for the item's race
    private static RemotePlayer applyItemStyle(RemotePlayer item, boolean ghost) {
        // The value is mutated in place and the same object is returned. Race 6 uses a hat and
        // cape with no weapon, unlike races 1 to 5. Any other race leaves the earlier ids
        // untouched.
        switch (item.race) {
            case 1:
                item.hatId = 0;
                item.weaponId = 1;
                item.capeId = -1;
                item.bodyId = 3;
                item.hairId = 4;
                item.handId = -1;
                item.classId = 33;
                break;
            case 2:
                item.hatId = 0;
                item.weaponId = 24;
                item.capeId = -1;
                item.bodyId = 26;
                item.hairId = 27;
                item.handId = 5;
                item.classId = 15;
                break;
            case 3:
                item.hatId = 0;
                item.weaponId = 28;
                item.capeId = -1;
                item.bodyId = 30;
                item.hairId = 31;
                item.handId = 180;
                item.classId = 44;
                break;
            case 4:
                item.hatId = 0;
                item.weaponId = 32;
                item.capeId = -1;
                item.bodyId = 34;
                item.hairId = 35;
                item.handId = 6;
                item.classId = 51;
                break;
            case 5:
                item.hatId = 0;
                item.weaponId = 36;
                item.capeId = -1;
                item.bodyId = 38;
                item.hairId = 39;
                item.handId = 7;
                item.classId = 7;
                break;
            case 6:
                item.hatId = 8;
                item.weaponId = -1;
                item.capeId = 11;
                item.bodyId = 9;
                item.hairId = 10;
                item.handId = -1;
                item.classId = 7;
                break;
            default:
                break;
        }
        // The race is the array index, so race 3 reads characterDescriptions[3]. If the array is
        // too short, the previous pendingMessage stays.
        if (item.race < GameText.characterDescriptions.length) {
            item.pendingMessage = GameText.characterDescriptions[item.race];
        }
        return item;
    }
}
