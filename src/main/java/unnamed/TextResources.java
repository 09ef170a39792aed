/*
 * Holds the client's Vietnamese interface text in public static String and String[] fields that
 * other code reads directly, with no accessor in between. initTexts fills all 32 arrays and the
 * string fields except textUnusedSlot and textUnusedSlot2. clears sets the fields back to null,
 * and clearArrays nulls only ten of the arrays. Loading the class runs Static.regClass and then
 * initValues, which calls Loader.addValue and then clearArrays; within this class, text appears
 * only once initTexts has run. The order of these calls decides which fields a reader finds filled
 * and which it finds null.
 */
package unnamed;

// Für Menüs,Titel, Zeichenketten
public final class TextResources {

    /**
     * Like the fields below, these start null and get their text only from initTexts. clears puts
     * them back to null, so a read between clears and the next initTexts sees null.
     */
    public static String textAccount, textPassword, textDelete, textChat,
            textClose, textLogin, textBack, textRetry, textExit;
    /**
     * promptReviveChoice and promptReturnVillage are whole questions, while textRevive and
     * textReturnVillage are the short labels. textReceiveExp contains a newline, so it renders on
     * two lines.
     */
    public static String msgConnectionLost, textReceive,
            textLevelShort, textRevive, textReturnVillage, promptReviveChoice,
            promptReturnVillage, textReceiveExp;
    public static String textCreate, textSelect, textLoad, textMenu,
            textInventory, textUse, textWarFlag, textKillItem;
    public static String textInfo, textRemoveFlag, textDisableKillItem ,textShortcut;
    /**
     * Ends in a space so a key name can be appended directly; for example, textKeyPrefix +
     * arrayKeyLabels[2] gives "Phím E".
     */
    public static String textKeyPrefix;

    /**
     * msgEnterPoints, msgAddOnePoint and msgSkillMaxed are full sentences ending in a period,
     * whereas textPrice ends in a colon so a value can follow it.
     */
    public static String textAddPoints, textInfoUpper, textPrice,msgEnterPoints, textAddPoint,
            textPotential, textSkill, msgAddOnePoint, msgSkillMaxed;
    public static String textBuy, msgBuyQuantity, msgPleaseWait;
    /**
     * msgSellConfirm carries three %s placeholders and msgRemoveConfirm two, so any formatting of
     * them must supply that many values, in order.
     */
    public static String textSell, textRemove, msgSellConfirm, msgRemoveConfirm;
    /**
     * textMainSuffix and textSubSuffix begin with a space and are wrapped in parentheses, so when
     * appended to a name they leave one space before the parenthesis.
     */
    public static String textQuest, textMainSuffix, textSubSuffix,
            textEquipment;
    public static String textGet, textReturn, textCommunicate, textCollect,textDemote;
    public static String textCancel, textDisplay, textGroupInfo;
    /**
     * msgInviteGroup starts with a space and has no subject, so a player name placed in front of
     * it forms the sentence. textInviteGroup and textInviteGroupAgain hold identical text but are
     * separate fields, so editing one leaves the other unchanged.
     */
    public static String textQuestItems, textGroup, msgInviteGroup, textAccept,
            textInviteGroup, textLeave, textKickGroup, textAddFriend;
    public static String textFunctions, textChatDialog, textGuild,
            textMessageTo, textGuildLeader, textNotice;
    public static String textThisItem, textChange, msgNoSimilarItem;
    public static String textRegister, msgEmptyNameOrPassword, msgEmptyCharName,
            textDone;

    public static String textSettings, textPriority, textDamage, textMpCost,
            textTargetCount, textRange, textHealCost, textSkillPlural;
    /**
     * textOn and textOff end with a space, so a feature name appended after either stays
     * separated: textOn + textAutoAttack gives "Bật Tự động đánh".
     */
    public static String textAutoHeal, textAutoAttack, textOn, textOff;

    public static String msgAddFriendList, msgNoOneInList, titleFriendList,
            titleBlackList;
    public static String textUpdate, textNextPage, textPrevPage,
            textDeleteFriend;
    public static String textEvents, textFriendRequest, textInviteGroupAgain,
            textView;

    public static String textKeyPress, textTouchPress;
    /**
     * textPickUp and textTakeOut hold the same text, but each is its own field, so a wording
     * change has to be made in both.
     */
    public static String textPickUp, textCutInto;
    public static String msgCheckingGameData, msgNotEnoughEnergy,
            msgInventoryFull, msgAutoPickup;

    public static String textCompletionLevel, textCompleted, textRewardColon,
            textTaskReplyPrefix;
    public static String textDuelInvite, textDuel, msgDuelInviteFormat;
    public static String textEffect, textLearn, textCause, textIn;
    public static String msgNoServerConnection, msgFetchDataFailed;
    public static String textArea,
            textBeri, textRuby, textExtol;
    /**
     * textPasswordAlt receives the same text as textPassword in initTexts but is a distinct field.
     */
    public static String msgEmailOrPhone, textPasswordAlt,
            textCharName;
    /**
     * textRepeat begins with a space in the same way as textMainSuffix. msgGoMeetForTask has one
     * %s slot, placed where the name of whoever gives the new task goes.
     */
    public static String textReceivedColon, textRepeat, textNewTask,
            msgGoMeetForTask;
    public static String textTaskInfo, textTeleport;
    public static String textWantSell, textWhite, msgNoWhiteItem,
            textWhiteGreen;
    public static String msgNoWhiteGreenItem, textSellMany, textItem,
            msgQuitGameQuestion;
    public static String msgQuitQuestion, msgDeleteModeQuestion, textDay,
            textHour, textMinute;
    /**
     * msgCharDeleteForever and msgCharLocked end with the word for "after" and have no trailing
     * space. textDay, textHour and textMinute carry no spaces either, so any duration text joined
     * to them needs its own spacing.
     */
    public static String msgCharDeleteForever, msgCharLocked,
            textDeleteChar;
    public static String textInternalSkill, textLoadingPrefix,
            msgLoadingData;

    /**
     * textPosition and textPositionAlt both hold "Vị trí " with a trailing space, so a number
     * appended after them stays separated.
     */
    public static String textLogout, msgIAmSupport,
            textPosition, textFree, textScreen;

    public static String textEnterGame, textChooseSupport, textPotentialUpper,
            msgNoPotentialLeft;
    public static String msgLoggingIn, textWorldChannel, textEnterContent;
    public static String textUpgrade , textMaterial,
            textTakeOut;
    public static String textPutIn, textStrengthen, textSplitItem, textDestroy ,textCombineMaterial;
    public static String textCombine, msgEnterCombineQty,
            textSwitchVirtualKeyboard, textSwitchTouch, msgDisableKillItemStatus,
            msgKillItemEnabled;
    public static String textTrade, textLock, textEnterMoney,
            textConfirm, msgEnterTransferAmount, textTradeInvite;
    public static String msgInviteTrade,msgEnterTradeQty;
    /**
     * textXpColon ends in ": " so an experience value can be appended directly.
     */
    public static String msgIAmCarrier, textTransport, textExchangeItem, textBodyInfo, textXpColon;

    public static String msgChooseFriend, msgIWillHelp;
    public static String textAll, textChest, textAutoCut , msgAutoPutInChest;

    public static String msgCannotChangeInCombat;
    public static String textQuantity, msgSkillSeaOnly, msgBloodFull,
            msgEnergyFull;
    public static String msgLowConfig;
    public static String msgSkillCastHint, textActiveSkill,
            textSupportSkill;
    public static String textSeaSkill, textJobSkill, textNewPlayer;
    public static String msgLoginAccount, msgRegisterSuccess;
    public static String textGuide, textSkip;

    public static String textPirate, msgHappyGaming,
            msgLearnGap;
    public static String textOwned, textCancelNv, textEquipped, textNewSkill;
    public static String textItemWord, msgEnterPotentialAmount,
            textExpand, textTakeAllMaterial, textTakeAllStone, textCutAllMaterial, textCutAllStone;
    public static String msgTakeOutAmount, msgEnterQuantity , msgCutIntoAmount;
    // PvP
    public static String textSearch, textReady, textCancelSearch,
            msgPvpWelcome;
    /**
     * msgReadyCountdown ends with ": " after a newline, so a remaining time appended to it lands
     * on the second line. msgOpponentReady, by contrast, ends with a bare colon and no space.
     */
    public static String msgSearchingOpponent, msgReadyCountdown,
            msgCancelledSearch;
    /**
     * textPvpPoints and textWinLose end in ": " so a value can be appended directly.
     */
    public static String textPvpPoints, textWinLose;
    public static String msgWaitOpponent, msgOpponentReady,
            msgEnteringMatch;
    public static String msgNoItemToUpgrade;
    public static String textBuyPrefix, textAttackColon, textSupportColon,
            msgNoSupportSkill;
    public static String textInternalGroupPoints, textLevelUp,
            textSupport, textHomePage;
    public static String textForum, textChangePassword, textForgotPassword,
            msgWantJoinParty, textJoinGroup;
    public static String textAdminTest, textInspect, textHole,
            msgNoItemPut, msgNoStoneInspect;
    public static String textInspectItem, textHoleItem,
            textSplitStone, textTakeStoneInspect, textCombineStone, textOpenNext;
    public static String textMergeStone, textPlayNext, textTopUp,
            msgSendingTopUp, msgQuitToLogin;
    public static String textLocked, msgNoCombineQty,
            textCombineNext;
    public static String textSound, textBgMusic, textEffects,
            textTakeOff;
    public static String textList, textAutoRevive, msgAutoReviveOn,
            msgUseReviveItem;
    public static String msgRedLineFailed, msgRedLinePassed,
            textEvilActive;
    public static String textEvilInternal, textEvilSupport, textStart,
            textChooseFlag;
    public static String textClearMemory, msgMemoryCleared,
            msgCannotConnect;

    /**
     * textMinutesAgo and textHours start with a space so a count placed before them stays
     * separated; for example, "5" + textMinutesAgo gives "5 phút trước". textYesterday and
     * textOneWeekAgo carry no leading space.
     */
    public static String textGang, textBrothers, textMinutesAgo, textHours,
            textCaptain, textViceCaptain, textNavigator, textCrew;
    /**
     * textGift and textGiftPack get the same text, as do textLevelUpgrade and textUpgrade, yet
     * each is its own field.
     */
    public static String textGift, textTask, textLevelAlt, textExpel,
            textGiftPack, textRank;
    /**
     * textYouWant ends with a space and msgLeaveCrewQuestion has none at the start, so textYouWant
     * + msgLeaveCrewQuestion reads as one question.
     */
    public static String textLeaveCrew, textYouWant,
            msgLeaveCrewQuestion, textStats;
    public static String msgEnterCrewAnnounce, textCrewAnnounce, textRefuse,
            msgWantJoinCrew, textContribute;
    /**
     * textChooseWord ends with a space and msgChooseCrewFlag begins with one, so textChooseWord +
     * flag name + msgChooseCrewFlag forms a single question around the name.
     */
    public static String textChooseWord, msgChooseCrewFlag,
            textInviteCrew, textJoinCrew, textInviteCrewTitle, msgInviteCrew;
    public static String textTransform, textStrengthenTransform,
            textRatio, msgStrengthenTwoItems, msgNeedAutoAttack;
    public static String textCrewSuffix, textLevelUpgrade, textYesterday,
            textOneWeekAgo, textYou, textCrewStorage;
    /**
     * textReincarnate and textReincarnateColon differ only by the trailing ": ", which makes the
     * colon form the one to place before a value. textNotification duplicates the text of
     * textNotice.
     */
    public static String textReincarnate, textReincarnateColon,
            textNotification, textHaHa;
    /**
     * msgUnder18 states a 180-minute daily limit and msgPlay180 repeats the same figure, so if the
     * limit in the text changes, both strings must be edited together.
     */
    public static String msgUnder18, textReceiveGift, textReceived,
            textFinishedAchieve, textNotSold, textShowName;
    public static String textPageLabel, msgPlayersWaiting, textShowNone,
            textWeaponFashion;
    public static String textPageWord, msgNoData, textReceiveBack, textStopSelling,
     textWeaponOutfit;
     public static String textOutfit, textJewelry, textMaterialCategory, textItemCategory;
     public static String textStrengthenEvil,
     textStrengthenSkill, textShop, textCurrent;
    public static String textTopRank, textMaxLabel, textMaxLevel, textEvilLevel;
    public static String textDecorate, textExchange, textCheck, textGiftOffer;
    /**
     * msgPassedMountain and msgMountainFailed are the success and failure outcomes of one action,
     * paired in the same way as msgRedLinePassed and msgRedLineFailed.
     */
    public static String msgPlay180, msgPassedMountain, msgMountainFailed;
    public static String msgSearchingForOpponent, msgInMatch,
            msgPressSearch , textOpen;
    public static String textTaskTitle, textWanted, msgNoMonsterNearby,
            msgSkillLevelInsufficient;
    public static String textScene, textSv, textChangeItem,
            msgNoWeaponForSkill ,msgChangeDone;
    public static String msgSetupDone, textQuickCheck;
    public static String textNaturalMaterial, textInspectStone, textBoth, textQuickChat, textSystem;
    public static String msgDisconnectedAutoLogin, textActivity, textProficiency;

    public static String textFanpage, textHoanMy, textHoanMyCap, msgNoHeartStone;
    public static String textAuthor, textStrike, textHiddenStrike, textTreasure, textGruu, textGauGau, textDock,textCraftSkill,
    textRemoveSkill, textSocial, textUpgradeHigh;
    /**
     * msgDuelFee has two %s slots: a challenger name first and a ruby amount second.
     * msgGangDuelFee, by contrast, writes its fee of 10 ruby into the text itself.
     */
    public static String msgDuelFee, textSuperUpgradeStone,
            textSuperStone, textMaterialStone;
    public static String textDuelHeading, textGangDuel,
            textDuelList, textSort, textPositionAlt;
    public static String msgNeedStonesForSuper, msgGangDuelFee,
            textCombineItem, textCombineEquip;
    public static String textShowSupport, textTaiThe,
           msgFeatureInProgress, textRankAlloc, textSuperStrengthen;
    public static String textDialStrengthen, textStrengthenPlus,
            msgChooseConfigQuestion;
    /**
     * textLow, textVeryLow and textHigh are the choice labels that go with
     * msgChooseConfigQuestion, and msgConfigNote gives guidance on which one to pick.
     */
    public static String msgConfigNote, textLow, textVeryLow,
             textHigh, textInfoSep, textFullSet;
    /**
     * textInfoSep, textFullSet and textKhamSep are complete "--- ... ---" headings. textStatusSep
     * ends after "Chỉ số " with no closing dashes, so whatever follows it must supply the rest of
     * the heading.
     */
    public static String textStatusSep,textKhamSep, textSellBery, msgSellBeriQuestion,
     textAddWord, msgNewCompareFeature;
     public static String textClearMemo, msgNaturalSellHint;
     /**
      * Declared here and nulled by clears, but never assigned by initTexts, so it stays null
      * unless code outside this class writes it.
      */
     public static String textUnusedSlot;
     public static String msgBlockInvites, msgBlockingMessages;
     /**
      * textUnusedSlot2 likewise gets no text from initTexts. msgChooseTakeFrom has two %s slots:
      * the thing chosen first and the source it is taken from second.
      */
     public static String textUnusedSlot2, msgChooseTakeFrom, msgNoBoxItemChosen;
     /**
      * textLevelBracket has spaces on both sides so it can sit between a name and a number; for
      * example, textSuperBoss + textLevelBracket + 2 gives "Siêu trùm Bậc 2".
      */
     public static String textLevelBracket, textSuperBoss,
            msgIncreaseStats;
    public static String textRubyGift, textGiftBox,
            textOpenVerb, textStandard;
    public static String textBy, textWantedList, textWantedIssued;
    public static String textFirstPage,
            textLastPage;
    public static String textIssued, textClaimed, textClaimReward, textEmptyList;
    public static String titleCardAchievement, textCardReward, textAccumCard;
    /**
     * The first four hold full column headings and the next four hold shortened forms in the same
     * order. textItemNameHead pairs with textItemAbbr, textBidPrice with textBidAbbr,
     * textBuyoutPrice with textBuyoutAbbr and textTimeLeft with textTimeAbbr.
     */
    public static String textItemNameHead,
            textBidPrice, textBuyoutPrice, textTimeLeft, textItemAbbr,
            textBidAbbr, textBuyoutAbbr, textTimeAbbr, textNotOpened;
    public static String msgCausesBreakthroughDesc,
            msgCharacterCalled, msgCharacterWord;
    /**
     * msgEnterBetAmount and msgBetRange state the same bet bounds in text: 1000 up to 500.000,
     * with a dot as the thousands separator. msgBetRange also asks for multiples of 1000, so 25000
     * = 25 × 1000 fits the stated rule and 2500 does not. Nothing in this class checks an amount.
     */
    public static String  textHuyHieuStore,
              textBet, textAllIn, textTaiBet, textXiuBet,
            textBetPlaced, textDoor , msgEnterBetAmount, msgBetRange;

    public static String titleHistoryBet,
            textPickCake, textDedication, textRubyCollect, textPoint ;
    public static String titleHuyHieuRound, titleUpgradeFashion,
            titleAccumulateGroup;
    /**
     * textRankPrefix ends in ": " so a title can be appended after it, and textSupportRank and
     * textApprentice are the two role names such a title can be.
     */
    public static String textRankPrefix, textSupportRank;
    public static String textApprentice, textSkillLevelPrefix, textPersonalPoints;
    /**
     * msgWantDisciple starts with a space, so it follows a player name directly in the same way as
     * msgInviteGroup.
     */
    public static String textPlayerRole, textSuBai, msgWantDisciple,
            textMasterPoints;
    public static String textLeaveMasterRole,  titleLeaveMaster;

    /**
     * initTexts assigns textPet first, before arrayMenuLabels is built from it. Moving that
     * assignment below the array would put the previous value into the menu, or null on the first
     * call.
     */
    public static String titlePetCollection, textPet;

    /**
     * All members are static, so an instance carries no state; the text is read through the class
     * fields, not through objects created here.
     */
    public TextResources() {
    }

    /**
     * Eleven labels: four combat-mode names at indices 0 to 3, then seven colour names at indices
     * 4 to 10.
     */
    public static String[] arrayFightTypes;

    /**
     * Six single-letter key names, Q to Y, at indices 0 to 5.
     */
    public static String[] arrayKeyLabels;

    /**
     * arrayStatNames has five entries and arrayCombatRoles six. Entry 0 of arrayCombatRoles means
     * "all", so the five roles occupy indices 1 to 5.
     */
    public static String[] arrayStatNames, arrayCombatRoles;

    /**
     * Six short stat abbreviations. This list differs in size and content from arrayStatNames, so
     * the two cannot be indexed together.
     */
    public static String[] arrayStatKeys;

    /**
     * Six entries, with index 0 meaning undefined. As with every array here, an index outside the
     * array's range throws ArrayIndexOutOfBoundsException.
     */
    public static String[] arrayAttackTypes;

    /**
     * Three kinds in the order item, potion, gold, which is the same order as the three rows of
     * arrayPickupOptions.
     */
    public static String[] arrayItemKinds;

    /**
     * Four target scopes: all, self, self plus ally, and opponent.
     */
    public static String[] arrayScopes;

    /**
     * Eleven entries where index 0 means no effect, so an effect index of 0 still maps to a
     * printable string.
     */
    public static String[] arrayStatusEffects;

    /**
     * Six entries with an empty string at 0. Entries 1 to 5 describe the same roles, in the same
     * order, as entries 1 to 5 of arrayCombatRoles, so one role index works for both arrays.
     */
    public static String[] arrayTutorialTexts;

    /**
     * Five entries naming enhancement materials and boosts; the percentages are fixed in the text
     * rather than taken from any value here.
     */
    public static String[] arrayStrengthenHints;

    /**
     * Eight labels. The first seven end in ": " so a value can follow them, and the last is a
     * heading on its own.
     */
    public static String[] arrayGangLabels;
    /**
     * Sixteen menu labels. The last one is the textPet string, whose reference is copied when
     * initTexts builds the array.
     */
    public static String[] arrayMenuLabels;
    /**
     * Several adjacent entries give the same hint twice, first for key input and then for touch
     * input, so inserting an entry between such a pair shifts every later index and breaks the
     * pairing.
     */
    public static String[] arrayTutorialHints;

    /**
     * Four rules. Entries 0 and 1 end with a space so a threshold can be appended; entries 2 and 3
     * are complete phrases.
     */
    public static String[] arrayHpRules;

    /**
     * Three choices: all skills, basic skills only, or no automation.
     */
    public static String[] arraySkillRules;
    /**
     * Five choices. Entries 1, 3 and 4 end with a space and expect a skill name after them, while
     * entries 0 and 2 are complete.
     */
    public static String[] arrayAutoAttackRules;

    /**
     * Sixteen entries forming eight pairs: each even index holds a folder key and the next odd
     * index holds its display name. Pair k therefore sits at 2k and 2k+1; for k = 2 that gives
     * "eff" and "Hiệu ứng".
     */
    public static String[] arrayResourceFolders;

    /**
     * Two labels for the two fields of a card top-up: serial number and card code.
     */
    public static String[] arraySerialLabels;

    /**
     * The ten arrays declared from here through arrayBlockOptions are exactly the ones clearArrays
     * nulls. This one holds seven form labels, index-aligned with arrayRegistrationSample.
     */
    public static String[] arrayRegistrationLabels;
    /**
     * Seven example values, one for each label in arrayRegistrationLabels at the same index. The
     * two dates use day.month.year separated by dots, matching the format the labels ask for.
     */
    public static String[] arrayRegistrationSample;

    /**
     * Five listing states: waiting, on sale, sold, expired and bought.
     */
    public static String[] arrayTradeStatus;

    public static String[] arrayGoldSets;

    /**
     * Nine preset tactic names for defending and attacking the top, middle and bottom posts.
     */
    public static String[] arrayDefenseSkills;

    public static String[] arrayAnnouncements;

    /**
     * Seven level-range labels; initTexts shows the pattern of their bounds.
     */
    public static String[] arrayLevelRanges;

    public static String[] arrayEquipBonuses;

    /**
     * Six multi-line hints. Each uses \n between items and ends with the same pointer to the guide
     * board.
     */
    public static String[] arrayLocationHints;

    /**
     * Seven blocking options, index-aligned with arrayBlockDescriptions. clearArrays nulls this
     * array but not arrayBlockDescriptions.
     */
    public static String[] arrayBlockOptions;

    public static String[] arrayBlockDescriptions;

    /**
     * Seven phrases placed after a player name. Entries 1 to 5 match options 1 to 5 of
     * arrayBlockOptions, and entries 0 and 6 are empty.
     */
    public static String[] arrayChatActionVerbs;

    /**
     * Jagged array: row 0 has four item pickup choices, row 1 four potion choices and row 2 two
     * gold choices. So arrayPickupOptions[0][3] is valid while arrayPickupOptions[2][2] is out of
     * bounds.
     */
    public static String[][] arrayPickupOptions;

    static {
        // Runs once, when the class is first initialized, which happens before any of its static
        // fields is read; Static.regClass is called before initValues.
        Static.regClass(17);
        // This block calls neither initTexts nor clears; within this class, text is assigned only
        // by initTexts.
        initValues();
    }

    /**
     * Nulls ten of the 32 arrays and no strings. arrayBlockDescriptions and arrayChatActionVerbs
     * keep their contents, so after this call arrayBlockOptions can be null while its index
     * partner arrayBlockDescriptions is not.
     */
    public static void clearArrays() {
        arrayRegistrationLabels = null;
        arrayRegistrationSample = null;
        arrayTradeStatus = null;
        arrayGoldSets = null;
        arrayDefenseSkills = null;
        arrayAnnouncements = null;
        arrayLevelRanges = null;
        arrayEquipBonuses = null;
        arrayLocationHints = null;
        arrayBlockOptions = null;
    }

    /**
     * Called from the static block. Because it ends in clearArrays, calling it after initTexts
     * empties those ten arrays while the strings keep their text.
     */
    public static void initValues() {
        // Whatever the ten arrays hold after Loader.addValue returns, the next line nulls them.
        Loader.addValue(56);
        clearArrays();
    }

    /**
     * Must run before any code reads the text, because it is the only place in this class that
     * assigns it. Each call builds new array objects, so a reference kept from an earlier call
     * still points at the old array. Calling it again after clears or clearArrays restores what
     * they nulled.
     */
    public static void initTexts() {
        // Set first because arrayMenuLabels, built near the end of this method, stores this value
        // as its last element.
        textPet = "Pet";
        titlePetCollection = "Bộ Sưu Tập Thú Cưng";

        titleLeaveMaster = "Rời Sư đồ";
        textLeaveMasterRole = "rời Sư đồ";
        textMasterPoints = "Điểm sư đồ";
        msgWantDisciple = " muốn bái bạn làm sư phụ.";
        textSuBai = "Bái sư";
        textPlayerRole = "Người Chơi";
        textRankPrefix = "Chức danh: ";
        textSupportRank = "Sư phụ";
        textApprentice = "Đệ tử";
        textSkillLevelPrefix = "Cấp độ sư đồ: ";
        textPersonalPoints = "Điểm sư đồ cá nhân: ";
        titleAccumulateGroup = "Tích Luỹ Cộng Dồn";
        titleUpgradeFashion = "Nâng Cấp Thời Trang";
        titleHuyHieuRound = "HUY HIỆU HÀNH TRÌNH";
        textPoint = "điểm";
        textRubyCollect = "Tích tiêu Ruby";
        textDedication = "Cống hiến";
        textPickCake = "Vớt bánh";

        titleHistoryBet = "Lịch Sử Đặt Cược";
        textBet = "Đặt cược";
        textAllIn = "Tất tay";
        textTaiBet = "Tài";
        textXiuBet = "Xỉu";
        textBetPlaced = "Đã cược:";
        textDoor = "Cửa:";
        msgEnterBetAmount = "Nhập số tiền (1000 - 500.000)";
        msgBetRange = "Vui lòng nhập số tiền chia hết cho 1000 và nhỏ hơn 500.000. Ví dụ 1000, 5000, 25000, ...";

        textNotOpened = "Chưa mở";
        textItemNameHead = "Tên vật phẩm";
        textBidPrice = "Đấu giá";
        textBuyoutPrice = "Giá chót";
        textTimeLeft = "Thời gian còn";
        textItemAbbr = "Tên VP";
        textBidAbbr = "Đ.Giá";
        textBuyoutAbbr = "G.Chót";
        textTimeAbbr = "T.Gian";

        textHuyHieuStore = "Kho Huy Hiệu";

        msgCausesBreakthroughDesc = "gây ra bộc phá tăng sức mạnh trái ác quỷ lên";
        msgCharacterCalled = "chiêu thức người chơi";
        msgCharacterWord = "nhân vật";
        titleCardAchievement = "Thành Tích Nạp Thẻ";

        textAccumCard = "Tích luỹ nạp";
        textCardReward = "Phần Thưởng Nạp";

        textBy = "Bởi";
        textWantedList = "Danh Sách Lệnh Truy Nã";
        textWantedIssued = "Lệnh Truy Nã Đã Phát";

        // textFirstPage and textLastPage are full sentences for reaching either end of a paged
        // list, unlike textNextPage and textPrevPage, which are button labels.
        textFirstPage = "Bạn đang ở trang đầu tiên";
        textLastPage = "Bạn đang ở trang cuối cùng";

        textIssued = "Đã Phát";
        textClaimed = "Đã Nhận";
        textClaimReward = "Nhận thưởng";
        textEmptyList = "Danh sách trống";

        // Apart from textPet, the order of these string assignments does not matter, since each
        // one sets an independent reference.
        textAccount = "Tài khoản";
        textPassword = "Mật khẩu";
        textDelete = "Xóa";
        textChat = "Chat";
        textClose = "Đóng";
        textLogin = "Đăng nhập";
        textBack = "Trở về";
        textRetry = "Thử lại";
        textExit = "Thoát";
        msgConnectionLost = "Mất kết nối với máy chủ. Vui lòng thử lại.";
        textReceive = "Tiếp";
        textLevelShort = "Lv";
        textRevive = "Hồi sinh";
        textReturnVillage = "Về làng";
        promptReviveChoice = "Bạn muốn hồi phục bằng cách?";
        promptReturnVillage = "Bạn muốn về làng để hồi phục?";
        // The newline splits the label into "Nhận" and "Kinh nghiệm" on two lines.
        textReceiveExp = "Nhận\nKinh nghiệm";
        textCreate = "Tạo";
        textSelect = "Chọn";
        textLoad = "Tải";
        textMenu = "Menu";
        textInventory = "Hành Trang";
        textUse = "Sử dụng";
        textWarFlag = "Đeo cờ chiến";
        textKillItem = "Đồ sát";
        textInfo = "Thông tin";
        textRemoveFlag = "Tháo cờ";
        textDisableKillItem = "Tắt đồ sát";
        textShortcut = "Phím tắt";
        textKeyPrefix = "Phím ";

        textAddPoints = "Cộng điểm";
        textInfoUpper = "Thông Tin";
        textPrice = "Giá:";
        msgEnterPoints = "Nhập số điểm muốn cộng.";
        textAddPoint = "Cộng Điểm";
        textPotential = "Điểm tiềm năng";
        textSkill = "Kỹ Năng";
        msgAddOnePoint = "Bạn muốn cộng 1 điểm vào đây.";
        msgSkillMaxed = "Chiêu thức đã đạt cấp tối đa.";
        textBuy = "Mua";
        msgBuyQuantity = "Bạn muốn mua với số lượng bao nhiêu?";
        msgPleaseWait = "Vui lòng chờ.";
        textSell = "Bán";
        textRemove = "Vứt bỏ";
        // The first %s sits before the newline and the second and third after it, so the line
        // break falls between the first value and the other two.
        msgSellConfirm = "Bạn muốn bán   %s Giá:\n %s %s?";
        msgRemoveConfirm = "Bạn muốn vứt bỏ %s %s?";
        textQuest = "Nhiệm vụ";
        textMainSuffix = " (chính)";
        textSubSuffix = " (phụ)";
        textEquipment = "Trang Bị";
        textGet = "Nhận";
        textReturn = "Trả";
        textCommunicate = "Giao tiếp";
        textCollect = "Thu thập";
        textDemote = "Hạ gục";
        textCancel = "Hủy";
        textDisplay = "Hiển thị";
        textGroupInfo = "Thông tin nhóm";
        textQuestItems = "Vật phẩm nhiệm vụ";
        textGroup = "Nhóm";
        msgInviteGroup = " mời bạn vào nhóm?";
        textAccept = "Chấp nhận";
        textInviteGroup = "Mời vào nhóm";
        textLeave = "Rời";
        textKickGroup = "Kick khỏi nhóm";
        textAddFriend = "Kết bạn";
        textFunctions = "Chức Năng";
        textChatDialog = "Trò chuyện";
        textGuild = "Bang hội";
        textMessageTo = "Tin đến";
        textGuildLeader = "Bang chủ";
        textNotice = "Thông báo";
        textThisItem = "mục này";
        textChange = "Thay đổi";
        msgNoSimilarItem = "Không có trang bị tương tự trong hành trang.";
        textRegister = "Đăng ký";
        msgEmptyNameOrPassword = "Tên và mật khẩu không được để trống.";
        msgEmptyCharName = "Tên nhân vật không thể để trống.";
        textDone = "Xong";

        textSettings = "Cài đặt";
        textPriority = "Ưu tiên";
        textDamage = "Sát thương";
        textMpCost = "Hao tổn MP";
        textTargetCount = "Số mục tiêu";
        textRange = "Phạm vi lan";
        textHealCost = "Hồi chiêu";
        textSkillPlural = "Chiêu thức";
        textAutoHeal = "tự hồi phục";
        textAutoAttack = "Tự động đánh";
        textOn = "Bật ";
        textOff = "Tắt ";

        msgAddFriendList = "muốn thêm bạn vào danh sách bạn bè.";
        msgNoOneInList = "Không có ai trong danh sách.";
        titleFriendList = "Danh sách bạn bè";
        titleBlackList = "Danh sách đen";
        textUpdate = "Cập nhật";
        textNextPage = "Trang sau";
        textPrevPage = "Trang trước";
        textDeleteFriend = "Xóa bạn";

        textEvents = "Sự kiện";
        textFriendRequest = "Lời mời kết bạn";
        textInviteGroupAgain = "Mời vào nhóm";
        textView = "Xem";

        textKeyPress = "Cảm ứng phím";
        textTouchPress = "Cảm ứng chạm";

        textPickUp = "Lấy ra";
        textCutInto = "Cất vào";
        msgCheckingGameData = "Đang kiểm tra dữ liệu trò chơi. Vui lòng chờ.";
        msgNotEnoughEnergy = "không đủ năng lượng";
        msgInventoryFull = "Hành trang đầy";
        msgAutoPickup = "tự nhặt đồ";

        textCompletionLevel = "Mức độ hoàn thành";
        textCompleted = "Đã hoàn thành";
        textRewardColon = "Phần thưởng:";
        textTaskReplyPrefix = "Trả nhiệm vụ: ";
        textDuelInvite = "Lời mời thách đấu";
        textDuel = "Thách đấu";
        // The 1vs1 wording is fixed. The first %s comes before the sentence and the second comes
        // after "Mức cược".
        msgDuelInviteFormat = "%s muốn mời bạn vào 1 trận đấu 1vs1. Mức cược %s.";
        textEffect = "Tác dụng";
        textLearn = "Học";
        textCause = "gây";
        textIn = "trong";

        msgNoServerConnection = "Không thể kết nối với máy chủ. Vui lòng kiểm tra lại mạng di động và kết nối lại.";
        msgFetchDataFailed = "Lấy dữ liệu thất bại vui lòng thử lại.";

        textArea = "Khu";
        textBeri = "Beri";
        textRuby = "Ruby";
        textExtol = "Extol";

        msgEmailOrPhone = "Email hoặc số điện thoại";
        textPasswordAlt = "Mật khẩu";
        textCharName = "Tên nhân vật";

        textReceivedColon = "Nhận được:";
        textRepeat = " (lặp)";
        textNewTask = "Nhiệm vụ mới";
        msgGoMeetForTask = "Hãy đến gặp %s để nhận nhiệm vụ mới.";

        textTaskInfo = "Thông tin nhiệm vụ";
        textTeleport = "Dịch chuyển";
        textWantSell = "Bạn muốn bán ";
        textWhite = "Trắng";
        msgNoWhiteItem = "Bạn không có vật phẩm màu trắng nào trong hành trang.";
        textWhiteGreen = "Trắng-Xanh";
        msgNoWhiteGreenItem = "Bạn không có vật phẩm màu trắng và xanh lá nào trong hành trang.";
        textSellMany = "Bán nhiều";
        textItem = "vật phẩm";
        msgQuitGameQuestion = "Bạn muốn thoát game? Nhân vật của bạn sẽ vẫn tiếp tục luyện tập.";
        msgQuitQuestion = "Bạn muốn thoát khỏi trò chơi?";
        msgDeleteModeQuestion = "Bạn có muốn chuyển sang chế độ xóa nhân vật?";
        textDay = "ngày";
        textHour = "giờ";
        textMinute = "phút";
        msgCharDeleteForever = "nhân vật sẽ bị xóa vĩnh viễn sau";
        msgCharLocked = "nhân vật đang bị khóa, được mở sau";
        textDeleteChar = "Xóa nhân vật";
        textInternalSkill = "Chiêu nội tại";
        textLoadingPrefix = "Đang nạp ";
        msgLoadingData = "Đang nạp dữ liệu.";
        textLogout = "Đăng xuất";
        msgIAmSupport = "tôi là người hỗ trợ";
        textPosition = "Vị trí ";
        textFree = "Tự do";
        textScreen = "Màn hình";
        textEnterGame = "Vào game";
        textChooseSupport = "Chọn hỗ trợ";
        textPotentialUpper = "Tiềm Năng";
        msgNoPotentialLeft = "Bạn không còn điểm tiềm năng?";
        msgLoggingIn = "Đang đăng nhập. Vui lòng chờ.";
        textWorldChannel = "Kênh thế giới";
        textEnterContent = "Nhập nội dung";
        textUpgrade = "Nâng cấp";
        textMaterial = "nguyên liệu";
        textTakeOut = "Lấy ra";
        textPutIn = "Bỏ vào";
        textStrengthen = "Cường Hóa";
        textSplitItem = "Tách vật phẩm";
        textDestroy = "Phá hủy";
        textCombineMaterial = "Ghép Nguyên Liệu";
        
        textCombine = "Ghép";
        msgEnterCombineQty = "Nhập số lượng bạn muốn ghép.";
        textSwitchVirtualKeyboard = "Chuyển sang dùng phím ảo";
        textSwitchTouch = "Chuyển sang dùng chạm";
        msgDisableKillItemStatus = "Tắt trạng thái đồ sát";
        msgKillItemEnabled = "Trạng thái Đồ Sát đã bật";
        textTrade = "Giao Dịch";
        textLock = "Khóa";
        textEnterMoney = "Nhập Tiền";
        textConfirm = "Xác Nhận";
        msgEnterTransferAmount = "Nhập số tiền bạn muốn chuyển";
        textTradeInvite = "Lời mời giao dịch";
        msgInviteTrade = "muốn mời bạn thực hiện một giao dịch.";
        msgEnterTradeQty = "Nhập số lượng bạn muốn giao dịch.";
        msgIAmCarrier = "tôi là người chuyển hàng";
        textTransport = "Vận Chuyển";
        textExchangeItem = "Đổi Hàng";
        textBodyInfo = "Thông tin bản thân";
        textXpColon = "Xp: ";
        msgChooseFriend = "Hãy chọn cho tôi một người bạn nào";
        msgIWillHelp = "Tôi sẽ hỗ trợ cho bạn,lên đường thôi";
        textAll = "Tất cả";
        textChest = "Rương đồ";
        textAutoCut = "Tự động cất";
        msgAutoPutInChest = "Bạn muốn tất cả nguyên liệu và đá khảm tự động được bỏ vào rương mỗi khi về làng?";
        msgCannotChangeInCombat = "Không thể thay đổi trạng thái khi đang bị trọng thương";
        textQuantity = "Số lượng";
        msgSkillSeaOnly = "Kỹ năng này chỉ được sử dụng khi đánh trên biển";
        msgBloodFull = "Bạn đang đầy máu";
        msgEnergyFull = "Bạn đang đầy năng lượng";
        msgLowConfig = "cấu hình thấp";
        msgSkillCastHint = "Thực hiện đúng dãy kỹ năng để đánh thức nhân vật";
        textActiveSkill = "Chiêu chủ động";
        textSupportSkill = "Chiêu hỗ trợ";
        textSeaSkill = "Chiêu trên biển";
        textJobSkill = "Chiêu nghề nghiệp";
        textNewPlayer = "Chơi mới";
        msgLoginAccount = "Đăng nhập\ntài khoản";
        msgRegisterSuccess = "Bạn đã đang ký thành công tài khoản.";
        textGuide = "Hướng Dẫn";
        textSkip = "Bỏ Qua";
        textPirate = "Hải tặc";
        msgHappyGaming = "Chúc bạn chơi game vui vẻ";
        msgLearnGap = "Đến gặp Gap để học";
        textOwned = "Đã sở hữu";
        textCancelNv = "Hủy Nv";
        textEquipped = "Đã trang bị";
        textNewSkill = "Chiêu thức mới";
        textItemWord = "món";
        // Ends with "vào" and a trailing space, so the name of whatever receives the points is
        // appended directly.
        msgEnterPotentialAmount = "Bạn muốn cộng bao nhiêu điểm tiềm năng vào ";
        textExpand = "Mở rộng";
        textTakeAllMaterial = "Lấy hết nguyên liệu";
        textTakeAllStone = "Lấy hết đá khảm";
        textCutAllMaterial = "Cất hết nguyên liệu";
        textCutAllStone = "Cất hết đá khảm";
        // msgTakeOutAmount and msgCutIntoAmount both end with a space so an item name can follow
        // them.
        msgTakeOutAmount = "Bạn muốn lấy ra bao nhiêu ";
        msgEnterQuantity = "Nhập số lượng.";
        msgCutIntoAmount = "Bạn muốn cất vào bao nhieu ";

        // PvP
        textSearch = "Tìm kiếm";
        textReady = "Sẵn sàng";
        textCancelSearch = "Hủy tìm";
        msgPvpWelcome = "Chào mừng bạn tham gia vào đấu trường PvP.";
        msgSearchingOpponent = "Đang tìm kiếm đối thủ";
        // The 30-second figure is written into this text and is not derived from any value in this
        // class.
        msgReadyCountdown = "Bạn có 30s để sẵn sàng.\nThời gian còn lại là: ";
        msgCancelledSearch = "Bạn vừa hủy quá trình tìm kiếm đối thủ.";
        textPvpPoints = "Điểm PvP: ";
        textWinLose = "Thắng/thua: ";
        msgWaitOpponent = "Hãy chờ đối thủ sẵn sàng.";
        msgOpponentReady = "Đối thủ đã sẵn sàng.\nThời gian còn lại là:";
        msgEnteringMatch = "Đang vào trận đấu.";
        msgNoItemToUpgrade = "Bạn chưa bỏ vật phẩm muốn nâng cấp vào.";
        textBuyPrefix = "Bạn muốn mua ";
        textAttackColon = "Đánh: ";
        textSupportColon = "Hỗ trợ: ";
        msgNoSupportSkill = "Chưa học chiêu hỗ trợ";
        textInternalGroupPoints = "Điểm nội tại nhóm";
        // Starts with a space so it follows a name or number directly.
        textLevelUp = " Lên cấp";
        textSupport = "Hỗ trợ";
        textHomePage = "Trang chủ";
        textForum = "Diễn đàn";
        textChangePassword = "Đổi mật khẩu";
        textForgotPassword = "Quên mật khẩu";
        msgWantJoinParty = " muốn vào party của bạn.";
        textJoinGroup = "Vào nhóm";
        textAdminTest = "Admin Test";
        textInspect = "Khảm";
        textHole = "Đục lỗ";
        msgNoItemPut = "Bạn chưa bỏ vật phẩm vào.";
        msgNoStoneInspect = "Bạn chưa bỏ đá muốn khảm vào.";
        textInspectItem = "Khảm vật phẩm";
        textHoleItem = "Đục lỗ vật phẩm";
        textSplitStone = "Tách đá";
        textTakeStoneInspect = "Lấy đá khảm";
        textCombineStone = "Ghép đá khảm";
        textOpenNext = "Mở tiếp";
        textMergeStone = "Ghép đá";
        textPlayNext = "Chơi tiếp";
        textTopUp = "Nạp Thẻ";
        msgSendingTopUp = "Đang gởi thông tin nạp thẻ.Vui lòng chờ.";
        msgQuitToLogin = "Bạn muốn thoát game và trở về màn hình đăng nhập?";
        textLocked = "Đã khóa";
        msgNoCombineQty = "Bạn chưa nhập số lượng muốn ghép.";
        textCombineNext = "Ghép tiếp";
        textSound = "Âm thanh";
        textBgMusic = "Nhạc nền";
        textEffects = "Hiệu ứng";
        textTakeOff = "Tháo ra";
        textList = "Danh Sách";
        textAutoRevive = "Tự dùng hồi sinh";
        msgAutoReviveOn = "Tự động hồi sinh đang bật";
        msgUseReviveItem = "Sử dụng vật phẩm hồi sinh khi chết.";
        msgRedLineFailed = "Vượt RedLine thất bại";
        msgRedLinePassed = "Đã vượt qua được RedLine";
        textEvilActive = "Chiêu ác quỷ chủ động";
        textEvilInternal = "Chiêu ác quỷ nội tại";
        textEvilSupport = "Chiêu ác quỷ hổ trợ";
        textStart = "Bắt đầu";
        textChooseFlag = "Chọn cờ";
        textClearMemory = "Xóa bộ nhớ";
        msgMemoryCleared = "Bộ nhớ tạm sẽ được xóa. Vui lòng khởi động lại game.";
        msgCannotConnect = "Không thể kết nối. Chạm lên màn hình để thử lại.";

        textGang = "Băng";
        textBrothers = "Anh em";
        textMinutesAgo = " phút trước";
        textHours = " giờ";
        textCaptain = "Thuyền trưởng";
        textViceCaptain = "Thuyền phó";
        textNavigator = "Hoa tiêu";
        textCrew = "Thuyền viên";
        textGift = "Tặng quà";
        textTask = "Nhiệm vụ";
        textLevelAlt = "Cấp độ";
        textExpel = "Trục xuất";
        textGiftPack = "Tặng quà";
        textRank = "Phong chức";
        textLeaveCrew = "Rời băng";
        textYouWant = "Bạn muốn ";
        msgLeaveCrewQuestion = "rời khỏi băng?";
        textStats = "Chỉ Số";
        msgEnterCrewAnnounce = "Nhập vào câu thông báo băng mới.";
        textCrewAnnounce = "Thông Báo Bang";
        textRefuse = "Từ chối";
        msgWantJoinCrew = " muốn xin gia nhập Băng hải tặc của bạn?";
        textContribute = "Đóng góp";
        textChooseWord = "Bạn muốn chọn ";
        msgChooseCrewFlag = " làm cờ hiệu cho Băng của mình?";
        textInviteCrew = "Mời vào Băng";
        textJoinCrew = "Xin vào Băng";
        textInviteCrewTitle = "Lời mời vào Băng";
        msgInviteCrew = " muốn mời bạn vào Băng.";
        textTransform = "Chuyển hóa";
        textStrengthenTransform = "Chuyển Cường Hóa";
        textRatio = "Tỉ lệ: ";
        // Ends with a trailing space so the fee can be appended after it; the count of two items
        // is part of the wording, not a parameter.
        msgStrengthenTwoItems = "Bạn muốn thực hiện chuyển số cường hóa 2 món đồ với mức phí là ";
        msgNeedAutoAttack = "Bạn cần cài đặt tự động đánh trước";
        textCrewSuffix = " (băng)";
        textLevelUpgrade = "Nâng cấp";
        textYesterday = "ngày trước";
        textOneWeekAgo = "1 tuần trước";
        textYou = "Bạn";
        textCrewStorage = "Kho băng";
        textReincarnate = "Trùng sinh";
        textReincarnateColon = "Trùng sinh: ";
        textNotification = "Thông báo";
        textHaHa = "Ha ha";
        msgUnder18 = "Dưới 18 tuổi chỉ có thể chơi 180 phút 1 ngày.";
        textReceiveGift = "Nhận quà";
        textReceived = "Đã nhận";
        textFinishedAchieve = "Thành tích cuối";
        textNotSold = "Chưa bán";
        textShowName = "hiển thị tên";
        textPageLabel = "Trang ";
        msgPlayersWaiting = " người ở phòng chờ.";
        textShowNone = "hiển thị nón";
        textWeaponFashion = "vũ khí thời trang";
        textPageWord = "Trang";
        msgNoData = "Chưa có dữ liệu";
        textReceiveBack = "Nhận về";
        textStopSelling = "Dừng bán";
        textWeaponOutfit = "Vũ khí - Nón";
        textOutfit = "Trang phục";
        textJewelry = "Trang sức";
        textMaterialCategory = "Nguyên Liệu";
        textItemCategory = "Vật Phẩm";
        textStrengthenEvil = "Cường hóa Ác quỷ";
        textStrengthenSkill = "Cường Hóa Kỹ Năng";
        textShop = "Cửa hàng";
        textCurrent = "hiện tại";
        textTopRank = "Phó Bảng";
        textMaxLabel = "Max";
        textMaxLevel = "Cấp độ tối đa";
        textEvilLevel = "Cấp ác quỷ: ";
        textDecorate = "Trang trí";
        textExchange = "Đổi quà";
        textCheck = "Kiểm tra";
        textGiftOffer = "Quà tặng";
        msgPlay180 = "Chơi quá 180 phút mỗi ngày sẽ hại cho sức khỏe.";
        msgPassedMountain = "Đã vượt qua thác lên trời";
        msgMountainFailed = "Vượt thác thất bại";
        msgSearchingForOpponent = "Đang tìm kiếm đối thủ cho bạn";
        msgInMatch = "Đang vào trận đấu";
        msgPressSearch = "Nhấn tìm kiếm khi đã sẵn sàng";
        textOpen = "Mở";
        textTaskTitle = "Nhiệm Vụ";
        textWanted = "WANTED";
        msgNoMonsterNearby = "Không có quái vật sự kiện nào ở gần bạn và chỉ nó thể ném cầu khi gán vào thanh kỹ năng.";
        // Ends with a trailing space so the required level number is appended after it.
        msgSkillLevelInsufficient = "1 Cấp độ của cậu hiện tại không đủ. Hãy quay lại đây khi đạt cấp độ ";
        textScene = "cảnh nền";
        textSv = "Sv";
        textChangeItem = "Đổi đồ";
        msgNoWeaponForSkill = "Bạn chưa xét bộ trang bị nào cho chức năng này cả.";
        msgChangeDone = " thay đổi hoàn tất.";
        msgSetupDone = " thiết lập hoàn tất.";
        textQuickCheck = "Xét nhanh";
        textNaturalMaterial = "Nguyên liệu";
        textInspectStone = "Đá khảm";
        textBoth = "Cả hai";
        textQuickChat = "Chat nhanh";
        textSystem = "Hệ thống";
        // Ends with ": " so a time of reconnection can be appended.
        msgDisconnectedAutoLogin = "Bạn đã mất kết nối với máy chủ và hệ thống đã tự đăng nhập lại lúc: ";
        textActivity = "Hoạt động: ";
        textProficiency = "Thông Thạo";

        textFanpage = "Fanpage";
        textHoanMy = "Hoàn mỹ";
        textHoanMyCap = "Hoàn Mỹ";
        msgNoHeartStone = "Bạn chưa bỏ hải thạch vào.";
        textAuthor = "Chế tác: ";
        textStrike = "Kích";
        textHiddenStrike = "Kích Dòng Ẩn";
        textTreasure = "Kho Báu";
        textGruu = "Gruuừ..ừ ..ừ ...";
        textGauGau = "Gâu gâu gâu";
        textDock = "Đập";
        textCraftSkill = "Cộng Chế Tác";
        textRemoveSkill = "Trừ chế tác: ";
        textSocial = "Giao hữu";
        textUpgradeHigh = "Siêu hạng";
        msgDuelFee = "%s thách đấu bạn vào 1 trận đấu 1vs1. Phí %s ruby cho thông báo người thua chịu.";
        textSuperUpgradeStone = "Đá Siêu Cấp";
        textSuperStone = "Đá siêu cấp";
        textMaterialStone = "Đá nguyên liệu";
        textDuelHeading = "Thách đấu";
        textGangDuel = "Thách đấu Băng";
        textDuelList = "Danh sách đấu";
        textSort = "Sắp xếp";
        textPositionAlt = "Vị trí ";
        msgNeedStonesForSuper = "Cần có đủ đá muốn đập siêu cấp và đá nguyên liệu để thực hiện thao tác này.";
        // Starts with a space so a gang name can be placed before it, and the 10 ruby fee is
        // literal text here.
        msgGangDuelFee = " muốn thách đấu với băng của bạn. Phí 10 ruby để thông báo đội thua trả.";
        textCombineItem = "Ghép đồ";
        textCombineEquip = "Ghép trang bị";
        textShowSupport = "hiển thị bổ trợ";
        textTaiThe = "tai thỏ";
        msgFeatureInProgress = "Chức năng đang xây dựng";

        textRankAlloc = "Rớt cấp: ";
        textSuperStrengthen = "Siêu Cường Hóa";
        textDialStrengthen = "Cường Hóa DIAL";
        textStrengthenPlus = "Cường hóa +";
        msgChooseConfigQuestion = "Vui lòng lựa chọn cấu hình phù hợp?";
        msgConfigNote = "(Đề xuất Rất thấp cho Iphone 4 về trước. Thấp cho Iphone 6 về trước.)";
        textLow = "Thấp";
        textVeryLow = "Rất thấp";
        textHigh = "Cao";
        textInfoSep = "--- Thông tin ---";
        textFullSet = "--- Đủ bộ ---";
        textStatusSep = "--- Chỉ số ";
        textKhamSep = "--- Đá Khảm ---";
        textSellBery = "Bán Bery";
        msgSellBeriQuestion = "Bạn muốn bán bao nhiêu triệu beri?";
        textAddWord = "Cộng ";
        msgNewCompareFeature = "Chức năng mới giúp bạn so sánh chỉ số món đồ này với trang bị đang mặc nếu cùng cấp cường hóa.";
        textClearMemo = "Xóa ghi nhớ";
        msgNaturalSellHint = "Với nguyên liệu và vật phẩm hãy nhận về túi đồ rồi bán lên từ đó.";
        msgBlockInvites = "Chặn lời mời";
        msgBlockingMessages = "Bạn đang bật chặn tin nhắn từ người lạ.";
        msgChooseTakeFrom = "Bạn muốn chọn lấy %s từ %s?";
        msgNoBoxItemChosen = "Bạn chưa chọn món nào cả từ hộp quà.";
        textLevelBracket = " Bậc ";
        textSuperBoss = "Siêu trùm";
        // Five lines separated by \n. It contains literal % signs, so it has to be shown as plain
        // text: passed as a format pattern, a sequence such as "% m" would be read as a
        // conversion.
        msgIncreaseStats = "Tăng 1 trong 3 chỉ số\n +5% máu\n +3% né đòn\n +20 máu hồi\n(chat 'super' để thay đổi tóc)";
        textRubyGift = "Tặng Ruby";
        textGiftBox = "Rương quà";
        textOpenVerb = "Mổ";
        textStandard = " Chuẩn";
        // Indices 0 to 3 are modes and 4 to 10 are colours, so colour number n, for n from 1 to 7,
        // sits at index n + 3; the first colour is at index 4.
        arrayFightTypes = new String[]{"Đồ sát", "Sát nhân", "Đấu trường",
            "Chiến đấu", "Đỏ", "Lục", "Lam", "Vàng", "Tím", "Cam", "Hồng"};
        arrayKeyLabels = new String[]{"Q", "W", "E", "R", "T", "Y"};
        arrayStatNames = new String[]{"Sức Mạnh", "Phòng thủ", "Thể Lực",
            "Tinh Thần", "Nhanh Nhẹn"};
        arrayCombatRoles = new String[]{"Tất cả", "Võ sĩ", "Kiếm khách",
            "Đầu bếp", "Hoa tiêu", "Xạ thủ"};
        String[][] characterNames = {new String[0],
                                    ((new String[]{"Luffy 1", "Luffy 2"})),
                                    ((new String[]{"Zoro 1", "Zoro 2"})),
                                    ((new String[]{"Sanji 1", "Sanji 2"})),
                                    ((new String[]{"Nami 1", "Nami 2"})),
                                    ((new String[]{"Ussop 1", "Usoop 2"}))};
        String[] typeLabels = {"Kiểu 1", "Kiểu 2"};
        arrayStatKeys = new String[]{"Att", "Magic", "Def", "Cri", "Cri.D",
            "Eva"};
        // Index 4 names sea attacks, the same kind that msgSkillSeaOnly and textSeaSkill refer to.
        arrayAttackTypes = new String[]{"Không xác định", "Tấn công",
            "Hỗ trợ", "Nội tại", "Tấn công trên biển", "Lỗi type=4"};
        arrayScopes = new String[]{"tất cả", "Bản thân", "mình + bạn",
            "đối thủ"};
        arrayItemKinds = new String[]{"Vật phẩm", "Dược Phẩm", "Vàng"};
        arrayStatusEffects = new String[]{"Không có gì", "Choáng",
            "Chảy máu", "Giảm công", "Giảm thủ", "Hoa mắt", "Điện giật",
            "Lửa cháy", "Trói chân", "Hút năng lượng", "Trúng độc"};
        // Index 0 is the empty string, not null, so reading it gives blank text rather than a
        // NullPointerException on use.
        arrayTutorialTexts = new String[]{
            "",
            "Võ Sĩ chỉ dành cho những người có thể lực và sức mạnh từ đôi tay là vô hạn.",
            "Kiếm Khách không đơn giản là người biết dùng kiếm mà còn phải hiểu về nó.",
            "Đầu Bếp trên thuyền hải tặc có gì đặt biệt à... cứ nhìn vũ khí của ta thì biết.",
            "Hoa Tiêu là công việc không chỉ biết mà còn phải điều khiển được thời tiết nữa.",
            "Xạ Thủ người anh hùng của biển cả chính là ta, khẩu súng này chính là niềm tự hào của ta."};
        arrayStrengthenHints = new String[]{"Nguyên liệu cường hóa",
            "Đá nguyên liệu thô", "Tăng 50% cường hóa thành công ",
            "Bảo hiểm cường hóa", "Tăng 100% cường hóa thành công"};
        arrayGangLabels = new String[]{"Tên băng: ",
            "Thuyền trưởng: ", "Cờ hiệu: ", "Cấp độ: ",
            "Th/viên: ", "Hạng: ", "Ruby: ",
            "Thông Báo"};
        // textPet is read here, so its current value becomes element 15; reassigning textPet later
        // does not change this array.
        arrayMenuLabels = new String[]{"Danh sách", "Kẻ thù", "Cài đặt",
            "Chọn cờ", "Đồ sát", "Cảm ứng", "Nhóm",
            "Chat nhanh", "Thoát", "Loa", "Bang hội",
            "Nạp thẻ", "Đổi đồ", "Đấu giá",
            "Sư đồ", textPet};
        String[] shipRoles = {"Thuyền Trưởng", "Thuyền Phó", "Hoa Tiêu"};
        // Several entries name specific keys, such as *, #, 0 and 2, 4, 6, 8 for movement. Each
        // such key entry is followed by its touch counterpart for the same action.
        arrayTutorialHints = new String[]{
            "Chào mừng đến với Hải tặc tí hon.\nMọi ý kiến đóng góp xin đăng tại diễn đàn forum.example",
            "Nếu bạn là 1 người mới hãy chọn Hướng Dẫn để chúng tôi có thể giúp bạn, nếu không bạn có thể chọn Bỏ Qua",
            "Đây là phần hiển thị máu , năng lượng và cấp độ",
            "Các kỹ năng của bạn sẽ được hiển thị ở đây",
            "Bấm phím tương ứng để dùng", "Chạm vào để dùng",
            "Bấm các phím điều hướng hoặc 2,4,6,8 để di chuyển",
            "Chạm vào đây nếu bạn muốn di chuyển",
            "Nếu bạn muốn di chuyển đến đâu cứ chạm vào đó",
            "Bạn sẽ đổi mục tiêu khi bấm phím trái",
            "Bạn sẽ đổi mục tiêu khi chạm vào đây",
            "Muốn giao tiếp với ai hay đánh con quái nào bạn chỉ cần chạm vào đó",
            "Muốn trò chuyện với những người xung quanh thì bạn hãy nhấn dấu *",
            "Muốn trò chuyện với những người xung quanh thì bạn hãy chạm vào đây",
            "Bạn vừa có 1 tin nhắn hãy mở ra xem ai đã gởi bằng cách nhấn #",
            "Bạn vừa có 1 tin nhắn hãy mở ra xem ai đã gởi bằng cách chạm vào đây",
            "Đây là nơi hiển thị thông tin mục tiêu của bạn",
            "Bạn có đến 2 thanh kỹ năng hãy chuyển đổi qua lại bằng phím 0",
            "Bạn có đến 2 thanh kỹ năng hãy chuyển đổi qua lại bằng cách chạm vào đây",
            "chuyển mục tiêu vào vật phẩm để nhặt nó",
            "Chạm vào vật phẩm để nhặt nó",
            "Vật phẩm nhặt được sẽ vào hành trang.Khi cần mở hành trang bạn hãy bấm phím trái",
            "Vật phẩm nhặt được sẽ vào hành trang.Khi cần mở hành trang bạn hãy chạm vào đây",
            "Đây là hành trang của bạn. Nếu muốn dùng 1 món đồ nào đó hãy chọn nó và sử dụng.",
            "Các món có số lượng bạn còn có thể gán vào 1 ô kỹ năng để có thể dùng nhanh đấy.",
            "Tiếp theo là mục trang bị, nơi hiển thị những thứ bạn mang trên mình.",
            "Bạn có thể thay thế 1 món bất kỳ bằng cách chọn vào nó.",
            "Giờ thì hãy chạy 1 mạch vào làng để gặp trưởng làng nào.",
            "Những người có dấu ! nghĩa là họ có nhiệm vụ giao cho bạn hãy gặp họ để nhận.",
            "Mở lại hành trang để xem thông tin nhiệm vụ",
            "Đây là nơi hiển thị các nhiệm vụ cũng như thông tin chi tiết nhất về các nhiệm vụ đó.",
            "Giờ thì hãy thực hiện nhiệm vụ nào.",
            "Bạn vừa lên cấp và sức mạnh vừa tăng lên đáng kể rồi đấy.Vào lại hành trang xem ta đã mạnh thế nào rồi.",
            "Mục này chính là kỹ năng giúp bạn có thể biết mọi thứ về chiêu thức của mình.",
            "Đối với các chiêu thức kích hoạt bạn có thể gán chúng vào thanh kỹ năng để dùng nhanh.",
            "Ra ngoài thử xem kỹ năng chúng ta tới đâu rồi nào.",
            "Phần này dùng để hiển thị thông tin chi tiết và tiềm năng của bạn.",
            "Thanh bên trái chính là mọi thứ về thông tin của bạn.",
            "Thanh bên phải hiển thị phần tiềm năng cũng như cộng điểm mỗi khi bạn lên cấp",
            "Bạn đang còn khá nhiều điểm đấy hãy cộng vào thử xem",
            "Mục cài đặt này có rất nhiều tính năng cần thiết trong trò chơi đấy",
            "Chạm vào đây để hiện các chức năng khác trong trò chơi",
            "Chức năng Giao dịch với người chơi khác vừa được mở. Khi cần giao dịch với người khác hãy giao tiếp với họ và chọn giao dịch.",
            "Giờ thì bạn đã có thể thực hiện chức năng cường hóa. Hãy đến gặp NPC Johny để tăng sức mạnh cho bản thân.",
            "Bản đồ săn Boss đã mở. Hãy đến gặp NPC Yoshaku để thử sức nào."};
        // Row lengths differ (4, 4 and 2), so code must use each row's own length rather than a
        // fixed width.
        arrayPickupOptions = new String[][]{{"Nhặt tất cả vật phẩm",
                "Nhặt vật phẩm tím trở lên",
                "Nhặt vật phẩm cam trở lên", "Không nhặt vật phẩm"},
                {"Nhặt tất cả dược phẩm",
                    "Chỉ nhặt dược phẩm máu",
                    "chỉ nhặt dược phẩm năng lượng",
                    "không nhặt dược phẩm"},
                {"Nhặt tất cả vàng", "Không nhặt vàng"}};
        arrayHpRules = new String[]{"Dùng khi máu dưới ",
            "Dùng khi năng lượng dưới ",
            "Ưu tiên dùng dược phẩm nhỏ",
            "Ưu tiên dùng dược phẩm lớn"};
        arraySkillRules = new String[]{"Tất cả chiêu thức", "Chỉ chiêu cơ bản",
            "Không tự động"};
        arrayAutoAttackRules = new String[]{"Đánh tất cả chiêu thức",
            "Chỉ đánh chiêu ", "Không tự động đánh",
            "Không dùng chiêu ", "Tự động dùng chiêu "};
        arrayResourceFolders = new String[]{"bg", "Hình nền", "big",
            "Nhân vật", "eff", "Hiệu ứng", "interface",
            "Giao diện", "map", "Địa hình", "mfont",
            "Font chữ", "point", "Giao diện cảm ứng",
            "hinhkhonglo", "Khổng lồ"};
        arraySerialLabels = new String[]{"Số Serial", "Mã Thẻ"};
        arrayRegistrationLabels = new String[]{"Họ và tên",
            "Năm sinh(ngày.tháng.năm)",
            "Địa chỉ thường trú", "Chứng minh nhân dân",
            "Ngày cấp(ngày.tháng.năm)", "Nơi cấp",
            "Số điện thoại/Email"};
        arrayRegistrationSample = new String[]{"Nguyễn Văn A",
            "01.01.1990", "Bình Chánh Tp Hồ Chí Minh",
            "024024024", "10.10.2010", "Tp Hồ Chí Minh",
            "0909123456"};
        String[] contactHints = {"email/số điện thoại",
            "từ 6 đến 12 ký tự"};
        arrayTradeStatus = new String[]{"Chờ giao dịch", "Đang rao bán",
            "Đã bán", "Hết hạn", "Đã mua"};
        arrayGoldSets = new String[]{"Bộ trang bị vàng", "Bộ trang bị đỏ"};
        arrayDefenseSkills = new String[]{"Phòng thủ trụ trên",
            "Phòng thủ trụ giữa", "Phòng thủ trụ dưới",
            "Tập trung phòng thủ", "Tấn công trụ trên",
            "Tấn công trụ chính", "Tấn công trụ dưới",
            "Tổng tấn công", "Tâp trung ăn bùa"};
        arrayAnnouncements = new String[]{"Phó bản Nami nào",
            "Vượt liên ải nào anh em", "Ai săn trùm không",
            "1 vé Mr3 nha", "Cần vào băng", "Băng tuyển thành viên",
            "Cho vào nhóm với", "Ai giao dịch không"};
        // The first five ranges are each 8 levels wide and step down by 2, from "22 -> 30" to "14
        // -> 22". Then comes "1 -> 5", and the last entry is a single space.
        arrayLevelRanges = new String[]{"22 -> 30", "20 -> 28",
            "18 -> 26", "16 -> 24", "14 -> 22", "1 -> 5", " "};
        // The last entry starts with four spaces and no dash, so it reads as the second line of
        // the entry before it, giving five bullets over six lines.
        arrayEquipBonuses = new String[]{"  - Giảm né đối thủ 5%",
            "  - Giảm p/đ đối thủ 5%", "  - Giảm c/m,x/g đối thủ 5%",
            "  - Nhận từ chối tử thần",
            "  - Tăng chỉ số trên lên 60%", "    Sát thương chuẩn 10%"};
        String[] tierLabels = {"", "Sơ cấp 70%", "Trung cấp 50%",
            "Cao cấp 30%", ""};
        // Each of the six hints names the place to go, lists features on separate \n lines, and
        // ends with the same pointer to the guide board.
        arrayLocationHints = new String[]{"Gợi ý tân thủ đến Thị trấn vỏ sò\n Phụ bản săn trùm\n Vận hàng\n Nhiệm vụ hằng ngày\n Khóa bảo vệ\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
            "Gợi ý tân thủ đến Thị trấn Orang\n Cường hóa trang bị\n Vòng quay may mắn\n Thách đấu\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
            "Gợi ý tân thủ đến Làng Sirup\n Cường hóa ác quỷ\n Chiếm đảo\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
            "Gợi ý đến Nhà hàng Barati\n Băng hải tặc\n Phụ bản băng\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
            "Gợi ý đến làng hạt dẻ\n Phụ bản bảo vệ kho báu Namie\n Siêu trùm\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
            "Gợi ý đến Thị trấn khởi đầu\n Lệnh truy nã\n Siêu trùm\n Thách đấu\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)"};
        arrayBlockOptions = new String[]{"Chặn tất cả", "Người lạ nhắn tin",
            "Mời kết bạn", "Mời vào nhóm", "Mời giao dịch",
            "Mời thách đấu", "Hiển thị lại"};
        arrayBlockDescriptions = new String[]{"Chặn tất cả mọi giao tiếp kể cả bạn bè",
            "Chỉ có bạn bè mới có thể nhắn tin",
            "Bỏ qua lời mời kết bạn", "Bỏ qua lời mời vào nhóm",
            "Bỏ qua lời mời giao dịch",
            "Bỏ qua lời mời thách đấu",
            "Hiển thị bảng này khi chạy lại game"};
        // Entries 1 to 5 start and end with a space so they sit between a player name and the text
        // that follows. Entries 0 and 6 are empty, matching the first and last options of
        // arrayBlockOptions, which describe no incoming action.
        arrayChatActionVerbs = new String[]{"", " nhắn tin cho bạn ", " gởi lời mời kết bạn ",
            " mời bạn vào nhóm ", " muốn giao dịch với bạn ",
            " thách đấu với bạn ", ""};
    }

    /**
     * Sets the string fields and all 32 arrays to null, so later reads get null until initTexts
     * runs again. In Java, concatenating a null field puts the letters "null" into the result, and
     * calling a method on it throws NullPointerException.
     */
    public static void clears() {
        textAccount = null;
        textPassword = null;
        textDelete = null;
        textChat = null;
        textClose = null;
        textLogin = null;
        textBack = null;
        textRetry = null;
        textExit = null;
        msgConnectionLost = null;
        textReceive = null;
        textLevelShort = null;
        textRevive = null;
        textReturnVillage = null;
        promptReviveChoice = null;
        promptReturnVillage = null;
        textReceiveExp = null;
        textCreate = null;
        textSelect = null;
        textLoad = null;
        textMenu = null;
        textInventory = null;
        textUse = null;
        textWarFlag = null;
        textKillItem = null;
        textInfo = null;
        textRemoveFlag = null;
        textDisableKillItem = null;
        textShortcut = null;
        textKeyPrefix = null;
        textAddPoints = null;
        textInfoUpper = null;
        textPrice = null;
        msgEnterPoints = null;
        textAddPoint = null;
        textPotential = null;
        textSkill = null;
        msgAddOnePoint = null;
        msgSkillMaxed = null;
        textBuy = null;
        msgBuyQuantity = null;
        msgPleaseWait = null;
        textSell = null;
        textRemove = null;
        msgSellConfirm = null;
        msgRemoveConfirm = null;
        textQuest = null;
        textMainSuffix = null;
        textSubSuffix = null;
        textEquipment = null;
        textGet = null;
        textReturn = null;
        textCommunicate = null;
        textCollect = null;
        textDemote = null;
        textCancel = null;
        textDisplay = null;
        textGroupInfo = null;
        textQuestItems = null;
        textGroup = null;
        msgInviteGroup = null;
        textAccept = null;
        textInviteGroup = null;
        textLeave = null;
        textKickGroup = null;
        textAddFriend = null;
        textFunctions = null;
        textChatDialog = null;
        textGuild = null;
        textMessageTo = null;
        textGuildLeader = null;
        textNotice = null;
        textThisItem = null;
        textChange = null;
        msgNoSimilarItem = null;
        textRegister = null;
        msgEmptyNameOrPassword = null;
        msgEmptyCharName = null;
        textDone = null;
        textSettings = null;
        textPriority = null;
        textDamage = null;
        textMpCost = null;
        textTargetCount = null;
        textRange = null;
        textHealCost = null;
        textSkillPlural = null;
        textAutoHeal = null;
        textAutoAttack = null;
        textOn = null;
        textOff = null;
        msgAddFriendList = null;
        msgNoOneInList = null;
        titleFriendList = null;
        titleBlackList = null;
        textUpdate = null;
        textNextPage = null;
        textPrevPage = null;
        textDeleteFriend = null;
        textEvents = null;
        textFriendRequest = null;
        textInviteGroupAgain = null;
        textView = null;
        textKeyPress = null;
        textTouchPress = null;
        textPickUp = null;
        textCutInto = null;
        msgCheckingGameData = null;
        msgNotEnoughEnergy = null;
        msgInventoryFull = null;
        msgAutoPickup = null;
        textCompletionLevel = null;
        textCompleted = null;
        textRewardColon = null;
        textTaskReplyPrefix = null;
        textDuelInvite = null;
        textDuel = null;
        msgDuelInviteFormat = null;
        textEffect = null;
        textLearn = null;
        textCause = null;
        textIn = null;
        msgNoServerConnection = null;
        msgFetchDataFailed = null;
        textArea = null;
        textBeri = null;
        textRuby = null;
        msgEmailOrPhone = null;
        textPasswordAlt = null;
        textCharName = null;
        textReceivedColon = null;
        textRepeat = null;
        textNewTask = null;
        msgGoMeetForTask = null;
        textTaskInfo = null;
        textTeleport = null;
        textWantSell = null;
        textWhite = null;
        msgNoWhiteItem = null;
        textWhiteGreen = null;
        msgNoWhiteGreenItem = null;
        textSellMany = null;
        textItem = null;
        msgQuitGameQuestion = null;
        msgQuitQuestion = null;
        msgDeleteModeQuestion = null;
        textDay = null;
        textHour = null;
        textMinute = null;
        msgCharDeleteForever = null;
        msgCharLocked = null;
        textDeleteChar = null;
        textInternalSkill = null;
        textLoadingPrefix = null;
        msgLoadingData = null;
        textLogout = null;
        msgIAmSupport = null;
        textPosition = null;
        textFree = null;
        textScreen = null;
        textEnterGame = null;
        textChooseSupport = null;
        textPotentialUpper = null;
        msgNoPotentialLeft = null;
        msgLoggingIn = null;
        textWorldChannel = null;
        textEnterContent = null;
        textUpgrade = null;
        textMaterial = null;
        textTakeOut = null;
        textPutIn = null;
        textStrengthen = null;
        textSplitItem = null;
        textDestroy = null;
        textCombineMaterial = null;
        textCombine = null;
        msgEnterCombineQty = null;
        textSwitchVirtualKeyboard = null;
        textSwitchTouch = null;
        msgDisableKillItemStatus = null;
        msgKillItemEnabled = null;
        textTrade = null;
        textLock = null;
        textEnterMoney = null;
        textConfirm = null;
        msgEnterTransferAmount = null;
        textTradeInvite = null;
        msgInviteTrade = null;
        msgEnterTradeQty = null;
        msgIAmCarrier = null;
        textTransport = null;
        textExchangeItem = null;
        textBodyInfo = null;
        textXpColon = null;
        msgChooseFriend = null;
        msgIWillHelp = null;
        textAll = null;
        textChest = null;
        textAutoCut = null;
        msgAutoPutInChest = null;
        msgCannotChangeInCombat = null;
        textQuantity = null;
        msgSkillSeaOnly = null;
        msgBloodFull = null;
        msgEnergyFull = null;
        msgLowConfig = null;
        msgSkillCastHint = null;
        textActiveSkill = null;
        textSupportSkill = null;
        textSeaSkill = null;
        textJobSkill = null;
        textNewPlayer = null;
        msgLoginAccount = null;
        msgRegisterSuccess = null;
        textGuide = null;
        textSkip = null;
        textPirate = null;
        msgHappyGaming = null;
        msgLearnGap = null;
        textOwned = null;
        textCancelNv = null;
        textEquipped = null;
        textNewSkill = null;
        textItemWord = null;
        msgEnterPotentialAmount = null;
        textExpand = null;
        textTakeAllMaterial = null;
        textTakeAllStone = null;
        textCutAllMaterial = null;
        textCutAllStone = null;
        msgTakeOutAmount = null;
        msgEnterQuantity = null;
        msgCutIntoAmount = null;
        textSearch = null;
        textReady = null;
        textCancelSearch = null;
        msgPvpWelcome = null;
        msgSearchingOpponent = null;
        msgReadyCountdown = null;
        msgCancelledSearch = null;
        textPvpPoints = null;
        textWinLose = null;
        msgWaitOpponent = null;
        msgOpponentReady = null;
        msgEnteringMatch = null;
        msgNoItemToUpgrade = null;
        textBuyPrefix = null;
        textAttackColon = null;
        textSupportColon = null;
        msgNoSupportSkill = null;
        textInternalGroupPoints = null;
        textLevelUp = null;
        textSupport = null;
        textHomePage = null;
        textForum = null;
        textChangePassword = null;
        textForgotPassword = null;
        msgWantJoinParty = null;
        textJoinGroup = null;
        textAdminTest = null;
        textInspect = null;
        textHole = null;
        msgNoItemPut = null;
        msgNoStoneInspect = null;
        textInspectItem = null;
        textHoleItem = null;
        textSplitStone = null;
        textTakeStoneInspect = null;
        textCombineStone = null;
        textOpenNext = null;
        textMergeStone = null;
        textPlayNext = null;
        textTopUp = null;
        msgSendingTopUp = null;
        msgQuitToLogin = null;
        textLocked = null;
        msgNoCombineQty = null;
        textCombineNext = null;
        textSound = null;
        textBgMusic = null;
        textEffects = null;
        textTakeOff = null;
        textList = null;
        textAutoRevive = null;
        msgAutoReviveOn = null;
        msgUseReviveItem = null;
        msgRedLineFailed = null;
        msgRedLinePassed = null;
        textEvilActive = null;
        textEvilInternal = null;
        textEvilSupport = null;
        textStart = null;
        textChooseFlag = null;
        textClearMemory = null;
        msgMemoryCleared = null;
        msgCannotConnect = null;
        textGang = null;
        textBrothers = null;
        textMinutesAgo = null;
        textHours = null;
        textCaptain = null;
        textViceCaptain = null;
        textNavigator = null;
        textCrew = null;
        textGift = null;
        textTask = null;
        textLevelAlt = null;
        textExpel = null;
        textGiftPack = null;
        textRank = null;
        textLeaveCrew = null;
        textYouWant = null;
        msgLeaveCrewQuestion = null;
        textStats = null;
        msgEnterCrewAnnounce = null;
        textCrewAnnounce = null;
        textRefuse = null;
        msgWantJoinCrew = null;
        textContribute = null;
        textChooseWord = null;
        msgChooseCrewFlag = null;
        textInviteCrew = null;
        textJoinCrew = null;
        textInviteCrewTitle = null;
        msgInviteCrew = null;
        textTransform = null;
        textStrengthenTransform = null;
        textRatio = null;
        msgStrengthenTwoItems = null;
        msgNeedAutoAttack = null;
        textCrewSuffix = null;
        textLevelUpgrade = null;
        textYesterday = null;
        textOneWeekAgo = null;
        textYou = null;
        textCrewStorage = null;
        textReincarnate = null;
        textReincarnateColon = null;
        textNotification = null;
        textHaHa = null;
        msgUnder18 = null;
        textReceiveGift = null;
        textReceived = null;
        textFinishedAchieve = null;
        textNotSold = null;
        textShowName = null;
        textPageLabel = null;
        msgPlayersWaiting = null;
        textShowNone = null;
        textWeaponFashion = null;
        textPageWord = null;
        msgNoData = null;
        textReceiveBack = null;
        textStopSelling = null;
        textWeaponOutfit = null;
        textOutfit = null;
        textJewelry = null;
        textMaterialCategory = null;
        textItemCategory = null;
        textStrengthenEvil = null;
        textStrengthenSkill = null;
        textShop = null;
        textCurrent = null;
        textTopRank = null;
        textMaxLabel = null;
        textMaxLevel = null;
        textExtol = null;
        textEvilLevel = null;
        textDecorate = null;
        textExchange = null;
        textCheck = null;
        textGiftOffer = null;
        msgPlay180 = null;
        msgPassedMountain = null;
        msgMountainFailed = null;
        msgSearchingForOpponent = null;
        msgInMatch = null;
        msgPressSearch = null;
        textOpen = null;
        textTaskTitle = null;
        textWanted = null;
        msgNoMonsterNearby = null;
        msgSkillLevelInsufficient = null;
        textScene = null;
        textSv = null;
        textChangeItem = null;
        msgNoWeaponForSkill = null;
        msgChangeDone = null;
        msgSetupDone = null;
        textQuickCheck = null;
        textNaturalMaterial = null;
        textInspectStone = null;
        textBoth = null;
        textQuickChat = null;
        textSystem = null;
        msgDisconnectedAutoLogin = null;
        textActivity = null;
        textProficiency = null;
        textFanpage = null;
        textHoanMy = null;
        textHoanMyCap = null;
        msgNoHeartStone = null;
        textAuthor = null;
        textStrike = null;
        textHiddenStrike = null;
        textTreasure = null;
        textGruu = null;
        textGauGau = null;
        textDock = null;
        textCraftSkill = null;
        textRemoveSkill = null;
        textSocial = null;
        textUpgradeHigh = null;
        msgDuelFee = null;
        textSuperUpgradeStone = null;
        textSuperStone = null;
        textMaterialStone = null;
        textDuelHeading = null;
        textGangDuel = null;
        textDuelList = null;
        textSort = null;
        textPositionAlt = null;
        msgNeedStonesForSuper = null;
        msgGangDuelFee = null;
        textCombineItem = null;
        textCombineEquip = null;
        textShowSupport = null;
        textTaiThe = null;
        msgFeatureInProgress = null;
        textRankAlloc = null;
        textSuperStrengthen = null;
        textDialStrengthen = null;
        textStrengthenPlus = null;
        msgChooseConfigQuestion = null;
        msgConfigNote = null;
        textLow = null;
        textVeryLow = null;
        textHigh = null;
        textInfoSep = null;
        textFullSet = null;
        textStatusSep = null;
        textKhamSep = null;
        textSellBery = null;
        msgSellBeriQuestion = null;
        textAddWord = null;
        msgNewCompareFeature = null;
        textClearMemo = null;
        msgNaturalSellHint = null;
        textUnusedSlot = null;
        msgBlockInvites = null;
        msgBlockingMessages = null;
        textUnusedSlot2 = null;
        msgChooseTakeFrom = null;
        msgNoBoxItemChosen = null;
        textLevelBracket = null;
        textSuperBoss = null;
        msgIncreaseStats = null;
        textRubyGift = null;
        textGiftBox = null;
        textOpenVerb = null;
        textStandard = null;
        textBy = null;
        textWantedList = null;
        textWantedIssued = null;
        textFirstPage = null;
        textLastPage = null;
        textIssued = null;
        textClaimed = null;
        textClaimReward = null;
        textEmptyList = null;
        titleCardAchievement = null;
        textCardReward = null;
        textAccumCard = null;
        textItemNameHead = null;
        textBidPrice = null;
        textBuyoutPrice = null;
        textTimeLeft = null;
        textItemAbbr = null;
        textBidAbbr = null;
        textBuyoutAbbr = null;
        textTimeAbbr = null;
        textNotOpened = null;
        msgCausesBreakthroughDesc = null;
        msgCharacterCalled = null;
        msgCharacterWord = null;
        textHuyHieuStore = null;
        textBet = null;
        textAllIn = null;
        textTaiBet = null;
        textXiuBet = null;
        textBetPlaced = null;
        textDoor = null;
        msgEnterBetAmount = null;
        msgBetRange = null;
        titleHistoryBet = null;
        textPickCake = null;
        textDedication = null;
        textRubyCollect = null;
        textPoint = null;
        titleHuyHieuRound = null;
        titleUpgradeFashion = null;
        titleAccumulateGroup = null;
        textRankPrefix = null;
        textSupportRank = null;
        textApprentice = null;
        textSkillLevelPrefix = null;
        textPersonalPoints = null;
        textPlayerRole = null;
        textSuBai = null;
        msgWantDisciple = null;
        textMasterPoints = null;
        textLeaveMasterRole = null;
        titleLeaveMaster = null;
        titlePetCollection = null;
        textPet = null;
        // From here the arrays are dropped; the next initTexts rebuilds all 32 as new objects.
        arrayFightTypes = null;
        arrayKeyLabels = null;
        arrayStatNames = null;
        arrayCombatRoles = null;
        arrayStatKeys = null;
        arrayAttackTypes = null;
        arrayItemKinds = null;
        arrayScopes = null;
        arrayStatusEffects = null;
        arrayTutorialTexts = null;
        arrayStrengthenHints = null;
        arrayGangLabels = null;
        arrayMenuLabels = null;
        arrayTutorialHints = null;
        arrayHpRules = null;
        arraySkillRules = null;
        arrayAutoAttackRules = null;
        arrayResourceFolders = null;
        arraySerialLabels = null;
        arrayRegistrationLabels = null;
        arrayRegistrationSample = null;
        arrayTradeStatus = null;
        arrayGoldSets = null;
        arrayDefenseSkills = null;
        arrayAnnouncements = null;
        arrayLevelRanges = null;
        arrayEquipBonuses = null;
        arrayLocationHints = null;
        arrayBlockOptions = null;
        arrayBlockDescriptions = null;
        arrayChatActionVerbs = null;
        arrayPickupOptions = null;
    }
}
