/*
 * Runs the in-world game screen. It owns shared static lists of characters, queued and live
 * effects, floating labels, spawn requests and effect packets, advances them every tick, and
 * paints them in depth order under the HUD. tick() drains the queues other code fills
 * (pendingEffects, pendingSounds, pendingUpdates), updates and prunes characters, splats and
 * projectiles, then places the camera; paint() reads the same lists to draw the snow scene, the
 * loaded map or the scene for path mode 5, 8 or 12. Menu widgets are built with an action number
 * and sometimes a value, and setCutsceneModeOnRelease switches on such a pair. The static
 * initializer builds every list through initStatics, and clears() nulls them again.
 */
package unnamed;

public final class GameWorld extends MenuPanel2
{
    /**
     * The player's own character. Many checks compare other characters to it by reference, and
     * tick centres the camera on it when no other character is being followed.
     */
    public static Hero localPlayer;
    /**
     * Current target. paint draws its marker and HP bar, case 9 interacts with it, and tick clears
     * it together with the bottom button once its isActive() returns true.
     */
    public static Character targetPlayer;
    /**
     * Character whose id, name or kind is sent by the player-directed menu actions; each of those
     * cases does nothing while this is null.
     */
    public static Character selectedPlayer;
    /**
     * While spectating, tick fills this with the first kind-0 character other than the local
     * player, and paint hands it to GameScreen.paintSpectate.
     */
    public static Character focusedPlayer;
    /**
     * Every known character, the local player included. tick updates and prunes it, and paint
     * sorts it with MathUtil.sortNodes before merging it with map layer 3 by depth.
     */
    public static ObjectList players;
    /**
     * Effects waiting to join projectiles; tick admits them once per tick and drops any whose
     * prepare() returns false.
     */
    private static ObjectList pendingEffects;
    /**
     * Live effects. tick removes null or hidden entries and leaves locked ones untouched, and new
     * effects are inserted before the first locked, visible entry.
     */
    public static ObjectList projectiles;
    /**
     * Floating labels and other Chasers painted in layers 0 and 1; tick updates them without
     * removing any.
     */
    public static ObjectList sceneEffects;
    /**
     * Mirror of the PlayerSprites given to addSceneObject, which also puts each one into
     * GameMap.layers[3].
     */
    public static ObjectList sceneObjects;
    /**
     * Queue of SpawnRequests. Every tick processes unhandled entries from the head and removes
     * each entry, handled or not.
     */
    public static ObjectList pendingSounds;
    /**
     * Queue of effect packets for characters, parsed by tick in arrival order.
     */
    public static ObjectList pendingUpdates;
    /**
     * Splats painted in two halves around the characters; tick drops each one once its finished
     * flag is set.
     */
    private static ObjectList hitSplats;
    /**
     * Cursors into players and GameMap.layers[3] for the depth merge in paint, reset to 0 at the
     * start of each frame.
     */
    private int playerIndex;
    private int npcIndex;
    /**
     * Heads of the two merged lists during paint; once a list runs out its head becomes the
     * matching sentinel.
     */
    private Character currentPlayer;
    /**
     * Sentinels whose posY is set to 10000 each frame. They stand in for an exhausted list, so
     * entries of the other list with a smaller depth win every comparison.
     */
    private Character sortedPlayer = new Character();
    private static WorldObject currentNpc;
    private static WorldObject sortedNpc;
    public static GameScreen minimapView;
    public Widget menuTalk;
    public Widget menuInventory;
    public Widget menuTrade;
    public Widget menuFollow;
    public Widget menuWalk;
    public Widget menuAttack;
    public Widget menuDuel;
    public Widget menuLoot;
    public Widget menuSteal;
    public Widget menuCancel;
    private Widget menuChatOption;
    public Widget menuChatOption2;
    public Widget menuRun;
    public Widget menuStatus;
    public Widget menuAddFriend;
    public Widget menuReport;
    public Widget menuMute;
    public Widget menuToggleRun;
    public Widget menuTouchToggle;
    public Widget menuLogout;
    public Widget menuRemoveFriend;
    public Widget menuPrivate;
    public Widget menuLeft;
    public Widget menuRight;
    public Widget menuCast;
    public Widget menuSettings;
    public Widget menuQuit;
    public Widget menuTitle;
    private Widget menuSpeak;
    private Widget menuSound;
    public Widget menuDrop;
    public Widget menuTrack;
    public Widget menuWatch;
    private Widget menuChatLine;
    private Widget menuInfoA;
    private Widget menuInfoB;
    private Widget menuFlagA;
    private Widget menuFlagB;
    private Widget menuHint;
    public Widget menuBuy;
    public Widget menuSell;
    public Widget menuExamine;
    public Widget menuLockChat;
    private Widget menuSoundToggle;
    private Widget menuChatToggle;
    public Widget menuTradeToggle;
    public Widget menuSpell;
    private Widget menuOptionA;
    private Widget menuOptionB;
    public Widget menuUse;
    public Widget menuEquip;
    public Widget menuUnequip;
    public static Widget menuSpecial;
    private static Widget menuExit;
    public static Widget menuMisc;
    /**
     * Number of notice entries whose pending flag is set, recomputed by countPending.
     */
    public static int pendingCount;
    /**
     * Free-camera drag state. While dragging is set, tick scrolls the camera to dragStart minus
     * dragOffset; update moves the offset by 10 per frame while a skill key is held.
     */
    public static boolean dragging;
    public static boolean frozenView;
    public static boolean spectating;
    public static int dragOffsetX;
    public static int dragOffsetY;
    public static int dragStartX;
    public static int dragStartY;
    public static int dragTimer;
    public static int cameraShake;
    public static PointerState weatherA;
    public static PointerState weatherB;
    /**
     * Nonzero switches to free-camera mode: update pans instead of moving the player, tick follows
     * cutsceneTarget or the drag position, and paint shows GameScreen.paintFreeCamera in place of
     * the player HUD.
     */
    public static byte cutsceneMode;
    public static Character cutsceneTarget;
    public static boolean cutsceneStarted;
    public static boolean cutsceneSkip;
    public static boolean soundEnabled;
    public static boolean effectsEnabled;
    public static boolean namesEnabled;
    private ChatWindow chatPanel;
    public static ObjectList uiEvents;
    public static int lastMenuType;
    public static int menuPage;
    /**
     * Countdown during which tick points the camera at another character rather than the local
     * player; when it reaches 0 the hint button is taken off the bottom slot.
     */
    public static int followTicks;
    public static int hudOffsetY;
    /**
     * Entries drawn as name, HP and MP panels along the right screen edge; tick updates each of
     * them once the map is ready.
     */
    public static ObjectList trackedTargets;
    public static boolean uiEnabled;
    public static boolean uiLocked;
    public static boolean nameDisplayEnabled;
    public static boolean extraHudEnabled;
    /**
     * Read by isMenuLocked: hideAllHud hides every group, while showHudBase, showHudMain and
     * showHudBars gate groups 0, 1 and 2.
     */
    public static boolean showHudMain;
    public static boolean showHudBars;
    public static boolean hideAllHud;
    public static boolean showHudBase;
    public static boolean debugOverlay;
    public static boolean debugPaths;
    public static boolean debugBounds;
    public static boolean debugInfo;
    public static boolean debugFps;
    public static Overlay activeOverlay;
    public static boolean overlayShown;
    /**
     * Highlight rectangle in map pixels. When viewWidth is positive paint dims everything outside
     * it with viewColor; viewFullscreen dims the whole map instead.
     */
    public int viewLeft;
    public int viewTop;
    public int viewWidth;
    public int viewHeight;
    public int viewColor;
    public boolean viewFullscreen = false;
    /**
     * Nonzero replaces the map with the banded snow scene, in which only highlighted characters
     * and the local player are painted.
     */
    public static byte snowMode;
    /**
     * Offset of the current frame's screen shake, recomputed at the start of every paint.
     */
    public static int shakeX;
    public static int shakeY;
    private static ObjectList snowflakes;
    /**
     * Half the height of the outer snow band, a sixth of the screen height taken in initStatics;
     * for a 320-pixel screen it is 53.
     */
    private static int snowRadius;
    /**
     * Unlocked, visible projectiles counted in the last tick; canAddEffect compares it against its
     * caps.
     */
    private static int visibleCount;
    /**
     * Frames spent on this screen with no dialog while a prompt is pending; at 50 the chat toggle
     * widget is activated.
     */
    private static int idleTicks;
    /**
     * Short-lived bubble Movers; addBubble caps the list and tick ages and removes them.
     */
    private static ObjectList bubbles;

    /**
     * Rebuilds every static list and restores defaults: the three display toggles and all HUD
     * groups start on, the debug flags off. snowRadius is taken from the screen height at this
     * moment and nothing else here updates it, so a later resize keeps the old band size.
     */
    public static void initStatics()
    {
        localPlayer = new Hero();
        targetPlayer = null;
        focusedPlayer = null;
        players = new ObjectList((byte) 0);
        pendingEffects = new ObjectList((byte) 0);
        projectiles = new ObjectList((byte) 0);
        sceneEffects = new ObjectList((byte) 0);
        sceneObjects = new ObjectList((byte) 0);
        pendingSounds = new ObjectList((byte) 0);
        pendingUpdates = new ObjectList((byte) 0);
        hitSplats = new ObjectList();
        sortedNpc = new WorldObject();
        minimapView = new GameScreen();
        pendingCount = 0;
        dragging = false;
        frozenView = false;
        spectating = false;
        cameraShake = 0;
        cutsceneMode = 0;
        cutsceneTarget = null;
        cutsceneStarted = false;
        cutsceneSkip = false;
        soundEnabled = true;
        effectsEnabled = true;
        namesEnabled = true;
        lastMenuType = -1;
        menuPage = 0;
        hudOffsetY = 0;
        trackedTargets = new ObjectList((byte) 0);
        new ObjectList((byte) 0);
        uiEnabled = true;
        uiLocked = false;
        nameDisplayEnabled = true;
        extraHudEnabled = false;
        showHudMain = true;
        showHudBars = true;
        hideAllHud = false;
        showHudBase = true;
        debugOverlay = false;
        debugPaths = false;
        debugBounds = false;
        debugInfo = false;
        debugFps = false;
        snowMode = 0;
        shakeX = 0;
        shakeY = 0;
        snowflakes = new ObjectList();
        snowRadius = GameLoop.screenHeight / 6;
        idleTicks = 0;
        bubbles = new ObjectList();
    }

    /**
     * Reserves through Bootstrap.reserve and then restores the static defaults; the static
     * initializer calls it once when the class loads.
     */
    public static void cinitclone()
    {
        Bootstrap.reserve(10);
        initStatics();
    }

    /**
     * Prepares the screen on each entry. It clears the chat panel's three soft keys, reapplies the
     * current cutscene mode so the drag state starts fresh, empties the bubbles, and nulls
     * menuHint so tick recreates the hint button when needed. With the quest panel open, menuSound
     * 1 or 3 calls notifyItems and 2 or 3 calls notifyItemsRange, so 3 triggers both. It then
     * recounts pending notices and flags TabbedPanel.changed when any skill bar tab is notified.
     */
    public final void enter()
    {
        MainCanvas.chatPanel.leftButton = null;
        MainCanvas.chatPanel.rightButton = null;
        MainCanvas.chatPanel.bottomButton = null;
        GameScreen.listTimer = 0;
        super.enter();
        MainCanvas.registerScreen = null;
        setCutsceneMode(cutsceneMode);
        bubbles.clear();

        if (MainCanvas.questPanel.isOpen())
        {
            if (Hero.menuSound == 1 || Hero.menuSound == 3)
            {
                Hero.notifyItems();
            }

            if (Hero.menuSound == 2 || Hero.menuSound == 3)
            {
                Hero.notifyItemsRange();
            }
        }

        menuHint = null;
        countPending();
        TabbedPanel.changed = false;

        if (localPlayer.skillTree != null && MainCanvas.skillBar != null)
        {
            // Stops at the first notified tab, since one is enough to mark the bar as changed.
            for (int i = 0; i < MainCanvas.skillBar.tabs.size(); i++)
            {
                if (((TabEntry) MainCanvas.skillBar.tabs.get(i)).notified)
                {
                    TabbedPanel.changed = true;
                    return;
                }
            }
        }
    }

    /**
     * Starts or ends the timeout prompt: the flag and timeoutTicks reset together, and the bottom
     * button becomes menuExit, whose action 62 chooses a vote from timeoutTicks. update activates
     * that button when key 5 is pressed while timedOut is set.
     */
    public final void setDisplayed(boolean displayed)
    {
        localPlayer.timedOut = displayed;
        localPlayer.timeoutTicks = 0;

        if (displayed)
        {
            bottomButton = menuExit;
        }
        else
        {
            bottomButton = null;
        }
    }

    public final void resetState()
    {
        MainCanvas.memberCount = 2;
    }

    /**
     * Counts the notice entries whose pending flag is set; with no notice or no entry list the
     * count stays 0.
     */
    public static void countPending()
    {
        pendingCount = 0;

        if (MainCanvas.notice != null && MainCanvas.notice.entries != null)
        {
            for (int i = 0; i < MainCanvas.notice.entries.size(); i++)
            {
                if (((MessageEntry) MainCanvas.notice.entries.get(i)).pending)
                {
                    pendingCount++;
                }
            }
        }
    }

    /**
     * Builds the fixed menu widgets, each with a label, an action number and sometimes a value,
     * passing this screen to every one. menuCancel and menuCast share action 13. On pointer
     * devices menuLeft is replaced by the widget InterfaceRenderer.positionWidget returns, while
     * key devices get menuTalk and menuWalk as soft keys.
     */
    public GameWorld()
    {
        menuTalk = new Widget(TextResources.textReceive, 0, this);
        menuInventory = new Widget(TextResources.textRevive, 1, this);
        menuRemoveFriend = new Widget(TextResources.textReturnVillage, 2, 0, this);
        menuTrade = new Widget(TextResources.textReceiveExp, 3, 1, this);
        menuFollow = new Widget(TextResources.textExit, 27, 2, this);
        menuPrivate = new Widget(TextResources.textInfo, 28, this);
        menuWalk = new Widget(TextResources.textMenu, 6, 0, this);
        menuAttack = new Widget(TextResources.textWarFlag, 7, 0, this);
        menuDuel = new Widget(TextResources.textKillItem, 8, 0, this);
        menuSpecial = new Widget(TextResources.textCommunicate, 9, 0, this);
        menuLoot = new Widget(TextResources.textGroup, 10, 0, this);
        menuSteal = new Widget(TextResources.textGroupInfo, 11, 0, this);
        menuMisc = new Widget(TextResources.textSkip, 12, 0, this);
        menuCancel = new Widget(TextResources.textLogout, 13, 0, this);
        menuCast = new Widget(TextResources.textExit, 13, 0, this);
        menuChatOption = new Widget(TextResources.textChatDialog, 14, 0, this);
        menuChatOption2 = new Widget(TextResources.textChatDialog, 15, 0, this);
        menuRun = new Widget(TextResources.textSettings, 16, 0, this);
        menuStatus = new Widget(TextResources.textChat, 17, 0, this);
        menuAddFriend = new Widget(TextResources.textAddFriend, 20, this);
        menuReport = new Widget(TextResources.titleFriendList, 21, this);
        menuMute = new Widget(TextResources.titleBlackList, 22, this);
        menuToggleRun = new Widget(TextResources.textEvents, 23, this);
        menuToggleRun.showCount = true;
        menuTouchToggle = new Widget(TextResources.textKeyPress, 24, this);
        menuLogout = new Widget(TextResources.textDuel, 26, this);
        menuLeft = new Widget(TextResources.textSettings, 29, this);

        if (MainCanvas.hasPointerEvents)
        {
            menuLeft = InterfaceRenderer.positionWidget(menuLeft, 1);
        }

        menuRight = new Widget(TextResources.textExit, 30, this);
        menuSettings = new Widget(TextResources.textWorldChannel, 33, this);
        menuQuit = new Widget(TextResources.textTrade, 35, this);
        menuTitle = new Widget(new StringBuffer(String.valueOf(TextResources.textDone)).append(" ").append(TextResources.textRuby).toString(), 36, this);
        menuSpeak = new Widget(TextResources.textTopUp, 37, this);
        new Widget(TextResources.textExit, 38, this);
        menuSound = new Widget(TextResources.textChooseFlag, 39, this);
        menuDrop = new Widget(TextResources.textGang, 40, this);
        menuWatch = new Widget(TextResources.textInviteCrew, 41, this);
        menuTrack = new Widget(TextResources.textJoinCrew, 42, this);
        menuChatLine = new Widget(TextResources.textShowName, 43, this);
        menuHint = new Widget(TextResources.textInfo, 47, this);
        menuBuy = new Widget(TextResources.textChangeItem, 48, this);
        menuSell = new Widget(TextResources.textQuickChat, 49, this);
        menuExamine = new Widget(TextResources.textCommunicate, 52, this);
        menuLockChat = new Widget("LockChat", 53, this);
        menuSoundToggle = new Widget(TextResources.textShowSupport, 55, this);
        menuChatToggle = new Widget(TextResources.msgBlockInvites, 57, this);
        menuTradeToggle = new Widget(TextResources.textRubyGift, 58, this);
        menuSpell = new Widget(TextResources.textBidPrice, 59, this);
        menuOptionA = new Widget(TextResources.msgCharacterCalled, 60, this);
        menuOptionB = new Widget(TextResources.msgCharacterWord, 61, this);
        menuExit = new Widget(TextResources.textPickCake, 62, this);
        menuUse = new Widget(TextResources.textSupportRank, 63, this);
        menuEquip = new Widget(TextResources.textSuBai, 64, this);
        menuUnequip = new Widget(TextResources.textPet, 65, this);

        if (!MainCanvas.hasPointerEvents)
        {
            rightButton = menuTalk;
            leftButton = menuWalk;
        }

        new BossStage();
    }

    /**
     * Runs a menu action by number, with value carrying the chosen entry for list menus. Most
     * numbers match the second argument of a Widget built in this class, and the sub-menus built
     * here reuse numbers such as 2, 5, 31, 32, 50, 51 and 54 with a value per entry. Cases that
     * need selectedPlayer or targetPlayer break out doing nothing while it is null, and unknown
     * numbers do nothing.
     */
    public final void setCutsceneModeOnRelease(int action, int value)
    {
        switch (action)
        {
            // A target whose isActive() is false makes the local player retarget; an active
            // target, or none, leaves this call without effect.
            case 0:
                if (targetPlayer != null && !targetPlayer.isActive())
                {
                    localPlayer.retargetNext();
                    return;
                }

                break;

            // Opens a two-entry dialog: a fresh action 2 entry with value 1, and menuRemoveFriend,
            // which is action 2 with value 0.
            case 1:
                {
                    ObjectList list;
                    (list = new ObjectList()).add(new Widget(TextResources.textRevive, 2, 1, this));
                    list.add(menuRemoveFriend);
                    MainCanvas.showDialog(TextResources.textReceiveTitle, list, true);
                    return;
                }

            // Value 0 asks for confirmation with an action 2, value 2 button; value 1 sends flag 1
            // and value 2 sends flag 0, each closing every dialog. Picking menuRemoveFriend and
            // confirming therefore ends in flag 0.
            case 2:
                if (value == 0)
                {
                    MainCanvas.showDialogWithButton(TextResources.textReviveTitle,
                                                    new Widget(TextResources.textReturnVillage, 2,
                                                               2, this), true);
                    return;
                }

                if (value == 1)
                {
                    MessageSender.getInstance().sendFlag((byte) 1);
                    MainCanvas.closeDialogs();
                    return;
                }

                if (value == 2)
                {
                    MessageSender.getInstance().sendFlag((byte) 0);
                    MainCanvas.closeDialogs();
                    return;
                }

                break;

            case 3:
                MessageSender.getInstance().sendMode((byte) value);
                return;

            // Opens the list from buildMenuList, which refreshes the local player before listing.
            case 4:
                MainCanvas.partyMenu.openMenu(buildMenuList(), 2,
                                              TextResources.textMenu);
                return;

            case 5:
                MessageSender.getInstance().sendBytePair((byte) value, (byte) 0);
                MainCanvas.closeDialogs();
                return;

            // Sends a heartbeat, returns to the main menu, refreshes the local player and resets
            // input; TutorialStep is re-enabled only when lastMenuType is 10, 14, 15 or 16.
            case 6:
                MessageSender.getInstance().sendHeartbeat();
                MainCanvas.switchPanel.enter((byte) 0);
                MainCanvas.mainMenu.activateFrom(this);
                localPlayer.refresh();
                MainCanvas.resetInput();

                if (lastMenuType == 10 || lastMenuType == 14 || lastMenuType == 15 || lastMenuType == 16)
                {
                    TutorialStep.setEnabled(true);
                    return;
                }

                break;

            // Refused while hp is 0 or less. Otherwise builds seven action 5 entries: one with
            // value -1, then values 3 to 8 labelled from arrayFightTypes at the same index and
            // given icon frames 9, 12, 15, 18, 21 and 24.
            case 7:
                {
                    if (localPlayer.hp <= 0)
                    {
                        MainCanvas.showMessage(TextResources.msgNoPotentialLeft);
                        return;
                    }

                    ObjectList list = new ObjectList();

                    for (int i = -1; i < 6; i++)
                    {
                        Widget widget;

                        if (i == -1)
                        {
                            widget = new Widget(TextResources.textPosition, 5, -1, this);
                        }
                        else
                        {
                            (widget = new Widget(TextResources.arrayFightTypes[i + 3], 5, i + 3, this))
                                    .setSprite(InterfaceRenderer.iconSprites, 3, (i + 3) * 3, 0);
                        }

                        list.add(widget);
                    }

                    MainCanvas.partyMenu.openMenu(list, 2, TextResources.textWarFlag);
                    return;
                }

            // Sends -1 when autoFlag is 0 and 0 otherwise, showing the matching title; a player
            // with hp of 0 or less only gets the message.
            case 8:
                if (localPlayer.hp <= 0)
                {
                    MainCanvas.showMessage(TextResources.msgNoPotentialLeft);
                    return;
                }

                if (localPlayer.autoFlag == 0)
                {
                    MessageSender.getInstance().sendBytePair((byte) -1, (byte) 0);
                    GameScreen.setTitle(TextResources.msgEnterTradeQty, FontRenderer.fontTitle);
                    return;
                }

                MessageSender.getInstance().sendBytePair((byte) 0, (byte) 0);
                GameScreen.setTitle(TextResources.msgTradeQtySet, FontRenderer.fontTitle);
                return;

            case 9:
                if (targetPlayer != null)
                {
                    targetPlayer.interact();
                    return;
                }

                break;

            // Opens the shop panel only when equipList has entries; the layout is built before the
            // panel is activated.
            case 10:
                if (Hero.equipList.size() > 0)
                {
                    ShopPanel2.getInstance().layoutItems();
                    ShopPanel2.getInstance().activateFrom(MainCanvas.chatPanel);
                    return;
                }

                break;

            case 11:
                if (selectedPlayer != null)
                {
                    MessageSender.getInstance().sendOptionalShort((byte) 0, selectedPlayer.id);
                    return;
                }

                break;

            // Enters the friends panel, then sends a request when its name input holds text; with
            // an empty name the map screen's action button is activated instead.
            case 12:
                MainCanvas.friendsPanel.enter();

                if (MainCanvas.friendsPanel.nameInput.getText().length() > 0)
                {
                    Background.sendRequest(false, (byte) 0, MainCanvas.friendsPanel.nameInput.getText(),
                                           MainCanvas.friendsPanel.messageInput.getText());
                    return;
                }

                MainCanvas.mapScreen.actionButton.activate();
                return;

            // BattleScreen.lastSelected is kept when PopupWindow.forceClose is set and reset to -1
            // otherwise, before the friends panel is entered.
            case 13:
                if (!PopupWindow.forceClose)
                {
                    BattleScreen.lastSelected = -1;
                }

                MainCanvas.friendsPanel.enter();
                return;

            case 14:
                MainCanvas.messageScreen.activateFrom(MainCanvas.chatPanel);
                return;

            case 15:
                if (selectedPlayer != null)
                {
                    sendLockChat(selectedPlayer.name);
                    return;
                }

                break;

            case 16:
                {
                    ObjectList list = buildOptionMenu();
                    MainCanvas.partyMenu.openMenu(list, 2, TextResources.textSettings);
                    return;
                }

            // Acts only while this screen is current with no player menu, dialog or demo mode. The
            // assignment inside the condition flips ChatScreen.sendPending, and the view is
            // refreshed only when the new value is true.
            case 17:
                if (MainCanvas.currentScreen == this && !MainCanvas.playerMenu.active && MainCanvas.dialog == null
                        && !Hero.demoMode)
                {
                    ChatScreen screen = ChatScreen.getInstance();

                    if (ChatScreen.sendPending = !ChatScreen.sendPending)
                    {
                        screen.view.refresh();
                    }

                    return;
                }

                break;

            // With auto-buy on, turns it off, saves the setting and swaps a rebuilt options list
            // into the player menu; otherwise opens a 160 by 160 SliderMenu centred on screen and
            // raised 5 pixels, so panelX is centerX - 80.
            case 18:
                {
                    if (Hero.autoBuyEnabled)
                    {
                        Hero.autoBuyEnabled = false;
                        ConfigSaver.setSetting();
                        refreshOptions();
                        return;
                    }

                    // panelX and panelY are derived from panelWidth and panelHeight, so the sizes
                    // are set first, and layoutChildren runs only after every size and position is
                    // known.
                    SliderMenu menu = new SliderMenu();
                    menu.font = FontRenderer.fontBold;
                    menu.resetState();
                    menu.controls = new ObjectList();
                    Widget widget = new Widget(TextResources.textBodyInfo, 4, menu);
                    menu.controls.add(widget);
                    menu.selectedControl = widget;
                    menu.panelWidth = 160;
                    menu.listWidth = menu.panelWidth;
                    menu.scrollbarWidth = 5;
                    menu.itemSize = 28;
                    menu.panelHeight = 160;
                    menu.panelX = GameLoop.centerX - menu.panelWidth / 2;
                    menu.panelY = GameLoop.centerY - menu.panelHeight / 2 - 5;
                    menu.layoutChildren(-2, false);
                    MainCanvas.setDialog(menu);
                    return;
                }

            case 19:
                {
                    OptionsScreen screen;
                    (screen = new OptionsScreen()).setUp();
                    MainCanvas.setDialog(screen);
                    return;
                }

            case 20:
                if (selectedPlayer != null)
                {
                    MessageSender.getInstance().sendByteShort((byte) 0, selectedPlayer.id);
                    return;
                }

                break;

            // Opens the item action panel when it is already loaded; otherwise sends command 2
            // instead.
            case 21:
                if (ItemActionPanel.loaded)
                {
                    ItemActionPanel.getInstance().activateFrom(this);
                    return;
                }

                MessageSender.getInstance().sendCommand((byte) 2, 0);
                return;

            case 22:
                MessageSender.getInstance().sendTriple((byte) 2, (byte) 2, (byte) 0);
                return;

            case 23:
                MainCanvas.notice.activateFrom(this);
                return;

            // Toggles GameScreen.mode between 0 and 1; mode 0 gets the touch-press label and the
            // virtual-keyboard title. The new mode is stored as a single byte under SUB_TYPETOUCH;
            // a failed write is only printed, and the mode still applies through applyInputMode.
            case 24:
                if (GameScreen.mode == 0)
                {
                    GameScreen.mode = 1;
                }
                else
                {
                    GameScreen.mode = 0;
                }

                menuTouchToggle.label = TextResources.textKeyPress;

                if (GameScreen.mode == 0)
                {
                    menuTouchToggle.label = TextResources.textTouchPress;
                    GameScreen.setTitle(TextResources.textSwitchVirtualKeyboard, FontRenderer.fontTitle);
                }
                else
                {
                    GameScreen.setTitle(TextResources.textSwitchTouch, FontRenderer.fontTitle);
                }

                try
                {
                    MathUtil.writeFile("SUB_TYPETOUCH", new byte[]{GameScreen.mode});
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }

                GameScreen.applyInputMode();
                GameScreen.bumpTimer();
                return;

            // Mirrors case 18 for auto attack: an enabled flag is turned off, saved and the
            // options list rebuilt; otherwise a ChoiceMenu opens.
            case 25:
                {
                    if (Hero.autoAttackEnabled)
                    {
                        Hero.autoAttackEnabled = false;
                        ConfigSaver.setAutoAttack();
                        refreshOptions();
                        return;
                    }

                    ChoiceMenu menu;
                    (menu = new ChoiceMenu()).init();
                    MainCanvas.setDialog(menu);
                    return;
                }

            // Lists two action 54 entries with values 0 and 1; case 54 sends the chosen value with
            // the selected player's id.
            case 26:
                {
                    ObjectList list;
                    (list = new ObjectList()).add(new Widget(TextResources.textSocial, 54, 0, this));
                    list.add(new Widget(TextResources.textUpgradeHigh, 54, 1, this));
                    MainCanvas.partyMenu.openMenu(list, 2, TextResources.textDuel);
                    return;
                }

            case 27:
                MainCanvas.showDialogWithButton(TextResources.textSpeak, menuCancel, true);
                return;

            case 28:
                if (selectedPlayer != null)
                {
                    String name = selectedPlayer.name;
                    MessageSender.getInstance().sendString(name);
                    return;
                }

                break;

            // Only in cutscene mode. Lists an action 32 entry that clears cutsceneTarget, then one
            // action 31 entry for each character with a nonzero supportFlag, carrying its id; case
            // 31 turns that id into the target tick follows.
            case 29:
                if (cutsceneMode != 0)
                {
                    ObjectList list = new ObjectList();
                    list.add(new Widget(TextResources.textEquipment, 32, this));

                    for (int i = 0; i < players.size(); i++)
                    {
                        Character player;

                        if ((player = (Character) players.get(i)).supportFlag != 0)
                        {
                            list.add(new Widget(new StringBuffer(String.valueOf(TextResources.textSupportColon))
                                    .append(player.name).toString(), 31, player.id, this));
                        }
                    }

                    MainCanvas.partyMenu.openMenu(list, 2, TextResources.textTitleFlag);
                    return;
                }

                break;

            case 30:
                if (cutsceneMode != 0)
                {
                    MessageWriter writer;
                    (writer = MessageSender.getInstance()).allocate((byte) -43);
                    writer.send();
                    return;
                }

                break;

            case 31:
                // Looks the id up as kind 0; a miss stores null, which makes tick follow the drag
                // position again.
                cutsceneTarget = Character.findByIdAndKind(value, (byte) 0);
                return;

            case 32:
                cutsceneTarget = null;
                return;

            case 33:
                // The text prompt is reused with its input cleared; it is built again when the
                // top-up choice box (no input field) was built last.
                if (chatPanel == null || chatPanel.inputField == null)
                {
                    chatPanel = new ChatWindow();
                    Widget widget = new Widget(TextResources.textChat, 34, this);
                    chatPanel.setupTextPrompt(TextResources.textAccount, widget, false, TextResources.textWorldChannel);
                }
                else
                {
                    chatPanel.inputField.setText("");
                }

                MainCanvas.setDialog(chatPanel);
                return;

            // Reads the input field of the prompt built by case 33, so chatPanel must hold that
            // prompt when this action arrives.
            case 34:
                MessageSender.getInstance().sendByteString((byte) 0, chatPanel.inputField.getText());
                return;

            case 35:
                if (selectedPlayer != null)
                {
                    MessageSender.getInstance().sendDialogInfo((byte) 6, selectedPlayer.id, selectedPlayer.kind, 0, "");
                    return;
                }

                break;

            // Closes the current dialog first; in client mode 1 only a message is shown, otherwise
            // a choice box is built into chatPanel and shown.
            case 36:
                MainCanvas.closeDialog();

                if (MainCanvas.clientMode == 1)
                {
                    MainCanvas.showMessage(TextResources.msgFeatureInProgress);
                    return;
                }

                chatPanel = MainCanvas.createChoiceBox(TextResources.arraySerialLabels, TextResources.textTopUp, menuSpeak);
                MainCanvas.setDialog(chatPanel);
                return;

            // Collects the texts of the choice box's option fields and sends the first two only
            // when there are at least two; the sending message shows either way.
            case 37:
                if (chatPanel.optionFields != null)
                {
                    String[] texts = new String[chatPanel.optionFields.length];

                    for (int i = 0; i < chatPanel.optionFields.length; i++)
                    {
                        texts[i] = chatPanel.optionFields[i].getText();
                    }

                    if (texts.length >= 2)
                    {
                        MessageSender.getInstance().sendRename(texts[0], texts[1]);
                    }
                }

                MainCanvas.showMessage(TextResources.msgSendingTopUp);
                return;

            case 38:
                MainCanvas.showDialogWithButton(TextResources.msgQuitToLogin, menuCast, true);
                return;

            case 39:
                {
                    ObjectList list;
                    (list = new ObjectList()).add(MainCanvas.chatPanel.menuAttack);
                    list.add(MainCanvas.chatPanel.menuDuel);
                    MainCanvas.partyMenu.openMenu(list, 2, TextResources.textChooseFlag);
                    return;
                }

            // When lastSelection is not 1 the request is sent, info is shown and lastSelection
            // resets to 0. Otherwise the skill bar opens, created from the local skill tree on
            // first use; with no skill tree nothing happens.
            case 40:
                if (Hero.lastSelection != 1)
                {
                    MessageSender.getInstance().sendSudo((byte) 9, "", 0, (byte) 0);
                    MainCanvas.showInfo(TextResources.textLow, true);
                    Hero.lastSelection = 0;
                    return;
                }

                if (localPlayer.skillTree != null)
                {
                    if (MainCanvas.skillBar == null)
                    {
                        MainCanvas.skillBar = new TabbedPanel(localPlayer.skillTree);
                    }

                    MainCanvas.skillBar.activateFrom(this);
                    return;
                }

                break;

            case 41:
                if (selectedPlayer != null)
                {
                    MessageSender.getInstance().sendSudo((byte) 10, "", selectedPlayer.id, (byte) 0);
                    return;
                }

                break;

            case 42:
                if (selectedPlayer != null && selectedPlayer.skillTree != null)
                {
                    MessageSender.getInstance().sendSudo((byte) 11, "", selectedPlayer.skillTree.id, (byte) 0);
                    return;
                }

                break;

            case 43:
                nameDisplayEnabled = !nameDisplayEnabled;
                return;

            case 44:
                MessageSender.getInstance().sendPairRequest((byte) 0, (byte) value);
                return;

            case 45:
                MessageSender.getInstance().sendPairRequest((byte) 1, (byte) value);
                return;

            // Any exception while reading or normalising the clipboard leaves text empty. Text
            // longer than 10 characters is shown as it is; shorter, empty or null text shows the
            // fallback message.
            case 46:
                {
                    String text = "";

                    try
                    {
                        text = Application.normalize(Application.readClipboard());
                    }
                    catch (Exception e)
                    {
                    }

                    if (text != null && text.length() > 10)
                    {
                        MainCanvas.showMessage(text);
                        return;
                    }

                    MainCanvas.showMessage(TextResources.msgNoSimilarItem);
                    return;
                }

            // Sends the name of the first character in players that is not the local player; with
            // no such character nothing is sent.
            case 47:
                for (int i = 0; i < players.size(); i++)
                {
                    Character player;

                    if ((player = (Character) players.get(i)) != localPlayer)
                    {
                        String name = player.name;
                        MessageSender.getInstance().sendString(name);
                        return;
                    }
                }

                return;

            // With no loadouts a message is shown, and a single loadout is always saved. With
            // several, each loadout whose dirty is 0 is saved and each other one only has dirty
            // reset to 0, so running the action again saves those as well.
            case 48:
                if (Hero.storageList.size() == 0)
                {
                    MainCanvas.showMessage(TextResources.msgNoWeaponForSkill);
                    return;
                }

                if (Hero.storageList.size() == 1)
                {
                    for (int i = 0; i < Hero.storageList.size(); i++)
                    {
                        ((Loadout) Hero.storageList.get(i)).save();
                    }

                    return;
                }

                for (int i = 0; i < Hero.storageList.size(); i++)
                {
                    Loadout loadout;

                    if ((loadout = (Loadout) Hero.storageList.get(i)).dirty == 0)
                    {
                        loadout.save();
                    }
                    else
                    {
                        loadout.dirty = 0;
                    }
                }

                return;

            // In path mode 10 the list comes from arrayDefenseSkills with action 50, otherwise
            // from arrayAnnouncements with action 51; each entry's value is its index.
            case 49:
                {
                    ObjectList list;

                    if (GameMap.pathMode == 10)
                    {
                        list = buildSpellMenuArray();
                    }
                    else
                    {
                        list = buildPrayerMenuArray();
                    }

                    MainCanvas.partyMenu.openMenu(list, 2, TextResources.textQuickChat);
                    return;
                }

            // Uses chat type 4 when Hero.maxNoise is 0 and 3 otherwise, sends the text and pushes
            // a "name: skill" line to the front of GameScreen.floatTexts; value must index
            // arrayDefenseSkills.
            case 50:
                {
                    int type = 3;

                    if (Hero.maxNoise == 0)
                    {
                        type = 4;
                    }

                    MessageSender.getInstance().sendTypedText((byte) value, (byte) type, localPlayer.name);
                    ChatRow row = new ChatRow(new StringBuffer(String.valueOf(localPlayer.name)).append(": ")
                            .append(TextResources.arrayDefenseSkills[value]).toString(), (byte) type);
                    GameScreen.floatTexts.addFirst(row);
                    return;
                }

            // The index is checked before use, so an out-of-range value does nothing; a valid one
            // becomes the local player's announcement and is sent as chat.
            case 51:
                if (value >= 0 && value < TextResources.arrayAnnouncements.length)
                {
                    localPlayer.announcement = TextResources.arrayAnnouncements[value];
                    MessageSender.getInstance().sendChat(TextResources.arrayAnnouncements[value]);
                    return;
                }

                break;

            case 52:
                if (selectedPlayer != null)
                {
                    MessageSender.getInstance().sendHalfOp(PacketHandlers.flags, selectedPlayer.id, selectedPlayer.kind);
                    return;
                }

                break;

            // Sends the lockchat command for the selected player as an ordinary chat line, built
            // from a fixed prefix and the player's name.
            case 53:
                if (selectedPlayer != null)
                {
                    MessageSender.getInstance().sendChat(new StringBuffer("ops lockchat ").append(selectedPlayer.name).toString());
                    return;
                }

                break;

            case 54:
                if (selectedPlayer != null)
                {
                    MessageSender.getInstance().sendByteShortByte((byte) 0, selectedPlayer.id, (byte) value);
                    return;
                }

                break;

            // Flips the sound flag and saves it; buildOptionMenu reads the flag for the entry's
            // label next time.
            case 55:
                soundEnabled = !soundEnabled;
                ConfigSaver.setSound();
                return;

            case 56:
                if (value >= 0 && value < Application.keyTable.length)
                {
                    return;
                }

                break;

            case 57:
                {
                    SpamFilterPanel panel;
                    (panel = new SpamFilterPanel()).initToggles();
                    MainCanvas.setPopup(panel);
                    return;
                }

            case 58:
                if (selectedPlayer != null)
                {
                    MessageSender.getInstance().sendHalfOp((byte) 2, selectedPlayer.id, selectedPlayer.kind);
                    return;
                }

                break;

            case 59:
                MessageSender.getInstance().sendCommandType((byte) -91, (byte) 0);
                return;

            case 60:
                effectsEnabled = !effectsEnabled;
                return;

            case 61:
                namesEnabled = !namesEnabled;
                return;

            // Picks the vote from localPlayer.timeoutTicks: 63 to 65 sends 1, 66 to 87 sends 2 and
            // anything else 0. The prompt then ends through the chat panel's setDisplayed(false).
            case 62:
                if (localPlayer.timeoutTicks >= 63 && localPlayer.timeoutTicks <= 65)
                {
                    MessageSender.getInstance().sendVote((byte) 1);
                }
                else if (localPlayer.timeoutTicks >= 66 && localPlayer.timeoutTicks <= 87)
                {
                    MessageSender.getInstance().sendVote((byte) 2);
                }
                else
                {
                    MessageSender.getInstance().sendVote((byte) 0);
                }

                MainCanvas.chatPanel.setDisplayed(false);
                return;

            case 63:
                MainCanvas.skillBookPanel = new SkillBookPanel(localPlayer.skillBook);
                return;

            case 64:
                if (selectedPlayer != null)
                {
                    MessageSender.getInstance().sendSudoCmd((byte) 19, "", selectedPlayer.id);
                    return;
                }

                break;

            case 65:
                MessageSender.getInstance().sendPetCount();
                break;

            default:
                break;
        }
    }

    /**
     * Each entry carries action 50 and its array index as value, in array order.
     */
    private ObjectList buildSpellMenuArray()
    {
        ObjectList list = new ObjectList();

        for (int i = 0; i < TextResources.arrayDefenseSkills.length; i++)
        {
            list.add(new Widget(TextResources.arrayDefenseSkills[i], 50, i, this));
        }

        return list;
    }

    /**
     * Each entry carries action 51 and its array index as value, which case 51 checks against the
     * same array.
     */
    private ObjectList buildPrayerMenuArray()
    {
        ObjectList list = new ObjectList();

        for (int i = 0; i < TextResources.arrayAnnouncements.length; i++)
        {
            list.add(new Widget(TextResources.arrayAnnouncements[i], 51, i, this));
        }

        return list;
    }

    /**
     * Builds the settings list fresh on each call, so every label matches current state. Toggle
     * labels carry the textOff prefix while the feature is on and textOn while it is off.
     * menuFlagA and menuFlagB are recreated with value 1 by default and with value 0 when the
     * matching player flag is nonzero, and menuFlagB is listed only when Hero.fashionLevel is 0 or
     * more.
     */
    private ObjectList buildOptionMenu()
    {
        ObjectList list = new ObjectList();
        menuInfoB = new Widget(new StringBuffer(String.valueOf(TextResources.textOn)).append(TextResources.msgAutoPickup).toString(), 25, this);

        if (Hero.autoAttackEnabled)
        {
            menuInfoB.label = new StringBuffer(String.valueOf(TextResources.textOff)).append(TextResources.msgAutoPickup).toString();
            menuInfoB.selectable = true;
        }

        menuInfoA = new Widget(new StringBuffer(String.valueOf(TextResources.textOn)).append(TextResources.textAutoHeal).toString(), 18, this);

        if (Hero.autoBuyEnabled)
        {
            menuInfoA.label = new StringBuffer(String.valueOf(TextResources.textOff)).append(TextResources.textAutoHeal).toString();
            menuInfoA.selectable = true;
        }

        if (nameDisplayEnabled)
        {
            menuChatLine.label = new StringBuffer(String.valueOf(TextResources.textOff)).append(TextResources.textShowName).toString();
        }
        else
        {
            menuChatLine.label = new StringBuffer(String.valueOf(TextResources.textOn)).append(TextResources.textShowName).toString();
        }

        // Resulting order: the textAutoAttack entry, menuInfoA, menuInfoB, menuChatToggle,
        // menuChatLine, menuFlagB when present, menuFlagA, menuSoundToggle, menuOptionA and
        // menuOptionB.
        list.add(new Widget(TextResources.textAutoAttack, 19, this));
        list.add(menuInfoA);
        list.add(menuInfoB);
        list.add(menuChatToggle);
        list.add(menuChatLine);
        menuFlagA = new Widget(new StringBuffer(String.valueOf(TextResources.textOff)).append(TextResources.textShowNone).toString(), 44, 1, this);

        if (localPlayer.autoHeal != 0)
        {
            menuFlagA = new Widget(new StringBuffer(String.valueOf(TextResources.textOn)).append(TextResources.textShowNone).toString(), 44, 0, this);
        }

        if (Hero.fashionLevel >= 0)
        {
            menuFlagB = new Widget(new StringBuffer(String.valueOf(TextResources.textOff)).append(TextResources.textWeaponFashion).toString(), 45, 1, this);

            if (localPlayer.showFashion != 0)
            {
                menuFlagB = new Widget(new StringBuffer(String.valueOf(TextResources.textOn)).append(TextResources.textWeaponFashion).toString(), 45, 0, this);
            }

            list.add(menuFlagB);
        }

        list.add(menuFlagA);

        if (soundEnabled)
        {
            menuSoundToggle.label = new StringBuffer(String.valueOf(TextResources.textOff)).append(TextResources.textShowSupport).toString();
        }
        else
        {
            menuSoundToggle.label = new StringBuffer(String.valueOf(TextResources.textOn)).append(TextResources.textShowSupport).toString();
        }

        list.add(menuSoundToggle);

        if (effectsEnabled)
        {
            menuOptionA.label = new StringBuffer(String.valueOf(TextResources.textOff)).append(TextResources.msgCharacterCalled).toString();
        }
        else
        {
            menuOptionA.label = new StringBuffer(String.valueOf(TextResources.textOn)).append(TextResources.msgCharacterCalled).toString();
        }

        list.add(menuOptionA);

        if (namesEnabled)
        {
            menuOptionB.label = new StringBuffer(String.valueOf(TextResources.textOff)).append(TextResources.msgCharacterWord).toString();
        }
        else
        {
            menuOptionB.label = new StringBuffer(String.valueOf(TextResources.textOn)).append(TextResources.msgCharacterWord).toString();
        }

        list.add(menuOptionB);
        return list;
    }

    /**
     * Swaps a freshly built options list into the player menu, so a list already on screen shows
     * the new labels after a toggle.
     */
    private void refreshOptions()
    {
        ListMenu menu = MainCanvas.playerMenu;
        ObjectList list = buildOptionMenu();
        menu.items = list;
    }

    /**
     * Refreshes the local player first, then lists the fixed entries; menuLoot joins only when
     * equipList has entries and menuDrop only when the local player has a skill tree, both ahead
     * of the last four fixed entries.
     */
    public final ObjectList buildMenuList()
    {
        localPlayer.refresh();
        ObjectList list;
        (list = new ObjectList()).add(menuReport);
        list.add(menuMute);
        list.add(menuBuy);
        list.add(menuSell);
        list.add(menuUse);
        list.add(menuUnequip);
        list.add(menuSpell);
        list.add(menuToggleRun);
        list.add(menuSound);

        if (Hero.equipList.size() > 0)
        {
            list.add(menuLoot);
        }

        if (localPlayer.skillTree != null)
        {
            list.add(menuDrop);
        }

        list.add(menuChatOption);
        list.add(menuRun);
        list.add(menuSettings);
        list.add(menuCancel);
        return list;
    }

    /**
     * Draws one frame in world coordinates after applying shake and camera translation. Snow mode
     * paints the banded background, the local player's projectiles and highlighted characters; a
     * ready map paints layers, characters merged by depth, effects and then the HUD; otherwise
     * only the scene for path mode 5, 8 or 12 is drawn. minimapView.paintTop and ScreenFade.paint
     * run last in every case.
     */
    public final void paint(GameGraphics g)
    {
        shakeX = 0;
        shakeY = 0;

        // Screen shake: values above 100 shake vertically only and stop at 101
        if (GameMap.shakeTicks > 0)
        {
            if (GameMap.shakeTicks > 100)
            {
                shakeY = MathUtil.randomSignedRange(3);

                if (GameMap.shakeTicks == 101)
                {
                    GameMap.shakeTicks = 0;
                }
            }
            else
            {
                shakeY = MathUtil.randomSignedRange(3);
                shakeX = MathUtil.randomBetween(0, 2);
            }

            // After the 101 case sets the counter to 0 this decrement leaves it at -1, so the
            // following frame does not shake; values of 100 and below count down one per frame
            // while shaking both axes.
            GameMap.shakeTicks--;
        }

        // The shake offset is applied before the camera offset and both stay in effect for
        // everything below; the snow fills add cameraX and cameraY back so they cover exactly the
        // visible screen.
        g.translate(shakeX, shakeY);
        g.translate(-MenuPanel2.cachedSprites.cameraX, -MenuPanel2.cachedSprites.cameraY);

        if (snowMode != 0)
        {
            // The band centres three quarters down the screen. For a 320-pixel screen bandY is 240
            // and, with snowRadius 53, the outer band covers 187 to 293, the inner one 214 to 267,
            // with 8- and 4-pixel strips above and below.
            int bandY = GameLoop.screenHeight / 4 * 3;
            g.setColor(-13499120);
            g.fillRect(MenuPanel2.cachedSprites.cameraX, MenuPanel2.cachedSprites.cameraY, GameLoop.screenWidth, GameLoop.screenHeight);
            g.setColor(-697986);
            g.fillRect(MenuPanel2.cachedSprites.cameraX, MenuPanel2.cachedSprites.cameraY + bandY - snowRadius,
                       GameLoop.screenWidth, snowRadius << 1);
            g.setColor(-690283);
            g.fillRect(MenuPanel2.cachedSprites.cameraX, MenuPanel2.cachedSprites.cameraY + bandY - snowRadius / 2,
                       GameLoop.screenWidth, snowRadius);
            g.setColor(-3534275);
            g.fillRect(MenuPanel2.cachedSprites.cameraX, MenuPanel2.cachedSprites.cameraY + bandY - snowRadius - 8,
                       GameLoop.screenWidth, 8);
            g.fillRect(MenuPanel2.cachedSprites.cameraX, MenuPanel2.cachedSprites.cameraY + bandY + snowRadius,
                       GameLoop.screenWidth, 8);
            g.setColor(-5238730);
            g.fillRect(MenuPanel2.cachedSprites.cameraX, MenuPanel2.cachedSprites.cameraY + bandY - snowRadius - 12,
                       GameLoop.screenWidth, 4);
            g.fillRect(MenuPanel2.cachedSprites.cameraX, MenuPanel2.cachedSprites.cameraY + bandY + snowRadius + 8,
                       GameLoop.screenWidth, 4);
            g.setColor(-814166);

            // One-pixel lines every 12 pixels, from 12 above the outer band to 12 below it.
            for (int y = GameLoop.screenHeight / 4 * 3 - snowRadius - 12; y < GameLoop.screenHeight / 4 * 3 + snowRadius + 12; y += 12)
            {
                g.fillRect(MenuPanel2.cachedSprites.cameraX, MenuPanel2.cachedSprites.cameraY + y, GameLoop.screenWidth, 1);
            }

            // Only flakes whose frameCount is 0 or 1 are drawn. targetY serves as the width and
            // targetX as the height, both centred on the flake position, and pauseTicks holds the
            // colour.
            for (int i = 0; i < snowflakes.size(); i++)
            {
                Mover flake;

                if ((flake = (Mover) snowflakes.get(i)).frameCount <= 1)
                {
                    g.setColor(flake.pauseTicks);
                    g.fillRect(MenuPanel2.cachedSprites.cameraX + flake.x - flake.targetY / 2,
                               MenuPanel2.cachedSprites.cameraY + flake.y - flake.targetX / 2, flake.targetY, flake.targetX);
                }
            }

            // The local player's projectiles are split around the characters: layer -1 entries are
            // drawn before them and layer 0 and above after them.
            for (int i = 0; i < projectiles.size(); i++)
            {
                Chaser chaser;

                if ((chaser = (Chaser) projectiles.get(i)) != null && chaser.owner != null && chaser.owner == localPlayer
                        && chaser.layer == -1 && !chaser.hidden && !chaser.locked)
                {
                    chaser.paint(g);
                }
            }

            // Only highlighted characters and the local player appear in the snow scene; clearSnow
            // resets the highlight flags.
            MathUtil.sortNodes(players);

            for (int i = 0; i < players.size(); i++)
            {
                Character player;

                if (!(player = (Character) players.get(i)).hidden && (player.highlighted || player == localPlayer))
                {
                    player.paint(g);
                }
            }

            for (int i = 0; i < projectiles.size(); i++)
            {
                Chaser chaser;

                if ((chaser = (Chaser) projectiles.get(i)) != null && chaser.owner != null && chaser.owner == localPlayer
                        && chaser.layer >= 0 && !chaser.hidden && !chaser.locked)
                {
                    chaser.paint(g);
                }
            }
        }
        else if (GameMap.ready)
        {
            if (MainCanvas.mapEffects != null)
            {
                MainCanvas.mapEffects.paintBack(g);
            }

            // Tracked targets receive the camera X and are drawn before every map layer.
            for (int i = 0; i < trackedTargets.size(); i++)
            {
                ((TrackedTarget) trackedTargets.get(i)).paint(g, MenuPanel2.cachedSprites.cameraX);
            }

            // Layers 0 and 1 go below the quest panel and the highlight dimming, layer 2 goes
            // below the effects, layer 3 is merged with the characters further down, and layers 4
            // and 5 go above the scene effects.
            paintLayer(g, 0);
            paintLayer(g, 1);
            MainCanvas.questPanel.paint(g);

            if (viewFullscreen)
            {
                g.fillRectAlpha(0, 0, MainCanvas.questPanel.widthTiles * 24, MainCanvas.questPanel.heightTiles * 24, viewColor);
            }
            else if (viewWidth > 0)
            {
                // Darken everything outside the highlighted rectangle
                int left = viewLeft;
                int top = viewTop;
                int width = viewWidth;
                int height = viewHeight;
                int color = viewColor;
                // Four bands around the rectangle plus a strip 100 pixels above the map. With a
                // 240 by 192 map and a rectangle at 50,40 sized 100 by 60, the fills are 240x40 on
                // top, 50x152 on the left, 190x92 below and 90x60 on the right.
                g.fillRectAlpha(0, 0, MainCanvas.questPanel.widthTiles * 24, top, color);
                g.fillRectAlpha(0, top, left, MainCanvas.questPanel.heightTiles * 24 - top, color);
                g.fillRectAlpha(left, top + height, MainCanvas.questPanel.widthTiles * 24 - left,
                                MainCanvas.questPanel.heightTiles * 24 - (top + height), color);
                g.fillRectAlpha(left + width, top, MainCanvas.questPanel.widthTiles * 24 - (left + width), height, color);
                g.fillRectAlpha(0, -100, MainCanvas.questPanel.widthTiles * 24, 100, color);
            }

            if (MainCanvas.mapEffects != null)
            {
                MainCanvas.mapEffects.paintFront(g);
            }

            if (weatherB != null)
            {
                weatherB.paintBack(g);
            }

            // Only kind 0 bubbles are drawn. The sprite frame is stepCount times 3 plus phase, so
            // phases 0 to 2 step through one group of three frames.
            for (int i = 0; i < bubbles.size(); i++)
            {
                Mover bubble;

                if ((bubble = (Mover) bubbles.get(i)).kind == 0)
                {
                    InterfaceRenderer.splashSprites.drawFrame(bubble.stepCount * 3 + bubble.phase, bubble.x, bubble.y,
                                                              bubble.frameCount, 3, g);
                }
            }

            GameScreen.paintLabels(g);

            // In path mode 10, unless low graphics is on, each marked character with a visible
            // icon gets bossIcon drawn on both sides of iconX, with transforms 0 and 2. The image
            // is loaded from /interface/lol11.png on first need and kept in GameScreen.bossIcon.
            if (GameMap.pathMode == 10 && !MainCanvas.lowGraphic)
            {
                for (int i = 0; i < players.size(); i++)
                {
                    Character player;

                    if ((player = (Character) players.get(i)).isMarked() && !player.iconHidden)
                    {
                        if (GameScreen.bossIcon == null)
                        {
                            (GameScreen.bossIcon = ImageLoader.load("/interface/lol11.png")).ensureLoaded();
                        }

                        g.drawRegion(GameScreen.bossIcon, 0, 0, GameScreen.bossIcon.width, GameScreen.bossIcon.height, 0,
                                     player.iconX - GameScreen.bossIcon.width / 2, player.iconY, 3);
                        g.drawRegion(GameScreen.bossIcon, 0, 0, GameScreen.bossIcon.width, GameScreen.bossIcon.height, 2,
                                     player.iconX + GameScreen.bossIcon.width / 2, player.iconY, 3);
                    }
                }
            }

            paintLayer(g, 2);

            // Layer -1 projectiles and the back half of each hit splat are drawn under the
            // characters, and only while effects are enabled.
            if (effectsEnabled)
            {
                for (int i = 0; i < projectiles.size(); i++)
                {
                    Chaser chaser;

                    if ((chaser = (Chaser) projectiles.get(i)) != null
                            && (effectsEnabled || chaser.source != null && chaser.source.id == localPlayer.id)
                            && chaser.layer == -1 && !chaser.hidden && !chaser.locked)
                    {
                        chaser.paint(g);
                    }
                }

                for (int i = 0; i < hitSplats.size(); i++)
                {
                    HitSplat splat;

                    if ((splat = (HitSplat) hitSplats.get(i)) != null)
                    {
                        splat.paintBack(g);
                    }
                }
            }

            // Characters are re-sorted every frame; layers[3] is not sorted here, since
            // addSceneObject and the reload in tick sort it.
            MathUtil.sortNodes(players);
            playerIndex = 0;
            npcIndex = 0;
            sortedPlayer.posY = 10000;
            sortedNpc.posY = 10000;

            // Merge players and layer objects by depth
            while (playerIndex < players.size() || npcIndex < GameMap.layers[3].size())
            {
                try
                {
                    currentPlayer = sortedPlayer;
                    currentNpc = sortedNpc;

                    if (playerIndex < players.size())
                    {
                        currentPlayer = (Character) players.get(playerIndex);
                    }

                    if (npcIndex < GameMap.layers[3].size())
                    {
                        currentNpc = (WorldObject) GameMap.layers[3].get(npcIndex);
                    }

                    // An object is painted before the current character when the character's depth
                    // (posY plus depthOffset) reaches the object's posY, plus GameMap.depthBias
                    // unless the object's layerType is 1. Example: a character at posY 200 with
                    // offset 5 against an object at 180 with bias 20 gives 205 >= 200, so the
                    // object goes first.
                    if (currentNpc != null && (currentNpc.layerType == 1
                            || currentPlayer.posY + currentPlayer.depthOffset >= currentNpc.posY + GameMap.depthBias)
                            && (currentNpc.layerType != 1
                            || currentPlayer.posY + currentPlayer.depthOffset >= currentNpc.posY))
                    {
                        npcIndex++;

                        if (currentNpc.isVisible())
                        {
                            currentNpc.paint(g);
                        }

                        continue;
                    }

                    // Otherwise the character is painted and its cursor moves on; a null object
                    // entry is skipped at the same step.
                    playerIndex++;

                    if (currentNpc == null)
                    {
                        npcIndex++;
                    }

                    Character player = currentPlayer;

                    // With low graphics, characters 120 or more from the local player, other than
                    // the current target, get the simpler paint.
                    if (MainCanvas.lowGraphic && player != null && !(targetPlayer != null && player == targetPlayer)
                            && Character.distanceBetween(player.posX, player.posY, localPlayer.posX, localPlayer.posY) >= 120)
                    {
                        currentPlayer.paintSimple(g);
                        continue;
                    }

                    if (isPlayerVisible(currentPlayer))
                    {
                        // With names turned off, other kind-0 characters are drawn without a name;
                        // the local player always keeps its own.
                        if (currentPlayer.id != localPlayer.id && currentPlayer.kind == 0 && !namesEnabled)
                        {
                            currentPlayer.paintWithoutName(g);
                            continue;
                        }

                        currentPlayer.paint(g);
                    }
                }
                catch (Exception e)
                {
                }
            }

            if (weatherA != null)
            {
                weatherA.paintFront(g);
            }

            // Arrows creep along their velocity for six ticks and jump back: with velocityX 2 the
            // offset runs 0, 2, 4, 6, 8, 10 and then returns to 0. Labels move with them.
            for (int i = 0; i < GameMap.arrows.size(); i++)
            {
                Mover arrow = (Mover) GameMap.arrows.get(i);
                g.drawRegion(InterfaceRenderer.arrowImage, 0, 0, 12, 16, GameMap.arrowTransforms[arrow.frameCount],
                             arrow.x + MainCanvas.tickCount % 6 * arrow.velocityX,
                             arrow.y + MainCanvas.tickCount % 6 * arrow.velocityY, 3);
                InterfaceRenderer.drawOutlinedText(g, arrow.text, arrow.textX + MainCanvas.tickCount % 6 * arrow.velocityX,
                                                   arrow.textY + MainCanvas.tickCount % 6 * arrow.velocityY, arrow.age);
            }

            if (effectsEnabled)
            {
                for (int i = 0; i < projectiles.size(); i++)
                {
                    Chaser chaser;

                    if ((chaser = (Chaser) projectiles.get(i)) != null
                            && (effectsEnabled || chaser.source != null && chaser.source.id == localPlayer.id)
                            && chaser.layer == 0 && !chaser.hidden && !chaser.locked)
                    {
                        chaser.paint(g);
                    }
                }

                // Front halves of the hit splats come after the layer 0 projectiles, then scene
                // effects of layer 0, then those of layer 1.
                for (int i = 0; i < hitSplats.size(); i++)
                {
                    HitSplat splat;

                    if ((splat = (HitSplat) hitSplats.get(i)) != null)
                    {
                        splat.paintFront(g);
                    }
                }

                for (int i = 0; i < sceneEffects.size(); i++)
                {
                    Chaser chaser;

                    if ((chaser = (Chaser) sceneEffects.get(i)) != null && chaser.layer == 0 && !chaser.hidden && !chaser.locked)
                    {
                        chaser.paint(g);
                    }
                }

                for (int i = 0; i < sceneEffects.size(); i++)
                {
                    Chaser chaser;

                    if ((chaser = (Chaser) sceneEffects.get(i)) != null && chaser.layer == 1 && !chaser.hidden && !chaser.locked)
                    {
                        chaser.paint(g);
                    }
                }
            }

            if (MainCanvas.screenEffect != null)
            {
                MainCanvas.screenEffect.paint(g);
            }

            paintLayer(g, 4);
            paintLayer(g, 5);

            if (effectsEnabled)
            {
                for (int i = 0; i < projectiles.size(); i++)
                {
                    Chaser chaser;

                    if ((chaser = (Chaser) projectiles.get(i)) != null
                            && (effectsEnabled || chaser.source != null && chaser.source.id == localPlayer.id)
                            && chaser.layer == 1 && !chaser.hidden && !chaser.locked)
                    {
                        chaser.paint(g);
                    }
                }
            }

            // The target's marker and HP bar need HUD group 1 visible and no cutscene. Kinds 0 and
            // 2 get the marker; kinds 0 and 1 get the bar unless state is 4 or hpBarHidden is set.
            if (!isMenuLocked((byte) 1) && targetPlayer != null && cutsceneMode == 0)
            {
                if (targetPlayer.kind == 0 || targetPlayer.kind == 2)
                {
                    targetPlayer.paintMarker(g, targetPlayer.markerColor, 1);
                }

                if (targetPlayer.state != 4 && (targetPlayer.kind == 0 || targetPlayer.kind == 1))
                {
                    Character target = targetPlayer;

                    if (!target.hpBarHidden)
                    {
                        // The 30-pixel bar sits 4 pixels above head and jump height, 4 lower when
                        // mounted, and starts 15 left of posX so it is centred: posX 100 spans 85
                        // to 115. Level 100 and above selects icon 106 instead of 102.
                        int barY = target.posY - target.height - target.jumpHeight - 4;

                        if (target.mountId > 0)
                        {
                            barY += 4;
                        }

                        int barX = target.posX - 15;
                        int icon = 102;

                        if (target.level >= 100)
                        {
                            icon = 106;
                        }

                        GameScreen.drawBar(g, (byte) icon, target.hp, target.maxHp, barX, barY, 0, 4, 30, -1, false, 0, false,
                                           target.shieldValue);
                    }
                }
            }

            if (!isMenuLocked((byte) 2))
            {
                for (int i = 0; i < players.size(); i++)
                {
                    Character player;

                    // Chat bubbles need HUD group 2; the local player's bubble is skipped in demo
                    // mode.
                    if (((player = (Character) players.get(i)) != localPlayer || !Hero.demoMode) && player.chatBubble != null)
                    {
                        player.chatBubble.paint(g);
                    }
                }
            }

            GameScreen.paintNotices(g, true);

            // The HUD is drawn only while this screen is MainCanvas.currentScreen.
            if (MainCanvas.currentScreen == this)
            {
                if (cutsceneMode == 0)
                {
                    if (GameMap.pathMode != 3 && !isMenuLocked((byte) 1))
                    {
                        GameScreen.paintStatus(g);
                    }

                    MainCanvas.paintOverlay(g);

                    // The minimap is painted only when this instance is MainCanvas.chatPanel and
                    // no player menu, dialog or popup is open, with the origin pushed to 0,0 and
                    // restored afterwards.
                    if (MainCanvas.currentScreen == MainCanvas.chatPanel && GameMap.pathMode != 3 && !isMenuLocked((byte) 1)
                            && !MainCanvas.playerMenu.active && MainCanvas.dialog == null && MainCanvas.popup == null)
                    {
                        GameScreen.pushOrigin(g, 0, 0);
                        minimapView.paint(g);
                        GameScreen.popOrigin(g);
                    }

                    // Path mode 3 shows the two scores and the countdown text; otherwise HUD group
                    // 1 gives either the player info with header or, while spectating, the view of
                    // focusedPlayer.
                    if (GameMap.pathMode == 3)
                    {
                        GameScreen.paintScore(g, GameMap.scoreA, GameMap.scoreB, GameLoop.centerX - 47,
                                              GameLoop.screenHeight / 8);
                        FontRenderer.fontSmall.drawString(g, Hero.countdownText, GameLoop.centerX, GameLoop.screenHeight / 8 - 10, 2);
                    }
                    else if (!isMenuLocked((byte) 1))
                    {
                        // Compact HUD mode drops the extra header content; the header is shifted
                        // down by hudOffsetY.
                        if (!spectating)
                        {
                            GameScreen.paintPlayerInfo(g);
                            boolean showExtra = true;

                            if (MainCanvas.compactHud)
                            {
                                showExtra = false;
                            }

                            GameScreen.paintHeader(g, 3, 3 + hudOffsetY, showExtra, FontRenderer.fontBold);
                        }
                        else
                        {
                            GameScreen.paintSpectate(g, localPlayer, focusedPlayer);
                        }
                    }
                }
                else if (MainCanvas.currentScreen == MainCanvas.chatPanel && !MainCanvas.playerMenu.active
                        && MainCanvas.dialog == null)
                {
                    // In cutscene mode the free-camera HUD replaces the player info, and pointer
                    // devices get MenuPanel2's own buttons.
                    MainCanvas.paintOverlay(g);
                    GameScreen.paintFreeCamera(g);

                    if (MainCanvas.hasPointerEvents)
                    {
                        superPaintButtons(g);
                    }
                }

                MainCanvas.paintOverlay(g);

                if (!isMenuLocked((byte) 1))
                {
                    minimapView.paintOverlay(g);
                }

                if (MainCanvas.dialog == null && MainCanvas.popup == null && !MainCanvas.playerMenu.active)
                {
                    // Key devices draw up to three soft keys along the bottom edge: the left one
                    // two thirds of softKeyWidth from the left, the right one mirrored and the
                    // bottom one centred. A softKeyWidth of 60 puts the side keys 40 pixels in.
                    if (MainCanvas.hasPointerEvents)
                    {
                        paintButtons(g);
                    }
                    else
                    {
                        if (leftButton != null)
                        {
                            leftButton.paint(g, MainCanvas.softKeyWidth / 3 << 1, GameLoop.screenHeight - Widget.buttonHeight / 2 - 1);
                        }

                        if (rightButton != null)
                        {
                            rightButton.paint(g, GameLoop.screenWidth - (MainCanvas.softKeyWidth / 3 << 1),
                                              GameLoop.screenHeight - Widget.buttonHeight / 2 - 1);
                        }

                        if (bottomButton != null)
                        {
                            bottomButton.paint(g, GameLoop.centerX, GameLoop.screenHeight - Widget.buttonHeight / 2 - 1);
                        }
                    }
                }

                GameScreen.paintTopBar(g);

                // The top header is drawn only when no GameScreen popup is active.
                if (GameScreen.activePopup == null)
                {
                    GameScreen.paintHeader(g, GameLoop.centerX - GameScreen.headerWidth / 2, 0 + hudOffsetY, false,
                                           GameScreen.headerFont);
                }

                if (!isMenuLocked((byte) 1))
                {
                    // Each panel is right-aligned 2 pixels from the edge. The icon cycles three
                    // frames every 3 ticks (12 to 14 for type 0, 15 to 17 otherwise), and 44-pixel
                    // HP and MP bars are centred 13 and 18 pixels below the panel top.
                    for (int i = 0; i < trackedTargets.size(); i++)
                    {
                        TrackedTarget target = (TrackedTarget) trackedTargets.get(i);
                        int y = target.barY + hudOffsetY;
                        int x = GameLoop.screenWidth - target.barWidth - 2;
                        int nameWidth = FontRenderer.fontSmall.stringWidth(target.name);
                        InterfaceRenderer.drawPanel(g, x, y - 1, target.barWidth, 26);

                        if (target.type == 0)
                        {
                            InterfaceRenderer.iconSprites.drawFrame(12 + MainCanvas.tickCount / 3 % 3,
                                                                    x + target.barWidth / 2 - nameWidth / 2 - 4, y + 6, 0, 3, g);
                        }
                        else
                        {
                            InterfaceRenderer.iconSprites.drawFrame(15 + MainCanvas.tickCount / 3 % 3,
                                                                    x + target.barWidth / 2 - nameWidth / 2 - 4, y + 6, 0, 3, g);
                        }

                        InterfaceRenderer.drawOutlinedText(g, target.name, x + target.barWidth / 2 + 6, y, 2);
                        y += 13;
                        GameScreen.drawBar(g, (byte) 1, target.hp, target.maxHp, x + (target.barWidth - 44) / 2, y, 10, 4,
                                           44, -1, false, 0, false, 0);
                        y += 5;
                        GameScreen.drawBar(g, (byte) 2, target.mp, target.maxMp, x + (target.barWidth - 44) / 2, y, 10, 4,
                                           44, -1, false, 0, false, 0);
                    }
                }
            }
        }
        else
        {
            // Before the map is ready only the scene for the current path mode is painted.
            if (GameMap.pathMode == 5)
            {
                GameScene.paint(g);
            }

            if (GameMap.pathMode == 8)
            {
                ArenaScene.paint(g);
            }

            if (GameMap.pathMode == 12)
            {
                DuelScene.paint(g);
            }
        }

        // Runs for every branch above, after the world and HUD.
        minimapView.paintTop(g);
        ScreenFade.paint(g);
    }

    /**
     * Visible means on screen or marked, and null is never visible; tick uses this to hide kind-0
     * characters kept off screen for 1000 ticks.
     */
    private static boolean isPlayerVisible(Character player)
    {
        if (player == null)
        {
            return false;
        }

        if (Character.isOnScreen(player))
        {
            return true;
        }

        if (player.isMarked())
        {
            return true;
        }

        return false;
    }

    /**
     * Paints the visible objects of one GameMap layer in list order, leaving the last one in
     * currentNpc.
     */
    private static void paintLayer(GameGraphics g, int layer)
    {
        for (int i = 0; i < GameMap.layers[layer].size(); i++)
        {
            if ((currentNpc = (WorldObject) GameMap.layers[layer].get(i)).isVisible())
            {
                currentNpc.paint(g);
            }
        }
    }

    /**
     * Advances the world one step. Before the map is ready it only plays the scripted steps and
     * updates the scene for path mode 5, 8 or 12, draining spawn requests in modes 8 and 12. Once
     * ready it updates effects and objects, drains spawn requests and effect packets, updates and
     * prunes characters, splats and projectiles, places the camera, admits pending effects, ages
     * bubbles and snow, and runs the periodic cache release.
     */
    public final void tick()
    {
        if (!GameMap.ready)
        {
            // Plays back the scripted step sequence while the scene is not ready
            if (!GameMap.ready && Hero.tutorialStep < TrackedTarget.stepIds.length - 1
                    && System.currentTimeMillis() - TrackedTarget.nextStepTime > 0L && GameMap.pathMode == 5)
            {
                // Steps are spaced 300 ms plus a random extra below 350. Each consumed step type
                // is set to 0 and Hero.tutorialStep advances; a step whose type matches none of
                // the listed values is not consumed, so the same step is checked again at the next
                // interval.
                TrackedTarget.nextStepTime = System.currentTimeMillis() + 300L + MathUtil.randomBelow(350);
                int step = Hero.tutorialStep + 1;

                // The step type, sometimes together with the step id, picks the move code sent
                // with TrackedTarget.nextMove(); both tables are read at index tutorialStep + 1.
                if (TrackedTarget.stepTypes[step] == -60)
                {
                    if (TrackedTarget.stepIds[step] == 282)
                    {
                        MessageSender.getInstance().sendMove(TrackedTarget.nextMove(), (byte) 3);
                    }
                    else if (TrackedTarget.stepIds[step] == 273)
                    {
                        MessageSender.getInstance().sendMove(TrackedTarget.nextMove(), (byte) 1);
                    }

                    Hero.tutorialStep++;
                    TrackedTarget.stepTypes[step] = 0;
                }
                else if (TrackedTarget.stepTypes[step] == -92)
                {
                    if (TrackedTarget.stepIds[step] == 257)
                    {
                        MessageSender.getInstance().sendMove(TrackedTarget.nextMove(), (byte) 3);
                    }
                    else if (TrackedTarget.stepIds[step] == 249)
                    {
                        MessageSender.getInstance().sendMove(TrackedTarget.nextMove(), (byte) 2);
                    }

                    Hero.tutorialStep++;
                    TrackedTarget.stepTypes[step] = 0;
                }
                else if (TrackedTarget.stepTypes[step] == 117)
                {
                    if (TrackedTarget.stepIds[step] == 282)
                    {
                        MessageSender.getInstance().sendMove(TrackedTarget.nextMove(), (byte) 3);
                    }
                    else if (TrackedTarget.stepIds[step] == 308)
                    {
                        MessageSender.getInstance().sendMove(TrackedTarget.nextMove(), (byte) 0);
                    }

                    Hero.tutorialStep++;
                    TrackedTarget.stepTypes[step] = 0;
                }
                else if (TrackedTarget.stepTypes[step] != 23 && TrackedTarget.stepTypes[step] != 47
                        && TrackedTarget.stepTypes[step] != 31 && TrackedTarget.stepTypes[step] != -48
                        && TrackedTarget.stepTypes[step] != -127)
                {
                    if (TrackedTarget.stepTypes[step] == 10 || TrackedTarget.stepTypes[step] == 115
                            || TrackedTarget.stepTypes[step] == -120 || TrackedTarget.stepTypes[step] == 89
                            || TrackedTarget.stepTypes[step] == 57 || TrackedTarget.stepTypes[step] == 3
                            || TrackedTarget.stepTypes[step] == -10)
                    {
                        MessageSender.getInstance().sendMove(TrackedTarget.nextMove(), (byte) 2);
                        Hero.tutorialStep++;
                        TrackedTarget.stepTypes[step] = 0;
                    }

                    // This second test runs even after the block above consumed the step; the type
                    // is then 0, matches none of the -50 group, and nothing more is sent.
                    if (TrackedTarget.stepTypes[step] != -109 && TrackedTarget.stepTypes[step] != -25
                            && TrackedTarget.stepTypes[step] != -81 && TrackedTarget.stepTypes[step] != -46
                            && TrackedTarget.stepTypes[step] != 67 && TrackedTarget.stepTypes[step] != -94
                            && TrackedTarget.stepTypes[step] != -103)
                    {
                        if (TrackedTarget.stepTypes[step] == -50 || TrackedTarget.stepTypes[step] == -116
                                || TrackedTarget.stepTypes[step] == 105 || TrackedTarget.stepTypes[step] == -3
                                || TrackedTarget.stepTypes[step] == -68 || TrackedTarget.stepTypes[step] == 61
                                || TrackedTarget.stepTypes[step] == -36)
                        {
                            MessageSender.getInstance().sendMove(TrackedTarget.nextMove(), (byte) 1);
                            Hero.tutorialStep++;
                            TrackedTarget.stepTypes[step] = 0;
                        }
                    }
                    else
                    {
                        MessageSender.getInstance().sendMove(TrackedTarget.nextMove(), (byte) 0);
                        Hero.tutorialStep++;
                        TrackedTarget.stepTypes[step] = 0;
                    }
                }
                else
                {
                    MessageSender.getInstance().sendMove(TrackedTarget.nextMove(), (byte) 3);
                    Hero.tutorialStep++;
                    TrackedTarget.stepTypes[step] = 0;
                }
            }

            if (GameMap.pathMode == 5)
            {
                GameScene.update();
            }

            if (GameMap.pathMode == 8)
            {
                ArenaScene.update();

                // In path modes 8 and 12 the spawn queue is drained here, because these modes
                // return before the ready-map code below.
                while (0 < pendingSounds.size())
                {
                    SpawnRequest request;

                    if (!(request = (SpawnRequest) pendingSounds.get(0)).handled)
                    {
                        processSpawn(request);
                    }

                    pendingSounds.removeAt(0);
                }
            }

            if (GameMap.pathMode == 12)
            {
                DuelScene.update();

                while (0 < pendingSounds.size())
                {
                    SpawnRequest request;

                    if (!(request = (SpawnRequest) pendingSounds.get(0)).handled)
                    {
                        processSpawn(request);
                    }

                    pendingSounds.removeAt(0);
                }

                return;
            }

            return;
        }

        if (MainCanvas.screenEffect != null)
        {
            MainCanvas.screenEffect.update();
        }

        for (int i = 0; i < trackedTargets.size(); i++)
        {
            ((TrackedTarget) trackedTargets.get(i)).update();
        }

        if (GameScreen.listTimer > -5)
        {
            GameScreen.updateList();
        }

        if (MainCanvas.mapEffects != null)
        {
            MainCanvas.mapEffects.updateFrames();
            MainCanvas.mapEffects.update();
        }

        for (int i = 0; i < GameMap.layers[3].size(); i++)
        {
            WorldObject object;

            if ((object = (WorldObject) GameMap.layers[3].get(i)).layerType == 1 || object.layerType == 1)
            {
                object.update();
            }
        }

        // Every request is removed whether or not it was handled; cancelSpawn marks kind 0
        // requests handled so they leave the queue unprocessed.
        while (0 < pendingSounds.size())
        {
            SpawnRequest request;

            if (!(request = (SpawnRequest) pendingSounds.get(0)).handled)
            {
                processSpawn(request);
            }

            pendingSounds.removeAt(0);
        }

        try
        {
            while (0 < pendingUpdates.size())
            {
                Packet packet = (Packet) pendingUpdates.get(0);

                try
                {
                    Character player;

                    // The loop stops with the head packet still queued when WorldSync is off, the
                    // character is unknown, or, with low graphics, it is 240 or more from the
                    // local player; that packet stays at the head for a later tick.
                    if (!WorldSync.enabled
                            || (player = Character.findByIdAndKind((int) packet.getStream().readShort(), packet.getStream().readByte())) == null
                            || MainCanvas.lowGraphic && localPlayer != player
                            && Character.distanceBetween(localPlayer.posX, localPlayer.posY, player.posX, player.posY) >= 240)
                    {
                        break;
                    }

                    // flashTicks starts at 20 only when statusTicks had run out, so back-to-back
                    // packets do not restart the flash; statusTicks is set to 150 each time.
                    if (player.statusTicks <= 0)
                    {
                        player.flashTicks = 20;
                    }

                    player.statusTicks = 150;
                    player.hp = packet.getStream().readInt();
                    player.mp = packet.getStream().readInt();
                    short effectId = packet.getStream().readShort();
                    byte partCount;

                    // A part count of 0 or less removes the packet without playing an effect,
                    // after hp and mp have already been applied.
                    if ((partCount = packet.getStream().readByte()) <= 0)
                    {
                        pendingUpdates.removeAt(0);
                        continue;
                    }

                    // Each part reads an id, a type, a delay, an extra int only in version 0
                    // packets, a duration and a frame count, then that many x, y and delay shorts.
                    ObjectList parts = new ObjectList();

                    for (int i = 0; i < partCount; i++)
                    {
                        short partId = packet.getStream().readShort();
                        byte partType = packet.getStream().readByte();
                        EntityRenderData part = new EntityRenderData(partId, partType);
                        int delay = packet.getStream().readInt();
                        int extra = 0;

                        if (packet.version == 0)
                        {
                            extra = packet.getStream().readInt();
                        }

                        int duration = packet.getStream().readInt();
                        byte frameCount = packet.getStream().readByte();
                        part.offsetsX = new int[frameCount];
                        part.offsetsY = new int[frameCount];
                        part.delays = new int[frameCount];

                        for (int j = 0; j < frameCount; j++)
                        {
                            part.offsetsX[j] = packet.getStream().readShort();
                            part.offsetsY[j] = packet.getStream().readShort();
                            part.delays[j] = packet.getStream().readShort();
                        }

                        part.configure(delay, duration, extra);
                        parts.add(part);
                    }

                    player.playEffect(new EffectData((short) -1, effectId), parts);
                }
                catch (Exception e)
                {
                }

                // A parse error is swallowed and the packet is still removed, so one bad packet
                // does not block the queue.
                pendingUpdates.removeAt(0);
            }
        }
        catch (Exception e)
        {
        }

        // Visible characters update and get depth = posY + depthOffset for sorting. A kind-0
        // character off screen for 1000 consecutive ticks is hidden; hidden ones are removed at
        // once with low graphics, otherwise they keep updating until fadeTicks runs out and are
        // then removed.
        for (int i = 0; i < players.size(); i++)
        {
            Character player;

            if ((player = (Character) players.get(i)) != null && !player.hidden)
            {
                player.update();
                player.depth = player.posY + player.depthOffset;

                if (player.kind == 0)
                {
                    if (isPlayerVisible(player))
                    {
                        player.offscreenTicks = 0;
                    }
                    else
                    {
                        player.offscreenTicks++;

                        if (player.offscreenTicks >= 1000)
                        {
                            player.hidden = true;
                        }
                    }

                    // Spectating picks the first other kind-0 character as the focus and keeps it
                    // until the field is cleared elsewhere.
                    if (spectating && player != localPlayer && focusedPlayer == null)
                    {
                        focusedPlayer = player;
                    }
                }
            }
            else if (MainCanvas.lowGraphic)
            {
                players.removeAt(i);
                i--;
            }
            else if (player != null && player.fadeTicks > 0)
            {
                player.fadeTicks--;
                player.update();
                player.depth = player.posY + player.depthOffset;
            }
            else
            {
                players.removeAt(i);
                i--;
            }
        }

        for (int i = 0; i < hitSplats.size(); i++)
        {
            HitSplat splat;

            if ((splat = (HitSplat) hitSplats.get(i)) != null)
            {
                splat.update();

                if (splat.finished)
                {
                    hitSplats.removeAt(i);
                    i--;
                }
            }
        }

        visibleCount = 0;

        // Null and hidden projectiles are removed; locked ones stay without updating and are left
        // out of visibleCount.
        for (int i = 0; i < projectiles.size(); i++)
        {
            Chaser chaser;

            if ((chaser = (Chaser) projectiles.get(i)) != null && !chaser.hidden)
            {
                if (!chaser.locked)
                {
                    visibleCount++;
                    chaser.update();
                }
            }
            else
            {
                projectiles.removeAt(i);
                i--;
            }
        }

        for (int i = 0; i < sceneEffects.size(); i++)
        {
            Chaser chaser;

            if ((chaser = (Chaser) sceneEffects.get(i)) != null && !chaser.hidden && !chaser.locked)
            {
                chaser.update();
            }
        }

        // followTicks only decreases while positive; reaching 0 removes the hint button if it is
        // the current bottom button.
        if (followTicks > 0 && --followTicks == 0 && bottomButton == menuHint)
        {
            bottomButton = null;
        }

        // Camera order: a manual drag first, then the normal follow unless the view is frozen,
        // then in cutscene mode the drag position or cutsceneTarget.
        if (dragging)
        {
            MenuPanel2.cachedSprites.scrollTo(dragStartX - dragOffsetX, dragStartY - dragOffsetY, isSpecialMap());
        }
        else if (cutsceneMode == 0)
        {
            if (!frozenView)
            {
                boolean followed = false;

                // During a follow with more than one character, the camera centres on the first
                // character other than the local one, or on the first kind-1 character when
                // mapMode is 59. The hint button is built once while menuHint is null, outside
                // mapMode 59, and made the chat panel's bottom button.
                if (followTicks > 0 && players.size() > 1)
                {
                    for (int i = 0; i < players.size(); i++)
                    {
                        Character player = (Character) players.get(i);

                        if (MainCanvas.questPanel.mapMode == 59)
                        {
                            if (player.kind == 1)
                            {
                                MenuPanel2.cachedSprites.centerOn(player.posX - GameLoop.screenWidth / 2,
                                                                  player.posY - (GameLoop.screenHeight / 3 << 1));
                                followed = true;
                                break;
                            }
                        }
                        else if (player != localPlayer)
                        {
                            MenuPanel2.cachedSprites.centerOn(player.posX - GameLoop.screenWidth / 2,
                                                              player.posY - (GameLoop.screenHeight / 3 << 1));
                            followed = true;
                            break;
                        }
                    }

                    if (menuHint == null && MainCanvas.questPanel.mapMode != 59)
                    {
                        menuHint = new Widget(TextResources.textInfo, 47, this);
                        GameWorld world = MainCanvas.chatPanel;
                        world.bottomButton = world.menuHint;
                        GameWorld world2 = MainCanvas.chatPanel;
                        world2.menuHint = InterfaceRenderer.positionWidget(world2.menuHint, 0);
                    }
                }

                // The camera keeps the local player horizontally centred and two thirds down the
                // screen, or four fifths in path mode 7: on a 320-pixel screen that is 212 or 256
                // pixels from the top.
                if (!followed)
                {
                    if (GameMap.pathMode == 7)
                    {
                        MenuPanel2.cachedSprites.centerOn(localPlayer.posX - GameLoop.screenWidth / 2,
                                                          localPlayer.posY - (GameLoop.screenHeight / 5 << 2));
                    }
                    else
                    {
                        MenuPanel2.cachedSprites.centerOn(localPlayer.posX - GameLoop.screenWidth / 2,
                                                          localPlayer.posY - (GameLoop.screenHeight / 3 << 1));
                    }
                }
            }
        }
        else if (cutsceneTarget == null)
        {
            MenuPanel2.cachedSprites.scrollTo(dragStartX - dragOffsetX, dragStartY - dragOffsetY, isSpecialMap());
        }
        else
        {
            MenuPanel2.cachedSprites.centerOn(cutsceneTarget.posX - GameLoop.screenWidth / 2,
                                              cutsceneTarget.posY - (GameLoop.screenHeight / 3 << 1));
        }

        MenuPanel2.cachedSprites.update();

        if (targetPlayer != null && targetPlayer.isActive())
        {
            targetPlayer = null;
            bottomButton = null;
        }

        // The count is taken before draining, so effects queued during this loop wait for the next
        // tick. Each prepared effect is inserted before the first locked, visible projectile;
        // unprepared ones are dropped.
        int pending = pendingEffects.size();

        for (int i = 0; i < pending; i++)
        {
            Chaser chaser;

            if ((chaser = (Chaser) pendingEffects.get(0)).prepare())
            {
                int index;

                if ((index = findFirstBlocked(projectiles)) == projectiles.size())
                {
                    projectiles.add(chaser);
                }
                else
                {
                    projectiles.add(chaser, index);
                }
            }

            pendingEffects.removeAt(0);
        }

        GameScreen.updateLabels();
        GameScreen.updateNotices();
        GameScreen.updateTimers();

        if (weatherA != null)
        {
            weatherA.update();
        }

        if (weatherB != null)
        {
            weatherB.tick();
        }

        // Kind 0 bubbles switch to phase 1 at age lifeTicks/6*4 and phase 2 at lifeTicks/6*5, and
        // are removed at lifeTicks when more than 20 exist, past one and a half lifeTicks
        // otherwise, or at age 100. With lifeTicks 18: phase 1 at 12, phase 2 at 15, removal at 18
        // or at 28.
        for (int i = 0; i < bubbles.size(); i++)
        {
            Mover bubble = (Mover) bubbles.get(i);
            bubble.age++;

            if (bubble.kind == 0)
            {
                if (bubble.age == bubble.lifeTicks / 6 << 2)
                {
                    bubble.phase = 1;
                }

                if (bubble.age == bubble.lifeTicks / 6 * 5)
                {
                    bubble.phase = 2;
                }

                if (bubble.age >= bubble.lifeTicks && bubbles.size() > 20 || bubble.age > bubble.lifeTicks + bubble.lifeTicks / 2
                        || bubble.age >= 100)
                {
                    bubbles.remove(bubble);
                    i--;
                }
            }
        }

        if (snowMode != 0)
        {
            for (int i = 0; i < snowflakes.size(); i++)
            {
                Mover flake;
                (flake = (Mover) snowflakes.get(i)).update();

                // Respawn flakes that left the screen on the right side
                if (flake.x < -10)
                {
                    // The flake re-enters up to a quarter screen width beyond the right edge on
                    // row i, at 5 + 10 i jittered by up to 4, and initBubble rerolls its speed,
                    // size, colour and frameCount.
                    int width = GameLoop.screenWidth;
                    flake.x = width + MathUtil.randomBelow(width / 4);
                    flake.y = 5 + i * 10 + MathUtil.randomSignedRange(4);
                    initBubble(flake);
                }
            }
        }

        // The pending prompt fires after 50 frames on this screen without a dialog, by activating
        // the chat panel's menuChatToggle, whose action opens the spam filter panel.
        if (MainCanvas.pendingPrompt == 1)
        {
            if (MainCanvas.dialog == null && MainCanvas.currentScreen == this)
            {
                idleTicks++;
            }

            if (idleTicks >= 50)
            {
                MainCanvas.pendingPrompt = 0;
                MainCanvas.chatPanel.menuChatToggle.activate();
            }
        }

        // Caches are released on a 4000-tick cycle, one group per phase: 3999 releases group 1,
        // 1000 group 2, 2000 group 3 and 3000 group 4, while phase 2100 sends the nearby
        // characters instead.
        int phase;

        if ((phase = MainCanvas.tickCount % 4000) == 3999)
        {
            releaseCaches(1);
        }
        else if (phase == 1000)
        {
            releaseCaches(2);
        }
        else if (phase == 2000)
        {
            releaseCaches(3);
        }
        else if (phase == 3000)
        {
            releaseCaches(4);
        }
        else if (phase == 2100)
        {
            MessageSender.getInstance().sendNearbyPlayers(players);
        }

        // While reloadCountdown runs, a reloadCounter of 1000 forces an immediate reload; when the
        // countdown reaches 10 the quest panel reloads and every map layer is re-sorted.
        if (PacketHandlers.reloadCountdown > 0)
        {
            if (GameMap.reloadCounter == 1000)
            {
                GameMap.reloadCounter = 0;
                MainCanvas.questPanel.reload();
            }

            if (--PacketHandlers.reloadCountdown == 10)
            {
                MainCanvas.questPanel.reload();

                for (int i = 0; i < GameMap.layers.length; i++)
                {
                    MathUtil.sortNodes(GameMap.layers[i]);
                }

                return;
            }
        }
    }

    /**
     * Caps effects from other owners: false once visibleCount exceeds 20 with low graphics or 100
     * otherwise, using the count from the last tick.
     */
    private static boolean canAddEffect()
    {
        if (MainCanvas.lowGraphic && visibleCount > 20 || visibleCount > 100)
        {
            return false;
        }

        return true;
    }

    /**
     * Marks every kind 0 request with this id as handled, so the next drain drops it unprocessed
     * and findSound no longer returns it.
     */
    public static void cancelSpawn(short id)
    {
        for (int i = 0; i < pendingSounds.size(); i++)
        {
            SpawnRequest request = (SpawnRequest) pendingSounds.get(i);

            if (id == request.id && request.kind == 0)
            {
                request.handled = true;
            }
        }
    }

    /**
     * Group 0 or 1 frees splat and projectile caches and hides locked projectiles; 2 frees actor
     * images, actor data and sounds; 3 frees label caches and hides locked scene effects; 4 frees
     * map caches. Group 0 takes only the first branch, and any other value releases nothing.
     * System.gc runs in every case.
     */
    public static void releaseCaches(int group)
    {
        if (group == 0 || group == 1)
        {
            ImageCache.releaseAll(HitSplat.spriteCache);
            ImageCache.release(ImageCache.projectileImages);
            ImageCache.release(ImageCache.projectileFrames);
            ImageCache.release(ImageCache.projectileData);

            for (int i = 0; i < projectiles.size(); i++)
            {
                Chaser chaser;

                if ((chaser = (Chaser) projectiles.get(i)).locked)
                {
                    chaser.hidden = true;
                }
            }
        }
        else if (group != 0 && group != 2)
        {
            if (group == 0 || group == 3)
            {
                ImageCache.release(ImageCache.labelImages);
                ImageCache.release(ImageCache.labelFrames);
                ImageCache.release(ImageCache.labelFonts);
                ImageCache.release(ImageCache.labelData);

                for (int i = 0; i < sceneEffects.size(); i++)
                {
                    Chaser chaser;

                    if ((chaser = (Chaser) sceneEffects.get(i)).locked)
                    {
                        chaser.hidden = true;
                    }
                }
            }
            else if (group == 0 || group == 4)
            {
                ImageCache.release(ImageCache.mapImages);
                ImageCache.release(ImageCache.mapFrames);
                ImageCache.release(ImageCache.mapTiles);
                ImageCache.release(ImageCache.mapData);
            }
        }
        else
        {
            ImageCache.release(ImageCache.actorImages);
            ImageCache.release(ImageCache.actorFrames);
            SoundCache.release(SoundCache.sounds);
            ImageCache.release(ImageCache.actorData);
        }

        System.gc();
    }

    private static void processSpawn(SpawnRequest request)
    {
        Character existing;

        // An unknown id creates a Monster for kind 1 or an OtherPlayer for kind 0 or 2, facing 0
        // or 2 at random, then requests its info and stamps spawnTime; other kinds are ignored.
        if ((existing = Character.findByIdAndKind((int) request.id, request.kind)) == null)
        {
            if (request.kind == 1)
            {
                Monster monster = new Monster(request.id, request.x, request.y);
                players.add(monster);
                MessageSender.getInstance().requestMonsterInfo(request.id);
                monster.spawnTime = MainCanvas.worldTime;
                return;
            }

            if (request.kind == 0 || request.kind == 2)
            {
                Character created;
                (created = new OtherPlayer(request.id, request.kind, "", request.x, request.y)).direction =
                        MathUtil.randomBelow(2) == 0 ? 0 : 2;
                players.add(created);
                MessageSender.getInstance().requestPlayerInfo(request.id);
                created.spawnTime = MainCanvas.worldTime;
                return;
            }
        }
        else if (Character.distanceBetween(existing.serverX, existing.serverY, request.x, request.y) >= existing.syncRange)
        {
            if (existing == localPlayer)
            {
                existing.serverX = request.x;
                existing.serverY = request.y;
                existing.positionCorrected = true;
                return;
            }

            if (existing.state != 2 && existing.state != 4 && existing.path == null)
            {
                if (existing.moveDelay < 0)
                {
                    existing.moveDelay = MainCanvas.tickCount % 10 + 1;
                }

                existing.moveToX = request.x;
                existing.moveToY = request.y;
            }
        }
    }

    /**
     * Handles input each frame before MenuPanel2.update: key 5 fires the timeout button, normal
     * mode passes input to the local player, and cutscene mode pans the free camera.
     */
    public final void update()
    {
        if (localPlayer.timedOut && MainCanvas.keyActive[5] && bottomButton != null)
        {
            MainCanvas.clearKey(5);
            MainCanvas.clearKeyActive(5);
            bottomButton.activate();
        }

        if (cutsceneMode == 0)
        {
            if (localPlayer != null)
            {
                localPlayer.handleInput();
            }
        }
        else
        {
            boolean moved = false;

            // Only one direction applies per frame, checked in the order 0, 2, 1, 3; each adds 10
            // to or subtracts 10 from the offset.
            if (MainCanvas.isSkillKeyHeld(0))
            {
                dragOffsetX += 10;
                moved = true;
            }
            else if (MainCanvas.isSkillKeyHeld(2))
            {
                dragOffsetX -= 10;
                moved = true;
            }
            else if (MainCanvas.isSkillKeyHeld(1))
            {
                dragOffsetY += 10;
                moved = true;
            }
            else if (MainCanvas.isSkillKeyHeld(3))
            {
                dragOffsetY -= 10;
                moved = true;
            }

            if (moved)
            {
                dragTimer = 40;

                // The first move records the camera as the drag origin; later moves clamp so
                // dragStart minus offset stays within 0 and maxX or maxY. Example: dragStartX 50
                // with offset 60 would give -10, so the offset becomes 50 and the camera sits at
                // 0.
                if (!dragging)
                {
                    dragStartX = MenuPanel2.cachedSprites.cameraX;
                    dragStartY = MenuPanel2.cachedSprites.cameraY;
                    dragOffsetX = 0;
                    dragOffsetY = 0;
                    dragging = true;
                }
                else
                {
                    if (dragStartX - dragOffsetX <= 0)
                    {
                        dragOffsetX = dragStartX;
                    }

                    if (dragStartX - dragOffsetX >= MenuPanel2.cachedSprites.maxX)
                    {
                        dragOffsetX = dragStartX - MenuPanel2.cachedSprites.maxX;
                    }

                    if (dragStartY - dragOffsetY <= 0)
                    {
                        dragOffsetY = dragStartY;
                    }

                    if (dragStartY - dragOffsetY >= MenuPanel2.cachedSprites.maxY)
                    {
                        dragOffsetY = dragStartY - MenuPanel2.cachedSprites.maxY;
                    }
                }
            }
        }

        super.update();
    }

    /**
     * Before the map is ready only the touch direction is checked, for path modes 5, 8 and 12.
     * Afterwards, on the chat panel, normal mode forwards input to the minimap and cutscene mode
     * resets the target.
     */
    public final void updateHover()
    {
        super.updateHover();

        if (!GameMap.ready)
        {
            if (GameMap.pathMode == 5 || GameMap.pathMode == 8 || GameMap.pathMode == 12)
            {
                GameScene.checkTouchDirection();
            }

            return;
        }

        if (MainCanvas.currentScreen == MainCanvas.chatPanel)
        {
            if (cutsceneMode == 0)
            {
                minimapView.updateInput();
                return;
            }

            GameScreen.resetTarget();
        }
    }

    /**
     * Keeps sceneObjects and layers[3] in step; with sort false layers[3] stays unsorted until a
     * later sort, and the depth merge in paint relies on that order.
     */
    public static void addSceneObject(PlayerSprite object, boolean sort)
    {
        sceneObjects.add(object);
        GameMap.layers[3].add(object);

        if (sort)
        {
            MathUtil.sortNodes(GameMap.layers[3]);
        }
    }

    /**
     * Removes the object from both lists that addSceneObject filled.
     */
    public static void removeSceneObject(PlayerSprite object)
    {
        sceneObjects.remove(object);
        GameMap.layers[3].remove(object);
    }

    public static void addPlayer(Character player)
    {
        players.add(player);
    }

    public static WorldObject createNpc(String name)
    {
        return new Npc(name);
    }

    /**
     * Hides every character except the local player and kind-10 characters whose ownerId is the
     * local player's id, empties sceneObjects (layers[3] keeps its entries) and clears the chat
     * panel's highlight rectangle.
     */
    public static void resetDragState()
    {
        for (int i = 0; i < players.size(); i++)
        {
            Character player;

            if ((player = (Character) players.get(i)) != localPlayer
                    && (player.kind != 10 || player.ownerId != localPlayer.id))
            {
                player.hidden = true;
            }
        }

        sceneObjects.clear();
        MainCanvas.chatPanel.viewColor = 0;
        MainCanvas.chatPanel.viewLeft = 0;
        MainCanvas.chatPanel.viewTop = 0;
        MainCanvas.chatPanel.viewWidth = 0;
        MainCanvas.chatPanel.viewHeight = 0;
        MainCanvas.chatPanel.viewFullscreen = false;
    }

    /**
     * Removes every kind 2 entry; the index steps back after each removal so the next entry is not
     * skipped.
     */
    public static void removeDeadPlayers()
    {
        for (int i = 0; i < players.size(); i++)
        {
            Character player;

            if ((player = (Character) players.get(i)).kind == 2)
            {
                players.remove(player);
                i--;
            }
        }
    }

    /**
     * Index of the first locked, visible Chaser, or the size when there is none. For [a, b locked,
     * c] it returns 1, so a new entry goes in front of b.
     */
    public static int findFirstBlocked(ObjectList list)
    {
        int size = list.size();

        for (int i = 0; i < list.size(); i++)
        {
            Chaser chaser;

            if ((chaser = (Chaser) list.get(i)).locked && !chaser.hidden)
            {
                return i;
            }
        }

        return size;
    }

    /**
     * Every addEffect overload queues an ActorBehavior in pendingEffects for tick to admit;
     * effects from owners other than the local player are dropped while canAddEffect reports the
     * cap.
     */
    public static void addEffect(short displayId, int posX, int posY, int respawnTime, int frame, byte option_id, Character owner)
    {
        if (owner != localPlayer && !canAddEffect())
        {
            return;
        }

        ActorBehavior effect = new ActorBehavior(displayId, (byte) posX, posY, respawnTime, frame, option_id, owner);
        pendingEffects.add(effect);
    }

    public static void addEffect(short displayId, int posX, int posY, int frame, byte option_id, Character owner)
    {
        if (owner != localPlayer && !canAddEffect())
        {
            return;
        }

        ActorBehavior effect = new ActorBehavior(displayId, (byte) posX, posY, frame, option_id, owner);
        pendingEffects.add(effect);
    }

    public static void addEffect(short displayId, int posX, int posY, int frame, int layer_id, int option_id, byte dir, Character owner)
    {
        if (owner != localPlayer && !canAddEffect())
        {
            return;
        }

        ActorBehavior effect = new ActorBehavior(displayId, (byte) posX, posY, frame, layer_id, option_id, dir, owner);
        pendingEffects.add(effect);
    }

    /**
     * Passes trigger 0 to the constructor; the overload further down takes it as an argument.
     */
    public static void addEffect(short displayId, int posX, int posY, int respawnTime, short option_id, byte min_id, byte dir, Character owner)
    {
        if (owner != localPlayer && !canAddEffect())
        {
            return;
        }

        ActorBehavior effect = new ActorBehavior(displayId, (byte) posX, posY, respawnTime, option_id, min_id, dir, owner, 0);
        pendingEffects.add(effect);
    }

    /**
     * Builds the same effect without the cap or the queue; it is not painted until added to a list
     * that paint reads.
     */
    public static Chaser createEffect(short displayId, int posX, int posY, int respawnTime, short option_id, byte min_id, byte dir, Character owner)
    {
        return new ActorBehavior(displayId, (byte) posX, posY, respawnTime, option_id, min_id, dir, owner, 0);
    }

    public static void addEffect(short displayId, int posX, int posY, int respawnTime, short option_id, byte min_id, byte dir, Character owner, int trigger)
    {
        if (owner != localPlayer && !canAddEffect())
        {
            return;
        }

        ActorBehavior effect = new ActorBehavior(displayId, (byte) posX, posY, respawnTime, option_id, min_id, dir, owner, trigger);
        pendingEffects.add(effect);
    }

    /**
     * Stage effects skip canAddEffect and go straight to pendingEffects.
     */
    public static void addStageEffect(EffectData data, Character owner, ObjectList custom_data)
    {
        BossStage stage = new BossStage(data.effectId, 0, owner, custom_data);
        pendingEffects.add(stage);
    }

    /**
     * Wraps a single render part in a list for a BossStage with effect id -1, queued without the
     * cap.
     */
    public static void addEntityEffect(Character owner, EntityRenderData entity, int respawnTime, int layer_id)
    {
        ObjectList entities;
        (entities = new ObjectList()).add(entity);
        BossStage stage = new BossStage(-1, owner, entities, respawnTime, layer_id);
        pendingEffects.add(stage);
    }

    /**
     * Takes the position and variant from the EffectData itself and queues the stage without the
     * cap.
     */
    public static void addActorEffect(EffectData data, Character owner)
    {
        BossStage stage = new BossStage(data, owner, data.posX, data.posY, data.variant);
        pendingEffects.add(stage);
    }

    /**
     * Labels go before the first locked, visible scene effect, or at the end when there is none.
     */
    public static void addFloatingLabel(String label, int posX, int posY, byte layer_id)
    {
        FloatingLabel floatingLabel = new FloatingLabel(label, posX, posY, layer_id);
        int index;

        if ((index = findFirstBlocked(sceneEffects)) == sceneEffects.size())
        {
            sceneEffects.add(floatingLabel);
            return;
        }

        sceneEffects.add(floatingLabel, index);
    }

    public static void addFloatingLabel(String label, int posX, int posY, byte layer_id, Animation delay, int label_color)
    {
        FloatingLabel floatingLabel = new FloatingLabel(label, posX, posY, layer_id, delay, label_color);
        int index;

        if ((index = findFirstBlocked(sceneEffects)) == sceneEffects.size())
        {
            sceneEffects.add(floatingLabel);
            return;
        }

        sceneEffects.add(floatingLabel, index);
    }

    public static void addFloatingLabel(int animYOffset, int posX, int posY, int layer_id, byte color_id)
    {
        FloatingLabel floatingLabel = new FloatingLabel(animYOffset, posX, posY, layer_id, color_id);
        int index;

        if ((index = findFirstBlocked(sceneEffects)) == sceneEffects.size())
        {
            sceneEffects.add(floatingLabel);
            return;
        }

        sceneEffects.add(floatingLabel, index);
    }

    /**
     * Returns an unqueued effect with no owner; the caller decides which list receives it.
     */
    public static Chaser createEffect(short displayId, int posX, int posY, byte option_id)
    {
        return new ActorBehavior(displayId, (byte) 0, posX, posY, option_id, null);
    }

    public static Chaser createEffect(short displayId, int posX, int frame, int color_id, int posY, int frame_bkup)
    {
        return new ActorBehavior(displayId, (byte) posX, frame, color_id, posY, frame_bkup, (byte) 0, null);
    }

    /**
     * Returns an unqueued effect built from fixed arguments with no owner.
     */
    public static Chaser createProjectile(int posX, int posY)
    {
        return new ActorBehavior((short) 144, (byte) 1, posX, posY, 2300, (byte) 0, null);
    }

    /**
     * Leaves snow mode, drops the flakes and clears each highlight flag, which decided who was
     * painted in the snow scene.
     */
    public static void clearSnow()
    {
        snowMode = 0;
        snowflakes.clear();

        for (int i = 0; i < players.size(); i++)
        {
            Character player;

            if ((player = (Character) players.get(i)).highlighted)
            {
                player.highlighted = false;
            }
        }
    }

    /**
     * One flake per 10 pixels of screen height, for example 32 on a 320-pixel screen; snowMode 1
     * turns on the snow paint path.
     */
    public static void initSnow()
    {
        int count = GameLoop.screenHeight / 10;
        snowMode = 1;
        snowflakes.clear();

        for (int i = 0; i < count; i++)
        {
            Mover flake;
            initBubble(flake = new Mover());
            snowflakes.add(flake);
        }
    }

    /**
     * Rerolls a flake: velocityX set to minus 25 to 35, width 16 to 30, height randomRange(2, 7)
     * halved, and the second colour when randomBelow(4) returns 3. Flakes within the band and its
     * 12-pixel margins take frameCount from randomBelow(4), others from randomBelow(10); paint
     * shows only 0 and 1.
     */
    private static Mover initBubble(Mover mover)
    {
        mover.velocityX = -MathUtil.randomRange(25, 35);
        mover.targetY = MathUtil.randomRange(16, 30);
        mover.targetX = MathUtil.randomRange(2, 7) / 2;
        mover.pauseTicks = -806463;

        if (MathUtil.randomBelow(4) == 3)
        {
            mover.pauseTicks = -985749;
        }

        if (mover.y >= GameLoop.screenHeight / 4 * 3 - snowRadius - 12 && mover.y <= GameLoop.screenHeight / 4 * 3 + snowRadius + 12)
        {
            mover.frameCount = MathUtil.randomBelow(4);
        }
        else
        {
            mover.frameCount = MathUtil.randomBelow(10);
        }

        return mover;
    }

    /**
     * Any mode change ends a drag and zeroes the offsets. A nonzero mode marks the cutscene
     * started, drops the follow target and the bottom button, installs menuLeft and menuRight as
     * soft keys and centres the camera on the local player.
     */
    public final void setCutsceneMode(byte mode)
    {
        cutsceneMode = mode;
        dragging = false;
        dragOffsetX = 0;
        dragOffsetY = 0;

        if (cutsceneMode != 0)
        {
            cutsceneStarted = true;
            cutsceneTarget = null;
            bottomButton = null;
            leftButton = menuLeft;
            rightButton = menuRight;
            MenuPanel2.cachedSprites.centerOn(localPlayer.posX - GameLoop.screenWidth / 2,
                                              localPlayer.posY - (GameLoop.screenHeight / 3 << 1));
            // centerOn runs first so targetX and targetY hold the new position, which becomes the
            // drag origin.
            dragStartX = MenuPanel2.cachedSprites.targetX;
            dragStartY = MenuPanel2.cachedSprites.targetY;
        }
    }

    /**
     * While frozen, tick leaves the camera where it is outside drag and cutscene modes.
     */
    public static void setFrozen(boolean freeze)
    {
        frozenView = freeze;
    }

    /**
     * Skipped with low graphics or more than 100 bubbles. Position is jittered by up to 2,
     * stepCount takes layer % 2, and lifeTicks is 15 to 25 while fewer than 50 bubbles exist and 8
     * to 15 after that.
     */
    public static void addBubble(int posX, int posY, int animId, byte layer)
    {
        if (MainCanvas.lowGraphic || bubbles.size() > 100)
        {
            return;
        }

        Mover bubble;
        (bubble = new Mover(posX + MathUtil.randomSignedRange(2), posY + MathUtil.randomSignedRange(2))).kind = 0;
        bubble.stepCount = layer % 2;

        if (bubbles.size() < 50)
        {
            bubble.lifeTicks = MathUtil.randomRange(15, 25);
        }
        else
        {
            bubble.lifeTicks = MathUtil.randomRange(8, 15);
        }

        bubble.frameCount = animId;
        bubbles.add(bubble);
    }

    /**
     * Queues display id 157 through addEffect with no owner, so it counts against the effect cap.
     */
    public static void addBubbleAt(int posX, int posY, int animId)
    {
        addEffect((short) 157, 0, posX, posY, (byte) animId, null);
    }

    /**
     * Adds a TutorialStep at the position to uiEvents.
     */
    public static void addProjectileAt(int posX, int posY)
    {
        TutorialStep step = new TutorialStep(posX, posY);
        uiEvents.add(step);
    }

    public static void sendMessage(String text)
    {
        MessageSender.getInstance().sendString(text);
    }

    /**
     * Adds an empty message for the player, a blocking notice when SpamFilterPanel.isAllowed(1,
     * name) is true, a type 2 message entry, then opens the message screen from the chat panel.
     */
    public static void sendLockChat(String player_name)
    {
        MainCanvas.messageScreen.addMessage(player_name, "", "", (byte) 0, true);

        if (SpamFilterPanel.isAllowed(1, player_name))
        {
            MainCanvas.messageScreen.addMessage(player_name, "", TextResources.msgBlockingMessages, (byte) 0, true);
        }

        MessageEntry.addEntry(-1, (byte) 2, player_name, "", 0, 0);
        MainCanvas.messageScreen.activateFrom(MainCanvas.chatPanel);
    }

    /**
     * hideAllHud locks every group; groups 0, 1 and 2 are locked when showHudBase, showHudMain or
     * showHudBars is off; any other group is never locked otherwise.
     */
    public static boolean isMenuLocked(byte option_id)
    {
        if (hideAllHud)
        {
            return true;
        }
        else if (option_id == 0 && !showHudBase)
        {
            return true;
        }
        else if (option_id == 1 && !showHudMain)
        {
            return true;
        }
        else if (option_id == 2 && !showHudBars)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * True only for mapMode 100 or 101; passed to scrollTo whenever the camera follows the drag
     * position.
     */
    private static boolean isSpecialMap()
    {
        if (MainCanvas.questPanel.mapMode != 100 && MainCanvas.questPanel.mapMode != 101)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Prefers the current target when its aggro is positive; otherwise returns the first visible
     * character in list order with positive aggro within 160 of the local player, or -1.
     */
    public static short findNearestPlayerId()
    {
        if (targetPlayer != null && targetPlayer.aggro > 0)
        {
            return targetPlayer.id;
        }
        else
        {
            for (int i = 0; i < players.size(); i++)
            {
                Character player;

                if (!(player = (Character) players.get(i)).hidden && player.aggro > 0
                        && Character.distanceBetween(localPlayer.posX, localPlayer.posY, player.posX, player.posY) <= 160)
                {
                    return player.id;
                }
            }

            return -1;
        }
    }

    /**
     * Splats join the list at the end and are painted and updated by paint and tick until
     * finished.
     */
    public static void addHitSplat(short display_id, int amount, int color)
    {
        HitSplat splat = new HitSplat(display_id, amount, color);
        hitSplats.add(splat);
    }

    /**
     * Returns the first unhandled request with the given id and kind, or null.
     */
    public static SpawnRequest findSound(short display_id, byte option_id)
    {
        for (int i = 0; i < pendingSounds.size(); i++)
        {
            SpawnRequest request;

            if (!(request = (SpawnRequest) pendingSounds.get(i)).handled && request.id == display_id && request.kind == option_id)
            {
                return request;
            }
        }

        return null;
    }

    /**
     * Matches on id only, ignoring kind, and returns the first match in list order or null.
     */
    public static Character findPlayerById(short player_id)
    {
        for (int i = 0; i < players.size(); i++)
        {
            Character player;

            if ((player = (Character) players.get(i)) != null && player.id == player_id)
            {
                return player;
            }
        }

        return null;
    }

    /**
     * Releases every static reference and zeroes the flags, including the display toggles that
     * initStatics turns on; initStatics must run again before the world is used.
     */
    public static void clears()
    {
        localPlayer = null;
        targetPlayer = null;
        selectedPlayer = null;
        focusedPlayer = null;
        players = null;
        pendingEffects = null;
        projectiles = null;
        sceneEffects = null;
        sceneObjects = null;
        pendingSounds = null;
        pendingUpdates = null;
        hitSplats = null;
        currentNpc = null;
        sortedNpc = null;
        minimapView = null;
        menuSpecial = null;
        menuExit = null;
        menuMisc = null;
        pendingCount = 0;
        dragging = false;
        frozenView = false;
        spectating = false;
        dragOffsetX = 0;
        dragOffsetY = 0;
        dragStartX = 0;
        dragStartY = 0;
        dragTimer = 0;
        cameraShake = 0;
        weatherA = null;
        weatherB = null;
        cutsceneMode = 0;
        cutsceneTarget = null;
        cutsceneStarted = false;
        cutsceneSkip = false;
        soundEnabled = false;
        effectsEnabled = false;
        namesEnabled = false;
        uiEvents = null;
        lastMenuType = 0;
        menuPage = 0;
        followTicks = 0;
        hudOffsetY = 0;
        trackedTargets = null;
        uiEnabled = false;
        uiLocked = false;
        nameDisplayEnabled = false;
        extraHudEnabled = false;
        showHudMain = false;
        showHudBars = false;
        hideAllHud = false;
        showHudBase = false;
        debugOverlay = false;
        debugPaths = false;
        debugBounds = false;
        debugInfo = false;
        debugFps = false;
        activeOverlay = null;
        overlayShown = false;
        snowMode = 0;
        shakeX = 0;
        shakeY = 0;
        snowflakes = null;
        snowRadius = 0;
        visibleCount = 0;
        idleTicks = 0;
        bubbles = null;
    }

    /**
     * Calls MenuPanel2's paintButtons directly, bypassing any override, for the free-camera HUD on
     * pointer devices.
     */
    private void superPaintButtons(GameGraphics g)
    {
        super.paintButtons(g);
    }

    /**
     * Registers the class through Static.regClass(102), then builds the statics through
     * cinitclone.
     */
    static
    {
        Static.regClass(102);
        cinitclone();
    }
}
