/*
 * Keeps the client's on-screen text in public static fields: single String labels, messages,
 * prefixes, suffixes and format patterns, plus String[] tables and one String[][] table that
 * readers index by position. initStrings fills every table and assigns literal text to the labels
 * it names, clears sets the fields back to null, and clearTableStrings nulls just ten of the
 * tables. Class initialization calls Static.regClass(17) and then cinitclone, which calls
 * ClassInit.init(56) and then clearTableStrings; nothing on that path calls initStrings itself.
 * Readers use the fields directly and build their own output, joining prefixes and suffixes or
 * passing the %s patterns to String.format.
 */
package game17;

/**
 * Final and made only of static members, so there is one shared copy of each label for the whole
 * process and the class cannot be subclassed. No field is final or volatile and none is guarded by
 * a lock. Any class can reassign a label or overwrite an array element, and every reader sees that
 * change until initStrings next replaces the value. Visibility between threads depends on whatever
 * synchronization the callers provide.
 */
public final class UiStrings {
    /**
     * Like each field declared after it, this has no initializer, so it is null from class loading
     * until initStrings assigns it. A caller that reads a label too early gets null: concatenation
     * then produces the literal text null, a null pattern given to String.format throws
     * NullPointerException, and calling a method on it throws as well. Because the fields are not
     * compile-time constants, reading any of them from another class first triggers initialization
     * of this class.
     */
    public static String accountLabel;
    public static String passwordLabel;
    public static String deleteLabel;
    public static String chatLabel;
    public static String closeLabel;
    public static String loginLabel;
    public static String backLabel;
    public static String retryLabel;
    public static String exitLabel;
    public static String disconnectMessage;
    public static String nextLabel;
    public static String levelAbbrLabel;
    public static String reviveLabel;
    public static String returnToVillageLabel;
    public static String reviveChoiceQuestion;
    public static String returnToVillageQuestion;
    public static String receiveExpLabel;
    public static String createLabel;
    public static String selectLabel;
    public static String downloadLabel;
    public static String menuLabel;
    public static String inventoryLabel;
    public static String useLabel;
    public static String wearBattleFlagLabel;
    public static String massKillLabel;
    public static String infoLabel;
    public static String removeFlagLabel;
    public static String disableMassKillLabel;
    public static String hotkeysLabel;
    /**
     * Its text ends in a space, so a key name appended directly after it stays separated.
     * keyLabels later holds six single-letter key names, but nothing in this class joins the two
     * itself.
     */
    public static String keyPrefix;
    public static String addPointsLabel;
    public static String infoTitle;
    public static String priceLabel;
    public static String addPointsPrompt;
    public static String addPointsTitle;
    public static String potentialPointsLabel;
    public static String skillsLabel;
    public static String addPointHereMessage;
    public static String skillMaxLevelMessage;
    public static String buyLabel;
    public static String buyQuantityQuestion;
    public static String pleaseWaitMessage;
    public static String sellLabel;
    public static String discardLabel;
    /**
     * One of six fields whose text holds %s slots; the others are discardConfirmFormat,
     * duelInviteFormat, goMeetFormat, duelRubyFormat and chooseTakeFromFormat. They are
     * java.util.Formatter patterns, not finished text. Callers must pass one argument per slot to
     * String.format, which throws MissingFormatArgumentException when one is missing and ignores
     * extra arguments. Displaying one of these fields without formatting shows the raw %s.
     */
    public static String sellConfirmFormat;
    public static String discardConfirmFormat;
    public static String questLabel;
    public static String mainSuffix;
    public static String subSuffix;
    public static String equipmentLabel;
    public static String receiveLabel;
    public static String returnLabel;
    public static String communicateLabel;
    public static String gatherLabel;
    public static String takeDownLabel;
    public static String cancelLabel;
    public static String displayLabel;
    public static String groupInfoLabel;
    public static String questItemsLabel;
    public static String groupLabel;
    public static String groupInviteQuestion;
    public static String acceptLabel;
    public static String groupInviteLabel;
    public static String leaveGroupLabel;
    public static String kickFromGroupLabel;
    public static String addFriendLabel;
    public static String functionsLabel;
    public static String chatTalkLabel;
    public static String guildLabel;
    public static String incomingMessagesLabel;
    public static String guildLeaderLabel;
    public static String noticeLabel;
    public static String thisItemLabel;
    public static String changeLabel;
    public static String noEquivalentEquipmentMessage;
    public static String registerLabel;
    public static String emptyNamePasswordMessage;
    public static String emptyCharNameMessage;
    public static String doneLabel;
    public static String settingsLabel;
    public static String priorityLabel;
    public static String damageLabel;
    public static String mpCostLabel;
    public static String targetCountLabel;
    public static String rangeLabel;
    public static String skillRecoveryLabel;
    public static String movesLabel;
    public static String autoReviveLabel;
    public static String autoAttackLabel;
    public static String onPrefix;
    public static String offPrefix;
    public static String addFriendQuestionMessage;
    public static String friendListEmptyMessage;
    public static String friendListLabel;
    public static String blackListLabel;
    public static String updateLabel;
    public static String nextPageLabel;
    public static String prevPageLabel;
    public static String deleteFriendLabel;
    public static String eventsLabel;
    public static String friendInviteLabel;
    public static String groupInviteTitle;
    public static String viewLabel;
    public static String keyboardSensitivityLabel;
    public static String touchSensitivityLabel;
    public static String withdrawLabel;
    public static String depositLabel;
    public static String checkingDataMessage;
    public static String notEnoughEnergyMessage;
    public static String inventoryFullMessage;
    public static String autoPickUpLabel;
    public static String completionLevelLabel;
    public static String completedLabel;
    public static String bonusLabel;
    public static String questReturnLabel;
    public static String duelInviteLabel;
    public static String duelLabel;
    public static String duelInviteFormat;
    public static String effectLabel;
    public static String learnLabel;
    public static String causesLabel;
    public static String withinLabel;
    public static String cannotConnectMessage;
    public static String fetchDataFailedMessage;
    public static String zoneLabel;
    public static String beriLabel;
    public static String rubyLabel;
    public static String emailOrPhonePrompt;
    /**
     * initStrings gives this the same escaped text as passwordLabel, yet they are separate fields.
     * Editing or clearing one leaves the other unchanged, so a text change meant for both uses has
     * to be made in both assignments.
     */
    public static String passwordFieldLabel;
    public static String characterNameLabel;
    public static String receivedLabel;
    public static String repeatSuffix;
    public static String newQuestLabel;
    public static String goMeetFormat;
    public static String questInfoLabel;
    public static String teleportLabel;
    public static String wantToSellLabel;
    public static String whiteLabel;
    public static String noWhiteItemsMessage;
    public static String whiteGreenLabel;
    public static String noWhiteGreenItemsMessage;
    public static String sellManyLabel;
    public static String itemsLabel;
    public static String quitGameQuestion;
    public static String quitToGameQuestion;
    public static String deleteModeQuestion;
    public static String daysLabel;
    public static String hoursLabel;
    public static String minutesLabel;
    public static String characterDeletedForeverMessage;
    public static String characterLockedMessage;
    public static String deleteCharacterLabel;
    public static String internalCausesLabel;
    public static String loadingLabel;
    public static String loadingDataMessage;
    public static String logoutLabel;
    public static String iAmHelperLabel;
    public static String positionPrefix;
    public static String freeLabel;
    public static String screenLabel;
    public static String enterGameLabel;
    public static String chooseHelperLabel;
    public static String potentialLabel;
    public static String noPotentialLeftMessage;
    public static String loggingInMessage;
    public static String worldChannelLabel;
    public static String enterContentLabel;
    public static String upgradeLabel;
    public static String materialsLabel;
    public static String takeOutLabel;
    public static String putInLabel;
    public static String strengthenLabel;
    public static String separateItemLabel;
    public static String destroyLabel;
    public static String mergeMaterialsLabel;
    public static String mergeLabel;
    public static String enterMergeAmountPrompt;
    public static String switchToVirtualKeyboardLabel;
    public static String switchToTouchLabel;
    public static String turnOffMassKillLabel;
    public static String massKillOnStatus;
    public static String tradeLabel;
    public static String lockLabel;
    public static String enterMoneyLabel;
    public static String confirmLabel;
    public static String enterTransferAmountPrompt;
    public static String tradeInviteLabel;
    public static String tradeInviteMessage;
    public static String enterTradeAmountPrompt;
    public static String iAmDelivererLabel;
    public static String transportLabel;
    public static String exchangeLabel;
    public static String selfInfoLabel;
    public static String xpLabel;
    public static String chooseFriendMessage;
    public static String helpPromiseMessage;
    public static String allLabel;
    public static String chestLabel;
    public static String autoCutLabel;
    public static String autoPutMaterialsMessage;
    public static String cannotChangeStateWhenHurtMessage;
    public static String quantityLabel;
    public static String skillSeaOnlyMessage;
    public static String fullBloodMessage;
    public static String fullEnergyMessage;
    public static String lowConfigLabel;
    public static String performSkillComboMessage;
    public static String activeSkillLabel;
    public static String supportSkillLabel;
    public static String seaSkillLabel;
    public static String professionSkillLabel;
    public static String newPlayerLabel;
    public static String loginAccountLabel;
    public static String registeredSuccessMessage;
    public static String guideLabel;
    public static String skipLabel;
    public static String pirateLabel;
    public static String wishFunMessage;
    public static String meetGapToLearnMessage;
    public static String ownedLabel;
    public static String cancelQuestLabel;
    public static String equippedLabel;
    public static String newSkillLabel;
    public static String itemSuffixLabel;
    public static String addPotentialToPrompt;
    public static String expandLabel;
    public static String takeAllMaterialsLabel;
    public static String takeAllStonesLabel;
    public static String cutAllMaterialsLabel;
    public static String cutAllStonesLabel;
    public static String takeOutHowManyPrompt;
    public static String enterAmountMessage;
    public static String depositHowManyPrompt;
    public static String searchLabel;
    public static String readyLabel;
    public static String cancelSearchLabel;
    public static String pvpWelcomeMessage;
    public static String searchingOpponentMessage;
    public static String thirtySecondsReadyMessage;
    public static String cancelledSearchMessage;
    public static String pvpPointsLabel;
    public static String winLoseLabel;
    public static String waitOpponentReadyMessage;
    public static String opponentReadyMessage;
    public static String enteringMatchMessage;
    public static String putItemToUpgradeMessage;
    public static String wantToBuyLabel;
    public static String attackLabel;
    public static String supportLabel;
    public static String noSupportSkillMessage;
    public static String internalGroupPointsLabel;
    public static String levelUpSuffix;
    public static String supportButtonLabel;
    public static String homeLabel;
    public static String forumLabel;
    public static String changePasswordLabel;
    public static String forgotPasswordLabel;
    public static String partyInviteSuffix;
    public static String joinGroupLabel;
    public static String adminTestLabel;
    public static String inlayLabel;
    public static String drillLabel;
    public static String noItemPutMessage;
    public static String noStonePutMessage;
    public static String inlayItemLabel;
    public static String drillItemLabel;
    public static String separateStoneLabel;
    public static String takeInlaidStoneLabel;
    public static String mergeInlaidStoneLabel;
    public static String openNextLabel;
    public static String mergeStoneLabel;
    public static String playNextLabel;
    public static String topUpLabel;
    public static String sendingTopUpInfoMessage;
    public static String quitToLoginQuestion;
    public static String lockedLabel;
    public static String noMergeAmountMessage;
    public static String mergeNextLabel;
    public static String soundLabel;
    public static String backgroundMusicLabel;
    public static String effectsLabel;
    public static String unequipLabel;
    public static String listLabel;
    public static String autoReviveItemLabel;
    public static String autoReviveOnMessage;
    public static String useReviveItemOnDeathMessage;
    public static String redLineFailedMessage;
    public static String redLinePassedMessage;
    public static String activeEvilSkillLabel;
    public static String internalEvilSkillLabel;
    public static String supportEvilSkillLabel;
    public static String startLabel;
    public static String chooseFlagLabel;
    public static String clearCacheLabel;
    public static String cacheClearedMessage;
    public static String cannotConnectTapRetryMessage;
    public static String iceLabel;
    public static String brothersLabel;
    public static String minutesAgoSuffix;
    public static String hoursSuffix;
    public static String captainLabel;
    public static String viceCaptainLabel;
    public static String navigatorLabel;
    public static String crewLabel;
    public static String giftLabel;
    /**
     * Receives the same text as questLabel in initStrings. The same holds for upgradeLabel and
     * upgradeTitleLabel, giftLabel and giftRewardLabel, duelLabel and duelTitleLabel, noticeLabel
     * and noticeTitleLabel, takeOutLabel and withdrawLabel, and groupInviteLabel and
     * groupInviteTitle. Each pair is two independent fields: a reader uses whichever name its code
     * refers to, and a change to one is not mirrored in the other.
     */
    public static String questTabLabel;
    public static String levelTabLabel;
    public static String expelLabel;
    public static String giftRewardLabel;
    public static String promoteLabel;
    public static String leaveIceLabel;
    public static String wantPrefix;
    public static String leaveIceQuestion;
    public static String statsLabel;
    public static String enterNewGuildNoticeMessage;
    public static String guildNoticeTitle;
    public static String refuseLabel;
    public static String wantToJoinIceGuildQuestion;
    public static String contributeLabel;
    public static String chooseLabel;
    public static String makeFlagQuestion;
    public static String inviteToIceLabel;
    public static String joinIceLabel;
    public static String iceInviteLabel;
    public static String iceInviteMessage;
    public static String transformLabel;
    public static String transformStrengthenLabel;
    public static String ratioLabel;
    public static String transformTwoItemsMessage;
    public static String needAutoAttackMessage;
    public static String iceSuffix;
    public static String upgradeTitleLabel;
    public static String yesterdayLabel;
    public static String lastWeekLabel;
    public static String youLabel;
    public static String iceStorageLabel;
    public static String rebirthLabel;
    public static String rebirthPrefix;
    public static String noticeTitleLabel;
    public static String hahaLabel;
    public static String under18PlayLimitMessage;
    public static String receiveGiftLabel;
    public static String receivedStatusLabel;
    public static String finalAchievementLabel;
    public static String notSoldLabel;
    public static String showNameLabel;
    public static String pagePrefix;
    public static String peopleInWaitingRoomSuffix;
    public static String showHatLabel;
    public static String fashionWeaponLabel;
    public static String pageLabel;
    public static String noDataMessage;
    public static String receiveBackLabel;
    public static String stopSellingLabel;
    public static String weaponHatLabel;
    public static String costumeLabel;
    public static String jewelryLabel;
    public static String materialsTitle;
    public static String itemsTitle;
    public static String strengthenEvilLabel;
    public static String strengthenSkillLabel;
    public static String shopLabel;
    public static String currentLabel;
    public static String viceBoardLabel;
    public static String maxLabel;
    public static String maxLevelLabel;
    public static String extolLabel;
    public static String evilLevelLabel;
    public static String decorationLabel;
    public static String exchangeGiftLabel;
    public static String checkLabel;
    public static String giftTitleLabel;
    public static String play180MinutesWarning;
    public static String passedThacMessage;
    public static String failedThacMessage;
    public static String searchingOpponentForYouMessage;
    public static String enteringMatchLabel;
    public static String clickSearchWhenReadyMessage;
    public static String openLabel;
    public static String questTitleLabel;
    public static String wantedLabel;
    public static String noNearbyMonsterMessage;
    public static String skillLevelInsufficientMessage;
    public static String backgroundLabel;
    public static String serverLabel;
    public static String changeItemsLabel;
    public static String noEquipmentSetMessage;
    public static String changeDoneSuffix;
    public static String setDoneSuffix;
    public static String quickInspectLabel;
    public static String materialsTabLabel;
    public static String inlaidStoneLabel;
    public static String bothLabel;
    public static String quickChatLabel;
    public static String systemLabel;
    public static String disconnectedAutoLoginMessage;
    public static String activityLabel;
    public static String proficiencyLabel;
    public static String fanpageLabel;
    public static String hoanMyLowerLabel;
    public static String hoanMyLabel;
    public static String noHaiThachMessage;
    public static String authorLabel;
    public static String triggerLabel;
    public static String hiddenTriggerLabel;
    public static String treasureLabel;
    public static String gruuCryText;
    public static String gauCryText;
    public static String smashLabel;
    public static String addCraftLabel;
    public static String removeCraftLabel;
    public static String friendshipLabel;
    public static String superRankLabel;
    public static String duelRubyFormat;
    public static String superGemLabel;
    public static String superGemLowerLabel;
    public static String materialGemLabel;
    public static String duelTitleLabel;
    public static String iceDuelLabel;
    public static String duelListLabel;
    public static String sortLabel;
    /**
     * Gets exactly the same text as positionPrefix, trailing space included, so either can be
     * placed directly in front of a number with the same result.
     */
    public static String positionTitleLabel;
    public static String needGemsMessage;
    public static String iceDuelInviteFormat;
    public static String combineItemsLabel;
    public static String combineEquipmentLabel;
    public static String showSupportLabel;
    public static String taiThoLabel;
    public static String featureUnderDevelopmentMessage;
    public static String levelLossLabel;
    public static String superStrengthenLabel;
    public static String strengthenDialLabel;
    public static String strengthenPlusLabel;
    public static String selectConfigQuestion;
    public static String lowConfigNote;
    public static String lowLabel;
    public static String veryLowLabel;
    public static String highLabel;
    public static String infoHeader;
    public static String fullSetHeader;
    public static String statsHeader;
    public static String gemHeader;
    public static String sellBeryLabel;
    public static String sellHowManyBeriPrompt;
    public static String plusPrefix;
    public static String compareFeatureMessage;
    public static String deleteMemoryLabel;
    public static String materialsItemsHintMessage;
    public static String unusedText1;
    public static String blockInviteLabel;
    public static String blockingMessagesMessage;
    public static String unusedText2;
    public static String chooseTakeFromFormat;
    public static String noItemChosenGiftBoxMessage;
    public static String tierLabel;
    public static String superBossLabel;
    public static String statBoostText;
    public static String giftRubyLabel;
    public static String giftChestLabel;
    public static String openTabLabel;
    public static String standardLabel;
    public static String byLabel;
    public static String wantedListLabel;
    public static String issuedWantedLabel;
    public static String firstPageMessage;
    public static String lastPageMessage;
    public static String issuedLabel;
    public static String claimedLabel;
    public static String claimRewardLabel;
    public static String emptyListMessage;
    public static String topUpAchievementLabel;
    public static String topUpRewardLabel;
    public static String topUpAccumulatedLabel;
    public static String itemNameLabel;
    public static String auctionLabel;
    public static String buyoutPriceLabel;
    public static String timeLeftLabel;
    public static String itemNameShortLabel;
    public static String auctionShortLabel;
    public static String buyoutShortLabel;
    public static String timeShortLabel;
    public static String notOpenedLabel;
    public static String evilBoostDescription;
    public static String skillOfPlayerText;
    public static String characterLabel;
    public static String badgeStorageLabel;
    public static String betLabel;
    public static String allInLabel;
    public static String taiLabel;
    public static String xiuLabel;
    public static String betPlacedLabel;
    public static String doorLabel;
    public static String enterBetAmountPrompt;
    public static String betAmountHintMessage;
    public static String betHistoryLabel;
    public static String pickCakeLabel;
    public static String contributionLabel;
    public static String rubySpendLabel;
    public static String pointsSuffix;
    public static String journeyBadgeTitle;
    public static String fashionUpgradeLabel;
    public static String cumulativeLabel;
    public static String titleLabelPrefix;
    public static String masterLabel;
    public static String discipleLabel;
    public static String masterLevelPrefix;
    public static String personalMasterPointsPrefix;
    public static String playerLabel;
    public static String becomeDiscipleLabel;
    public static String masterRequestSuffix;
    public static String masterPointsLabel;
    public static String leaveMasterLabel;
    public static String leaveMasterTitle;
    public static String petCollectionLabel;
    public static String petLabel;

    /**
     * Tables are looked up by index, so each one's element order is part of its contract with the
     * readers: inserting an entry shifts every later index. initStrings builds a new array for
     * each table on every call. A reference a caller saved earlier therefore keeps pointing at the
     * old array, with its old contents, after a later initStrings, clears or clearTableStrings.
     */
    public static String[] gemColorNames;
    public static String[] keyLabels;
    public static String[] powerNames;
    public static String[] weaponStyleNames;
    public static String[] statKeys;
    public static String[] targetTypes;
    public static String[] itemTypes;
    public static String[] targetScopes;
    public static String[] statusEffects;
    public static String[] weaponDescriptions;
    public static String[] strengthenItems;
    public static String[] iceInfoLabels;
    public static String[] menuItems;
    public static String[] tutorialHints;
    public static String[] potionUsage;
    public static String[] autoSkillOptions;
    public static String[] autoAttackOptions;
    public static String[] resourceNames;
    public static String[] serialLabels;
    /**
     * First of the ten tables that clearTableStrings sets to null, together with sampleValues,
     * tradeStatuses, setNames, formationNames, quickMessages, levelRanges, boostDescriptions,
     * guideTexts and blockOptions. The tables declared above it, and blockDescriptions,
     * messageTemplates and nestedOptions below it, are reset only by clears.
     */
    public static String[] identityFields;
    public static String[] sampleValues;
    public static String[] tradeStatuses;
    public static String[] setNames;
    public static String[] formationNames;
    public static String[] quickMessages;
    public static String[] levelRanges;
    public static String[] boostDescriptions;
    public static String[] guideTexts;
    public static String[] blockOptions;
    public static String[] blockDescriptions;
    public static String[] messageTemplates;
    /**
     * The only two-dimensional table. initStrings fills it with three rows of different lengths,
     * so a reader must take each row's length from that row rather than assume it from the first
     * row.
     */
    public static String[][] nestedOptions;

    static {
        // Runs once, on first initialization of the class, which the JVM triggers on the first
        // read of any of these non-final fields or the first call to one of the static methods.
        // Static.regClass(17) runs before cinitclone. If either call throws, the first access
        // fails with ExceptionInInitializerError and every later use of the class fails with
        // NoClassDefFoundError, so both calls must complete for the class to be usable at all.
        Static.regClass(17);
        // cinitclone is also public, so its two steps can be run again later. Here they run
        // exactly once, as the last part of class initialization, and initStrings is not among
        // them.
        cinitclone();
    }

    /**
     * Sets ten tables to null and touches nothing else. Every single-string label and the other
     * twenty-two tables, including blockDescriptions, messageTemplates and nestedOptions, keep
     * their values. After this call, readers of the ten must handle null, or initStrings must run
     * again. The method only assigns null, so calling it twice has the same result as calling it
     * once.
     */
    public static void clearTableStrings() {
        // identityFields and sampleValues, which initStrings builds with seven entries each, are
        // dropped together, so neither remains without the other.
        identityFields = null;
        sampleValues = null;
        tradeStatuses = null;
        setNames = null;
        formationNames = null;
        quickMessages = null;
        levelRanges = null;
        boostDescriptions = null;
        guideTexts = null;
        // blockOptions is reset here, but blockDescriptions, which initStrings fills with the same
        // seven positions, is left in place. Code that indexes both must check each one for null
        // separately.
        blockOptions = null;
    }

    /**
     * Calls ClassInit.init(56) before clearTableStrings. Because of that order, anything the first
     * call may have put into the ten tables named there is null again when this method returns.
     * Since the method is public, it can also be called after initStrings. It then drops those ten
     * tables, while the labels and the remaining tables keep the text initStrings gave them.
     */
    public static void cinitclone() {
        ClassInit.init(56);
        clearTableStrings();
    }

    /**
     * Assigns literal text to the labels and a newly built array to every table, without checking
     * current values, so it can run any number of times. Each run produces equal text but new
     * array objects. No statement reads another field, so the order of assignments, which does not
     * follow the declaration order, has no effect on the result. It does not assign unusedText1 or
     * unusedText2. Callers must run it before any reader needs text, and again after clears or
     * clearTableStrings.
     */
    public static void initStrings() {
        petLabel = "Pet";
        // Written with literal non-ASCII characters instead of Unicode escapes, as are masterLabel
        // and discipleLabel below. The source must be compiled with an encoding that matches the
        // file, such as javac -encoding UTF-8 for a UTF-8 file. Otherwise these three values are
        // built from wrongly decoded characters, while the escaped values stay correct.
        petCollectionLabel = "Bộ Sưu Tập Thú Cưng";
        // Differs from leaveMasterLabel only in letter case. The pairs hoanMyLabel and
        // hoanMyLowerLabel, superGemLabel and superGemLowerLabel, and infoTitle and infoLabel
        // likewise differ only in case, so the field a caller picks decides the capitalization
        // shown.
        leaveMasterTitle = "R\u1eddi S\u01b0 \u0111\u1ed3";
        leaveMasterLabel = "r\u1eddi S\u01b0 \u0111\u1ed3";
        masterPointsLabel = "\u0110i\u1ec3m s\u01b0 \u0111\u1ed3";
        // Starts with a space and ends with a period, so it reads as a continuation of whatever is
        // placed in front of it. The same leading-space form is used by groupInviteQuestion,
        // partyInviteSuffix, wantToJoinIceGuildQuestion, makeFlagQuestion, iceInviteMessage and
        // peopleInWaitingRoomSuffix.
        masterRequestSuffix = " mu\u1ed1n b\u00e1i b\u1ea1n l\u00e0m s\u01b0 ph\u1ee5.";
        becomeDiscipleLabel = "B\u00e1i s\u01b0";
        playerLabel = "Ng\u01b0\u1eddi Ch\u01a1i";
        // Ends with a colon and a space, like masterLevelPrefix and personalMasterPointsPrefix
        // below, so a value appended straight after it is already separated. For example,
        // appending 3 to masterLevelPrefix gives that text, a space, and then 3.
        titleLabelPrefix = "Ch\u1ee9c danh: ";
        masterLabel = "Sư phụ";
        discipleLabel  = "Đệ tử";
        masterLevelPrefix = "C\u1ea5p \u0111\u1ed9 s\u01b0 \u0111\u1ed3: ";
        personalMasterPointsPrefix = "\u0110i\u1ec3m s\u01b0 \u0111\u1ed3 c\u00e1 nh\u00e2n: ";
        cumulativeLabel = "T\u00edch Lu\u1ef9 C\u1ed9ng D\u1ed3n";
        fashionUpgradeLabel = "N\u00e2ng C\u1ea5p Th\u1eddi Trang";
        journeyBadgeTitle = "HUY HI\u1ec6U H\u00c0NH TR\u00ccNH";
        // Unlike the suffix fields that begin with a space, this one starts directly with a
        // letter. A caller joining it to a number must add the space itself, or 10 + pointsSuffix
        // runs the digits into the word.
        pointsSuffix = "\u0111i\u1ec3m";
        rubySpendLabel = "T\u00edch ti\u00eau Ruby";
        contributionLabel = "C\u1ed1ng hi\u1ebfn";
        pickCakeLabel = "V\u1edbt b\u00e1nh";
        betHistoryLabel = "L\u1ecbch S\u1eed \u0110\u1eb7t C\u01b0\u1ee3c";
        betLabel = "\u0110\u1eb7t c\u01b0\u1ee3c";
        allInLabel = "T\u1ea5t tay";
        taiLabel = "T\u00e0i";
        xiuLabel = "X\u1ec9u";
        betPlacedLabel = "\u0110\u00e3 c\u01b0\u1ee3c:";
        doorLabel = "C\u1eeda:";
        // The digits inside this prompt and inside betAmountHintMessage are display text only.
        // Nothing in this class parses or enforces them, so any bound on an entered amount has to
        // be checked where the input is read and kept in step with this text by hand.
        enterBetAmountPrompt = "Nh\u1eadp s\u1ed1 ti\u1ec1n (1000 - 500.000)";
        betAmountHintMessage = "Vui l\u00f2ng nh\u1eadp s\u1ed1 ti\u1ec1n chia h\u1ebft cho 1000 v\u00e0 nh\u1ecf h\u01a1n 500.000. V\u00ed d\u1ee5 1000, 5000, 25000, ...";
        notOpenedLabel = "Ch\u01b0a m\u1edf";
        itemNameLabel = "T\u00ean v\u1eadt ph\u1ea9m";
        auctionLabel = "\u0110\u1ea5u gi\u00e1";
        buyoutPriceLabel = "Gi\u00e1 ch\u00f3t";
        timeLeftLabel = "Th\u1eddi gian c\u00f2n";
        itemNameShortLabel = "T\u00ean VP";
        auctionShortLabel = "\u0110.Gi\u00e1";
        buyoutShortLabel = "G.Ch\u00f3t";
        timeShortLabel = "T.Gian";
        badgeStorageLabel = "Kho Huy Hi\u1ec7u";
        evilBoostDescription = "g\u00e2y ra b\u1ed9c ph\u00e1 t\u0103ng s\u1ee9c m\u1ea1nh tr\u00e1i \u00e1c qu\u1ef7 l\u00ean";
        skillOfPlayerText = "chi\u00eau th\u1ee9c ng\u01b0\u1eddi ch\u01a1i";
        characterLabel = "nh\u00e2n v\u1eadt";
        topUpAchievementLabel = "Th\u00e0nh T\u00edch N\u1ea1p Th\u1ebb";
        topUpAccumulatedLabel = "T\u00edch lu\u1ef9 n\u1ea1p";
        topUpRewardLabel = "Ph\u1ea7n Th\u01b0\u1edfng N\u1ea1p";
        byLabel = "B\u1edfi";
        wantedListLabel = "Danh S\u00e1ch L\u1ec7nh Truy N\u00e3";
        issuedWantedLabel = "L\u1ec7nh Truy N\u00e3 \u0110\u00e3 Ph\u00e1t";
        firstPageMessage = "B\u1ea1n \u0111ang \u1edf trang \u0111\u1ea7u ti\u00ean";
        lastPageMessage = "B\u1ea1n \u0111ang \u1edf trang cu\u1ed1i c\u00f9ng";
        issuedLabel = "\u0110\u00e3 Ph\u00e1t";
        claimedLabel = "\u0110\u00e3 Nh\u1eadn";
        claimRewardLabel = "Nh\u1eadn th\u01b0\u1edfng";
        emptyListMessage = "Danh s\u00e1ch tr\u1ed1ng";
        accountLabel = "T\u00e0i kho\u1ea3n";
        passwordLabel = "M\u1eadt kh\u1ea9u";
        deleteLabel = "X\u00f3a";
        chatLabel = "Chat";
        closeLabel = "\u0110\u00f3ng";
        loginLabel = "\u0110\u0103ng nh\u1eadp";
        backLabel = "Tr\u1edf v\u1ec1";
        retryLabel = "Th\u1eed l\u1ea1i";
        exitLabel = "Tho\u00e1t";
        disconnectMessage = "M\u1ea5t k\u1ebft n\u1ed1i v\u1edbi m\u00e1y ch\u1ee7. Vui l\u00f2ng th\u1eed l\u1ea1i.";
        nextLabel = "Ti\u1ebfp";
        // Holds the two ASCII letters Lv with no trailing space or dot. levelAbbrLabel + 12
        // therefore yields Lv12, and a caller wanting a space before the number must insert it.
        levelAbbrLabel = "Lv";
        reviveLabel = "H\u1ed3i sinh";
        returnToVillageLabel = "V\u1ec1 l\u00e0ng";
        reviveChoiceQuestion = "B\u1ea1n mu\u1ed1n h\u1ed3i ph\u1ee5c b\u1eb1ng c\u00e1ch?";
        returnToVillageQuestion = "B\u1ea1n mu\u1ed1n v\u1ec1 l\u00e0ng \u0111\u1ec3 h\u1ed3i ph\u1ee5c?";
        // Contains a newline, so a text drawer that honours \n shows it on two lines.
        // loginAccountLabel is built the same way.
        receiveExpLabel = "Nh\u1eadn\nKinh nghi\u1ec7m";
        createLabel = "T\u1ea1o";
        selectLabel = "Ch\u1ecdn";
        downloadLabel = "T\u1ea3i";
        menuLabel = "Menu";
        inventoryLabel = "H\u00e0nh Trang";
        useLabel = "S\u1eed d\u1ee5ng";
        wearBattleFlagLabel = "\u0110eo c\u1edd chi\u1ebfn";
        massKillLabel = "\u0110\u1ed3 s\u00e1t";
        infoLabel = "Th\u00f4ng tin";
        removeFlagLabel = "Th\u00e1o c\u1edd";
        disableMassKillLabel = "T\u1eaft \u0111\u1ed3 s\u00e1t";
        hotkeysLabel = "Ph\u00edm t\u1eaft";
        keyPrefix = "Ph\u00edm ";
        addPointsLabel = "C\u1ed9ng \u0111i\u1ec3m";
        infoTitle = "Th\u00f4ng Tin";
        priceLabel = "Gi\u00e1:";
        addPointsPrompt = "Nh\u1eadp s\u1ed1 \u0111i\u1ec3m mu\u1ed1n c\u1ed9ng.";
        addPointsTitle = "C\u1ed9ng \u0110i\u1ec3m";
        potentialPointsLabel = "\u0110i\u1ec3m ti\u1ec1m n\u0103ng";
        skillsLabel = "K\u1ef9 N\u0103ng";
        addPointHereMessage = "B\u1ea1n mu\u1ed1n c\u1ed9ng 1 \u0111i\u1ec3m v\u00e0o \u0111\u00e2y.";
        skillMaxLevelMessage = "Chi\u00eau th\u1ee9c \u0111\u00e3 \u0111\u1ea1t c\u1ea5p t\u1ed1i \u0111a.";
        buyLabel = "Mua";
        buyQuantityQuestion = "B\u1ea1n mu\u1ed1n mua v\u1edbi s\u1ed1 l\u01b0\u1ee3ng bao nhi\u00eau?";
        pleaseWaitMessage = "Vui l\u00f2ng ch\u1edd.";
        sellLabel = "B\u00e1n";
        discardLabel = "V\u1ee9t b\u1ecf";
        // Three %s slots, with a run of three spaces before the first and a newline after the rest
        // of the first line. String.format(sellConfirmFormat, "A", "B", "C") puts A on the first
        // line and, on the second, a leading space, B, a space, C and a question mark. With only
        // two arguments it throws MissingFormatArgumentException.
        sellConfirmFormat = "B\u1ea1n mu\u1ed1n b\u00e1n   %s Gi\u00e1:\n %s %s?";
        // Two %s slots at the end, separated by one space and followed by a question mark.
        // String.format(discardConfirmFormat, "2", "X") ends with 2 X?, so the argument order
        // decides which value comes first.
        discardConfirmFormat = "B\u1ea1n mu\u1ed1n v\u1ee9t b\u1ecf %s %s?";
        questLabel = "Nhi\u1ec7m v\u1ee5";
        mainSuffix = " (ch\u00ednh)";
        subSuffix = " (ph\u1ee5)";
        equipmentLabel = "Trang B\u1ecb";
        receiveLabel = "Nh\u1eadn";
        returnLabel = "Tr\u1ea3";
        communicateLabel = "Giao ti\u1ebfp";
        gatherLabel = "Thu th\u1eadp";
        takeDownLabel = "H\u1ea1 g\u1ee5c";
        cancelLabel = "H\u1ee7y";
        displayLabel = "Hi\u1ec3n th\u1ecb";
        groupInfoLabel = "Th\u00f4ng tin nh\u00f3m";
        questItemsLabel = "V\u1eadt ph\u1ea9m nhi\u1ec7m v\u1ee5";
        groupLabel = "Nh\u00f3m";
        groupInviteQuestion = " m\u1eddi b\u1ea1n v\u00e0o nh\u00f3m?";
        acceptLabel = "Ch\u1ea5p nh\u1eadn";
        groupInviteLabel = "M\u1eddi v\u00e0o nh\u00f3m";
        leaveGroupLabel = "R\u1eddi";
        kickFromGroupLabel = "Kick kh\u1ecfi nh\u00f3m";
        addFriendLabel = "K\u1ebft b\u1ea1n";
        functionsLabel = "Ch\u1ee9c N\u0103ng";
        chatTalkLabel = "Tr\u00f2 chuy\u1ec7n";
        guildLabel = "Bang h\u1ed9i";
        guildLeaderLabel = "Bang ch\u1ee7";
        incomingMessagesLabel = "Tin \u0111\u1ebfn";
        noticeLabel = "Th\u00f4ng b\u00e1o";
        thisItemLabel = "m\u1ee5c n\u00e0y";
        changeLabel = "Thay \u0111\u1ed5i";
        noEquivalentEquipmentMessage = "Kh\u00f4ng c\u00f3 trang b\u1ecb t\u01b0\u01a1ng t\u1ef1 trong h\u00e0nh trang.";
        registerLabel = "\u0110\u0103ng k\u00fd";
        emptyNamePasswordMessage = "T\u00ean v\u00e0 m\u1eadt kh\u1ea9u kh\u00f4ng \u0111\u01b0\u1ee3c \u0111\u1ec3 tr\u1ed1ng.";
        emptyCharNameMessage = "T\u00ean nh\u00e2n v\u1eadt kh\u00f4ng th\u1ec3 \u0111\u1ec3 tr\u1ed1ng.";
        doneLabel = "Xong";
        settingsLabel = "C\u00e0i \u0111\u1eb7t";
        priorityLabel = "\u01afu ti\u00ean";
        damageLabel = "S\u00e1t th\u01b0\u01a1ng";
        mpCostLabel = "Hao t\u1ed5n MP";
        targetCountLabel = "S\u1ed1 m\u1ee5c ti\u00eau";
        rangeLabel = "Ph\u1ea1m vi lan";
        skillRecoveryLabel = "H\u1ed3i chi\u00eau";
        movesLabel = "Chi\u00eau th\u1ee9c";
        autoReviveLabel = "t\u1ef1 h\u1ed3i ph\u1ee5c";
        autoAttackLabel = "T\u1ef1 \u0111\u1ed9ng \u0111\u00e1nh";
        // onPrefix and offPrefix each end with a space, so either can be placed directly before a
        // setting name. They are separate fields, and nothing here ties them to any particular
        // setting.
        onPrefix = "B\u1eadt ";
        offPrefix = "T\u1eaft ";
        addFriendQuestionMessage = "mu\u1ed1n th\u00eam b\u1ea1n v\u00e0o danh s\u00e1ch b\u1ea1n b\u00e8.";
        friendListEmptyMessage = "Kh\u00f4ng c\u00f3 ai trong danh s\u00e1ch.";
        friendListLabel = "Danh s\u00e1ch b\u1ea1n b\u00e8";
        blackListLabel = "Danh s\u00e1ch \u0111en";
        updateLabel = "C\u1eadp nh\u1eadt";
        nextPageLabel = "Trang sau";
        prevPageLabel = "Trang tr\u01b0\u1edbc";
        deleteFriendLabel = "X\u00f3a b\u1ea1n";
        eventsLabel = "S\u1ef1 ki\u1ec7n";
        friendInviteLabel = "L\u1eddi m\u1eddi k\u1ebft b\u1ea1n";
        groupInviteTitle = "M\u1eddi v\u00e0o nh\u00f3m";
        viewLabel = "Xem";
        keyboardSensitivityLabel = "C\u1ea3m \u1ee9ng ph\u00edm";
        touchSensitivityLabel = "C\u1ea3m \u1ee9ng ch\u1ea1m";
        withdrawLabel = "L\u1ea5y ra";
        depositLabel = "C\u1ea5t v\u00e0o";
        checkingDataMessage = "\u0110ang ki\u1ec3m tra d\u1eef li\u1ec7u tr\u00f2 ch\u01a1i. Vui l\u00f2ng ch\u1edd.";
        notEnoughEnergyMessage = "kh\u00f4ng \u0111\u1ee7 n\u0103ng l\u01b0\u1ee3ng";
        inventoryFullMessage = "H\u00e0nh trang \u0111\u1ea7y";
        autoPickUpLabel = "t\u1ef1 nh\u1eb7t \u0111\u1ed3";
        completionLevelLabel = "M\u1ee9c \u0111\u1ed9 ho\u00e0n th\u00e0nh";
        completedLabel = "\u0110\u00e3 ho\u00e0n th\u00e0nh";
        bonusLabel = "Ph\u1ea7n th\u01b0\u1edfng:";
        questReturnLabel = "Tr\u1ea3 nhi\u1ec7m v\u1ee5: ";
        duelInviteLabel = "L\u1eddi m\u1eddi th\u00e1ch \u0111\u1ea5u";
        duelLabel = "Th\u00e1ch \u0111\u1ea5u";
        // Two %s slots, the first at the very start and the second just before the closing period.
        // String.format(duelInviteFormat, "P", "100") places P at the beginning and 100 at the
        // end, so the name must be passed first.
        duelInviteFormat = "%s mu\u1ed1n m\u1eddi b\u1ea1n v\u00e0o 1 tr\u1eadn \u0111\u1ea5u 1vs1. M\u1ee9c c\u01b0\u1ee3c %s.";
        effectLabel = "T\u00e1c d\u1ee5ng";
        learnLabel = "H\u1ecdc";
        causesLabel = "g\u00e2y";
        withinLabel = "trong";
        cannotConnectMessage = "Kh\u00f4ng th\u1ec3 k\u1ebft n\u1ed1i v\u1edbi m\u00e1y ch\u1ee7. Vui l\u00f2ng ki\u1ec3m tra l\u1ea1i m\u1ea1ng di \u0111\u1ed9ng v\u00e0 k\u1ebft n\u1ed1i l\u1ea1i.";
        fetchDataFailedMessage = "L\u1ea5y d\u1eef li\u1ec7u th\u1ea5t b\u1ea1i vui l\u00f2ng th\u1eed l\u1ea1i.";
        zoneLabel = "Khu";
        beriLabel = "Beri";
        rubyLabel = "Ruby";
        extolLabel = "Extol";
        emailOrPhonePrompt = "Email ho\u1eb7c s\u1ed1 \u0111i\u1ec7n tho\u1ea1i";
        passwordFieldLabel = "M\u1eadt kh\u1ea9u";
        characterNameLabel = "T\u00ean nh\u00e2n v\u1eadt";
        receivedLabel = "Nh\u1eadn \u0111\u01b0\u1ee3c:";
        repeatSuffix = " (l\u1eb7p)";
        newQuestLabel = "Nhi\u1ec7m v\u1ee5 m\u1edbi";
        // A single %s in the middle of the sentence. String.format(goMeetFormat, name) returns the
        // sentence with name substituted, and calling it with no argument throws
        // MissingFormatArgumentException.
        goMeetFormat = "H\u00e3y \u0111\u1ebfn g\u1eb7p %s \u0111\u1ec3 nh\u1eadn nhi\u1ec7m v\u1ee5 m\u1edbi.";
        questInfoLabel = "Th\u00f4ng tin nhi\u1ec7m v\u1ee5";
        teleportLabel = "D\u1ecbch chuy\u1ec3n";
        wantToSellLabel = "B\u1ea1n mu\u1ed1n b\u00e1n ";
        whiteLabel = "Tr\u1eafng";
        noWhiteItemsMessage = "B\u1ea1n kh\u00f4ng c\u00f3 v\u1eadt ph\u1ea9m m\u00e0u tr\u1eafng n\u00e0o trong h\u00e0nh trang.";
        whiteGreenLabel = "Tr\u1eafng-Xanh";
        noWhiteGreenItemsMessage = "B\u1ea1n kh\u00f4ng c\u00f3 v\u1eadt ph\u1ea9m m\u00e0u tr\u1eafng v\u00e0 xanh l\u00e1 n\u00e0o trong h\u00e0nh trang.";
        sellManyLabel = "B\u00e1n nhi\u1ec1u";
        itemsLabel = "v\u1eadt ph\u1ea9m";
        quitGameQuestion = "B\u1ea1n mu\u1ed1n tho\u00e1t game? Nh\u00e2n v\u1eadt c\u1ee7a b\u1ea1n s\u1ebd v\u1eabn ti\u1ebfp t\u1ee5c luy\u1ec7n t\u1eadp.";
        quitToGameQuestion = "B\u1ea1n mu\u1ed1n tho\u00e1t kh\u1ecfi tr\u00f2 ch\u01a1i?";
        deleteModeQuestion = "B\u1ea1n c\u00f3 mu\u1ed1n chuy\u1ec3n sang ch\u1ebf \u0111\u1ed9 x\u00f3a nh\u00e2n v\u1eadt?";
        daysLabel = "ng\u00e0y";
        hoursLabel = "gi\u1edd";
        minutesLabel = "ph\u00fat";
        characterDeletedForeverMessage = "nh\u00e2n v\u1eadt s\u1ebd b\u1ecb x\u00f3a v\u0129nh vi\u1ec5n sau";
        characterLockedMessage = "nh\u00e2n v\u1eadt \u0111ang b\u1ecb kh\u00f3a, \u0111\u01b0\u1ee3c m\u1edf sau";
        deleteCharacterLabel = "X\u00f3a nh\u00e2n v\u1eadt";
        internalCausesLabel = "Chi\u00eau n\u1ed9i t\u1ea1i";
        // Ends with a space, unlike loadingDataMessage just below, which is a complete sentence
        // with a period. Text appended directly after loadingLabel stays separated.
        loadingLabel = "\u0110ang n\u1ea1p ";
        loadingDataMessage = "\u0110ang n\u1ea1p d\u1eef li\u1ec7u.";
        logoutLabel = "\u0110\u0103ng xu\u1ea5t";
        iAmHelperLabel = "t\u00f4i l\u00e0 ng\u01b0\u1eddi h\u1ed7 tr\u1ee3";
        positionPrefix = "V\u1ecb tr\u00ed ";
        freeLabel = "T\u1ef1 do";
        screenLabel = "M\u00e0n h\u00ecnh";
        enterGameLabel = "V\u00e0o game";
        chooseHelperLabel = "Ch\u1ecdn h\u1ed7 tr\u1ee3";
        potentialLabel = "Ti\u1ec1m N\u0103ng";
        noPotentialLeftMessage = "B\u1ea1n kh\u00f4ng c\u00f2n \u0111i\u1ec3m ti\u1ec1m n\u0103ng?";
        loggingInMessage = "\u0110ang \u0111\u0103ng nh\u1eadp. Vui l\u00f2ng ch\u1edd.";
        worldChannelLabel = "K\u00eanh th\u1ebf gi\u1edbi";
        enterContentLabel = "Nh\u1eadp n\u1ed9i dung";
        upgradeLabel = "N\u00e2ng c\u1ea5p";
        materialsLabel = "nguy\u00ean li\u1ec7u";
        takeOutLabel = "L\u1ea5y ra";
        putInLabel = "B\u1ecf v\u00e0o";
        strengthenLabel = "C\u01b0\u1eddng H\u00f3a";
        separateItemLabel = "T\u00e1ch v\u1eadt ph\u1ea9m";
        destroyLabel = "Ph\u00e1 h\u1ee7y";
        mergeMaterialsLabel = "Gh\u00e9p Nguy\u00ean Li\u1ec7u";
        mergeLabel = "Gh\u00e9p";
        enterMergeAmountPrompt = "Nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng b\u1ea1n mu\u1ed1n gh\u00e9p.";
        switchToVirtualKeyboardLabel = "Chuy\u1ec3n sang d\u00f9ng ph\u00edm \u1ea3o";
        switchToTouchLabel = "Chuy\u1ec3n sang d\u00f9ng ch\u1ea1m";
        turnOffMassKillLabel = "T\u1eaft tr\u1ea1ng th\u00e1i \u0111\u1ed3 s\u00e1t";
        massKillOnStatus = "Tr\u1ea1ng th\u00e1i \u0110\u1ed3 S\u00e1t \u0111\u00e3 b\u1eadt";
        tradeLabel = "Giao D\u1ecbch";
        lockLabel = "Kh\u00f3a";
        enterMoneyLabel = "Nh\u1eadp Ti\u1ec1n";
        confirmLabel = "X\u00e1c Nh\u1eadn";
        enterTransferAmountPrompt = "Nh\u1eadp s\u1ed1 ti\u1ec1n b\u1ea1n mu\u1ed1n chuy\u1ec3n";
        tradeInviteLabel = "L\u1eddi m\u1eddi giao d\u1ecbch";
        tradeInviteMessage = "mu\u1ed1n m\u1eddi b\u1ea1n th\u1ef1c hi\u1ec7n m\u1ed9t giao d\u1ecbch.";
        enterTradeAmountPrompt = "Nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng b\u1ea1n mu\u1ed1n giao d\u1ecbch.";
        iAmDelivererLabel = "t\u00f4i l\u00e0 ng\u01b0\u1eddi chuy\u1ec3n h\u00e0ng";
        transportLabel = "V\u1eadn Chuy\u1ec3n";
        exchangeLabel = "\u0110\u1ed5i H\u00e0ng";
        selfInfoLabel = "Th\u00f4ng tin b\u1ea3n th\u00e2n";
        // Ends with a colon and a space, like pvpPointsLabel and winLoseLabel, so a number
        // appended directly reads as label then value. For example, xpLabel + 150 gives Xp: 150.
        xpLabel = "Xp: ";
        chooseFriendMessage = "H\u00e3y ch\u1ecdn cho t\u00f4i m\u1ed9t ng\u01b0\u1eddi b\u1ea1n n\u00e0o";
        helpPromiseMessage = "T\u00f4i s\u1ebd h\u1ed7 tr\u1ee3 cho b\u1ea1n,l\u00ean \u0111\u01b0\u1eddng th\u00f4i";
        allLabel = "T\u1ea5t c\u1ea3";
        chestLabel = "R\u01b0\u01a1ng \u0111\u1ed3";
        autoCutLabel = "T\u1ef1 \u0111\u1ed9ng c\u1ea5t";
        autoPutMaterialsMessage = "B\u1ea1n mu\u1ed1n t\u1ea5t c\u1ea3 nguy\u00ean li\u1ec7u v\u00e0 \u0111\u00e1 kh\u1ea3m t\u1ef1 \u0111\u1ed9ng \u0111\u01b0\u1ee3c b\u1ecf v\u00e0o r\u01b0\u01a1ng m\u1ed7i khi v\u1ec1 l\u00e0ng?";
        cannotChangeStateWhenHurtMessage = "Kh\u00f4ng th\u1ec3 thay \u0111\u1ed5i tr\u1ea1ng th\u00e1i khi \u0111ang b\u1ecb tr\u1ecdng th\u01b0\u01a1ng";
        quantityLabel = "S\u1ed1 l\u01b0\u1ee3ng";
        skillSeaOnlyMessage = "K\u1ef9 n\u0103ng n\u00e0y ch\u1ec9 \u0111\u01b0\u1ee3c s\u1eed d\u1ee5ng khi \u0111\u00e1nh tr\u00ean bi\u1ec3n";
        fullBloodMessage = "B\u1ea1n \u0111ang \u0111\u1ea7y m\u00e1u";
        fullEnergyMessage = "B\u1ea1n \u0111ang \u0111\u1ea7y n\u0103ng l\u01b0\u1ee3ng";
        lowConfigLabel = "c\u1ea5u h\u00ecnh th\u1ea5p";
        performSkillComboMessage = "Th\u1ef1c hi\u1ec7n \u0111\u00fang d\u00e3y k\u1ef9 n\u0103ng \u0111\u1ec3 \u0111\u00e1nh th\u1ee9c nh\u00e2n v\u1eadt";
        activeSkillLabel = "Chi\u00eau ch\u1ee7 \u0111\u1ed9ng";
        seaSkillLabel = "Chi\u00eau tr\u00ean bi\u1ec3n";
        professionSkillLabel = "Chi\u00eau ngh\u1ec1 nghi\u1ec7p";
        supportSkillLabel = "Chi\u00eau h\u1ed7 tr\u1ee3";
        newPlayerLabel = "Ch\u01a1i m\u1edbi";
        loginAccountLabel = "\u0110\u0103ng nh\u1eadp\nt\u00e0i kho\u1ea3n";
        registeredSuccessMessage = "B\u1ea1n \u0111\u00e3 \u0111ang k\u00fd th\u00e0nh c\u00f4ng t\u00e0i kho\u1ea3n.";
        guideLabel = "H\u01b0\u1edbng D\u1eabn";
        skipLabel = "B\u1ecf Qua";
        pirateLabel = "H\u1ea3i t\u1eb7c";
        wishFunMessage = "Ch\u00fac b\u1ea1n ch\u01a1i game vui v\u1ebb";
        meetGapToLearnMessage = "\u0110\u1ebfn g\u1eb7p Gap \u0111\u1ec3 h\u1ecdc";
        ownedLabel = "\u0110\u00e3 s\u1edf h\u1eefu";
        cancelQuestLabel = "H\u1ee7y Nv";
        equippedLabel = "\u0110\u00e3 trang b\u1ecb";
        newSkillLabel = "Chi\u00eau th\u1ee9c m\u1edbi";
        itemSuffixLabel = "m\u00f3n";
        // addPotentialToPrompt, takeOutHowManyPrompt and depositHowManyPrompt end with a space and
        // no punctuation, so the caller completes the sentence by appending a name.
        // wantToSellLabel, wantToBuyLabel, wantPrefix and chooseLabel have the same open-ended
        // form.
        addPotentialToPrompt = "B\u1ea1n mu\u1ed1n c\u1ed9ng bao nhi\u00eau \u0111i\u1ec3m ti\u1ec1m n\u0103ng v\u00e0o ";
        expandLabel = "M\u1edf r\u1ed9ng";
        takeAllMaterialsLabel = "L\u1ea5y h\u1ebft nguy\u00ean li\u1ec7u";
        takeOutHowManyPrompt = "B\u1ea1n mu\u1ed1n l\u1ea5y ra bao nhi\u00eau ";
        enterAmountMessage = "Nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng.";
        depositHowManyPrompt = "B\u1ea1n mu\u1ed1n c\u1ea5t v\u00e0o bao nhieu ";
        searchLabel = "T\u00ecm ki\u1ebfm";
        readyLabel = "S\u1eb5n s\u00e0ng";
        cancelSearchLabel = "H\u1ee7y t\u00ecm";
        pvpWelcomeMessage = "Ch\u00e0o m\u1eebng b\u1ea1n tham gia v\u00e0o \u0111\u1ea5u tr\u01b0\u1eddng PvP.";
        searchingOpponentMessage = "\u0110ang t\u00ecm ki\u1ebfm \u0111\u1ed1i th\u1ee7";
        // Contains a newline and ends with a colon and a space, while opponentReadyMessage ends
        // with a colon and no space. Appending 25 to each gives ": 25" at the end of this one and
        // ":25" at the end of the other, so callers wanting matching output must add the space to
        // the second.
        thirtySecondsReadyMessage = "B\u1ea1n c\u00f3 30s \u0111\u1ec3 s\u1eb5n s\u00e0ng.\nTh\u1eddi gian c\u00f2n l\u1ea1i l\u00e0: ";
        cancelledSearchMessage = "B\u1ea1n v\u1eeba h\u1ee7y qu\u00e1 tr\u00ecnh t\u00ecm ki\u1ebfm \u0111\u1ed1i th\u1ee7.";
        pvpPointsLabel = "\u0110i\u1ec3m PvP: ";
        winLoseLabel = "Th\u1eafng/thua: ";
        waitOpponentReadyMessage = "H\u00e3y ch\u1edd \u0111\u1ed1i th\u1ee7 s\u1eb5n s\u00e0ng.";
        opponentReadyMessage = "\u0110\u1ed1i th\u1ee7 \u0111\u00e3 s\u1eb5n s\u00e0ng.\nTh\u1eddi gian c\u00f2n l\u1ea1i l\u00e0:";
        enteringMatchMessage = "\u0110ang v\u00e0o tr\u1eadn \u0111\u1ea5u.";
        putItemToUpgradeMessage = "B\u1ea1n ch\u01b0a b\u1ecf v\u1eadt ph\u1ea9m mu\u1ed1n n\u00e2ng c\u1ea5p v\u00e0o.";
        wantToBuyLabel = "B\u1ea1n mu\u1ed1n mua ";
        // attackLabel and supportLabel both end with a colon and a space, so a skill name appended
        // directly is already separated from the label.
        attackLabel = "\u0110\u00e1nh: ";
        supportLabel = "H\u1ed7 tr\u1ee3: ";
        noSupportSkillMessage = "Ch\u01b0a h\u1ecdc chi\u00eau h\u1ed7 tr\u1ee3";
        internalGroupPointsLabel = "\u0110i\u1ec3m n\u1ed9i t\u1ea1i nh\u00f3m";
        // Begins with a space, so it can follow a name or number directly; joining "Lv5" +
        // levelUpSuffix keeps one space between the two parts.
        levelUpSuffix = " L\u00ean c\u1ea5p";
        supportButtonLabel = "H\u1ed7 tr\u1ee3";
        homeLabel = "Trang ch\u1ee7";
        forumLabel = "Di\u1ec5n \u0111\u00e0n";
        changePasswordLabel = "\u0110\u1ed5i m\u1eadt kh\u1ea9u";
        forgotPasswordLabel = "Qu\u00ean m\u1eadt kh\u1ea9u";
        partyInviteSuffix = " mu\u1ed1n v\u00e0o party c\u1ee7a b\u1ea1n.";
        joinGroupLabel = "V\u00e0o nh\u00f3m";
        adminTestLabel = "Admin Test";
        inlayLabel = "Kh\u1ea3m";
        drillLabel = "\u0110\u1ee5c l\u1ed7";
        noItemPutMessage = "B\u1ea1n ch\u01b0a b\u1ecf v\u1eadt ph\u1ea9m v\u00e0o.";
        noStonePutMessage = "B\u1ea1n ch\u01b0a b\u1ecf \u0111\u00e1 mu\u1ed1n kh\u1ea3m v\u00e0o.";
        inlayItemLabel = "Kh\u1ea3m v\u1eadt ph\u1ea9m";
        drillItemLabel = "\u0110\u1ee5c l\u1ed7 v\u1eadt ph\u1ea9m";
        separateStoneLabel = "T\u00e1ch \u0111\u00e1";
        takeInlaidStoneLabel = "L\u1ea5y \u0111\u00e1 kh\u1ea3m";
        mergeInlaidStoneLabel = "Gh\u00e9p \u0111\u00e1 kh\u1ea3m";
        openNextLabel = "M\u1edf ti\u1ebfp";
        mergeStoneLabel = "Gh\u00e9p \u0111\u00e1";
        playNextLabel = "Ch\u01a1i ti\u1ebfp";
        topUpLabel = "N\u1ea1p Th\u1ebb";
        sendingTopUpInfoMessage = "\u0110ang g\u1edfi th\u00f4ng tin n\u1ea1p th\u1ebb.Vui l\u00f2ng ch\u1edd.";
        quitToLoginQuestion = "B\u1ea1n mu\u1ed1n tho\u00e1t game v\u00e0 tr\u1edf v\u1ec1 m\u00e0n h\u00ecnh \u0111\u0103ng nh\u1eadp?";
        lockedLabel = "\u0110\u00e3 kh\u00f3a";
        noMergeAmountMessage = "B\u1ea1n ch\u01b0a nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng mu\u1ed1n gh\u00e9p.";
        mergeNextLabel = "Gh\u00e9p ti\u1ebfp";
        soundLabel = "\u00c2m thanh";
        backgroundMusicLabel = "Nh\u1ea1c n\u1ec1n";
        effectsLabel = "Hi\u1ec7u \u1ee9ng";
        unequipLabel = "Th\u00e1o ra";
        listLabel = "Danh S\u00e1ch";
        autoReviveItemLabel = "T\u1ef1 d\u00f9ng h\u1ed3i sinh";
        autoReviveOnMessage = "T\u1ef1 \u0111\u1ed9ng h\u1ed3i sinh \u0111ang b\u1eadt";
        useReviveItemOnDeathMessage = "S\u1eed d\u1ee5ng v\u1eadt ph\u1ea9m h\u1ed3i sinh khi ch\u1ebft.";
        redLineFailedMessage = "V\u01b0\u1ee3t RedLine th\u1ea5t b\u1ea1i";
        redLinePassedMessage = "\u0110\u00e3 v\u01b0\u1ee3t qua \u0111\u01b0\u1ee3c RedLine";
        activeEvilSkillLabel = "Chi\u00eau \u00e1c qu\u1ef7 ch\u1ee7 \u0111\u1ed9ng";
        internalEvilSkillLabel = "Chi\u00eau \u00e1c qu\u1ef7 n\u1ed9i t\u1ea1i";
        supportEvilSkillLabel = "Chi\u00eau \u00e1c qu\u1ef7 h\u1ed5 tr\u1ee3";
        startLabel = "B\u1eaft \u0111\u1ea7u";
        chooseFlagLabel = "Ch\u1ecdn c\u1edd";
        clearCacheLabel = "X\u00f3a b\u1ed9 nh\u1edb";
        cacheClearedMessage = "B\u1ed9 nh\u1edb t\u1ea1m s\u1ebd \u0111\u01b0\u1ee3c x\u00f3a. Vui l\u00f2ng kh\u1edfi \u0111\u1ed9ng l\u1ea1i game.";
        cannotConnectTapRetryMessage = "Kh\u00f4ng th\u1ec3 k\u1ebft n\u1ed1i. Ch\u1ea1m l\u00ean m\u00e0n h\u00ecnh \u0111\u1ec3 th\u1eed l\u1ea1i.";
        iceLabel = "B\u0103ng";
        brothersLabel = "Anh em";
        // minutesAgoSuffix and hoursSuffix begin with a space, so a count can be joined in front
        // directly: 5 followed by minutesAgoSuffix keeps one space between number and words.
        // daysLabel, hoursLabel and minutesLabel above have no leading space and need one added.
        minutesAgoSuffix = " ph\u00fat tr\u01b0\u1edbc";
        hoursSuffix = " gi\u1edd";
        captainLabel = "Thuy\u1ec1n tr\u01b0\u1edfng";
        viceCaptainLabel = "Thuy\u1ec1n ph\u00f3";
        navigatorLabel = "Hoa ti\u00eau";
        crewLabel = "Thuy\u1ec1n vi\u00ean";
        giftLabel = "T\u1eb7ng qu\u00e0";
        questTabLabel = "Nhi\u1ec7m v\u1ee5";
        levelTabLabel = "C\u1ea5p \u0111\u1ed9";
        expelLabel = "Tr\u1ee5c xu\u1ea5t";
        giftRewardLabel = "T\u1eb7ng qu\u00e0";
        promoteLabel = "Phong ch\u1ee9c";
        wantPrefix = "B\u1ea1n mu\u1ed1n ";
        leaveIceQuestion = "r\u1eddi kh\u1ecfi b\u0103ng?";
        leaveIceLabel = "R\u1eddi b\u0103ng";
        statsLabel = "Ch\u1ec9 S\u1ed1";
        enterNewGuildNoticeMessage = "Nh\u1eadp v\u00e0o c\u00e2u th\u00f4ng b\u00e1o b\u0103ng m\u1edbi.";
        guildNoticeTitle = "Th\u00f4ng B\u00e1o Bang";
        refuseLabel = "T\u1eeb ch\u1ed1i";
        wantToJoinIceGuildQuestion = " mu\u1ed1n xin gia nh\u1eadp B\u0103ng h\u1ea3i t\u1eb7c c\u1ee7a b\u1ea1n?";
        contributeLabel = "\u0110\u00f3ng g\u00f3p";
        chooseLabel = "B\u1ea1n mu\u1ed1n ch\u1ecdn ";
        makeFlagQuestion = " l\u00e0m c\u1edd hi\u1ec7u cho B\u0103ng c\u1ee7a m\u00ecnh?";
        inviteToIceLabel = "M\u1eddi v\u00e0o B\u0103ng";
        joinIceLabel = "Xin v\u00e0o B\u0103ng";
        iceInviteLabel = "L\u1eddi m\u1eddi v\u00e0o B\u0103ng";
        iceInviteMessage = " mu\u1ed1n m\u1eddi b\u1ea1n v\u00e0o B\u0103ng.";
        transformLabel = "Chuy\u1ec3n h\u00f3a";
        transformStrengthenLabel = "Chuy\u1ec3n C\u01b0\u1eddng H\u00f3a";
        // Ends with a colon and a space, so a ratio value such as 1/2 appended directly is
        // separated from the label.
        ratioLabel = "T\u1ec9 l\u1ec7: ";
        // Ends with a space after its last word, so an amount appended directly after it stays
        // separated. Nothing here supplies or formats that amount.
        transformTwoItemsMessage = "B\u1ea1n mu\u1ed1n th\u1ef1c hi\u1ec7n chuy\u1ec3n s\u1ed1 c\u01b0\u1eddng h\u00f3a 2 m\u00f3n \u0111\u1ed3 v\u1edbi m\u1ee9c ph\u00ed l\u00e0 ";
        needAutoAttackMessage = "B\u1ea1n c\u1ea7n c\u00e0i \u0111\u1eb7t t\u1ef1 \u0111\u1ed9ng \u0111\u00e1nh tr\u01b0\u1edbc";
        iceSuffix = " (b\u0103ng)";
        upgradeTitleLabel = "N\u00e2ng c\u1ea5p";
        yesterdayLabel = "ng\u00e0y tr\u01b0\u1edbc";
        lastWeekLabel = "1 tu\u1ea7n tr\u01b0\u1edbc";
        youLabel = "B\u1ea1n";
        iceStorageLabel = "Kho b\u0103ng";
        rebirthLabel = "Tr\u00f9ng sinh";
        rebirthPrefix = "Tr\u00f9ng sinh: ";
        noticeTitleLabel = "Th\u00f4ng b\u00e1o";
        hahaLabel = "Ha ha";
        under18PlayLimitMessage = "D\u01b0\u1edbi 18 tu\u1ed5i ch\u1ec9 c\u00f3 th\u1ec3 ch\u01a1i 180 ph\u00fat 1 ng\u00e0y.";
        receiveGiftLabel = "Nh\u1eadn qu\u00e0";
        receivedStatusLabel = "\u0110\u00e3 nh\u1eadn";
        finalAchievementLabel = "Th\u00e0nh t\u00edch cu\u1ed1i";
        notSoldLabel = "Ch\u01b0a b\u00e1n";
        showNameLabel = "hi\u1ec3n th\u1ecb t\u00ean";
        noDataMessage = "Ch\u01b0a c\u00f3 d\u1eef li\u1ec7u";
        // Ends with a space, while pageLabel, assigned a few lines below, holds the same word
        // without it. pagePrefix is the one that keeps a directly appended page number separated.
        pagePrefix = "Trang ";
        peopleInWaitingRoomSuffix = " ng\u01b0\u1eddi \u1edf ph\u00f2ng ch\u1edd.";
        showHatLabel = "hi\u1ec3n th\u1ecb n\u00f3n";
        fashionWeaponLabel = "v\u0169 kh\u00ed th\u1eddi trang";
        pageLabel = "Trang";
        receiveBackLabel = "Nh\u1eadn v\u1ec1";
        stopSellingLabel = "D\u1eebng b\u00e1n";
        weaponHatLabel = "V\u0169 kh\u00ed - N\u00f3n";
        costumeLabel = "Trang ph\u1ee5c";
        jewelryLabel = "Trang s\u1ee9c";
        strengthenEvilLabel = "C\u01b0\u1eddng h\u00f3a \u00c1c qu\u1ef7";
        strengthenSkillLabel = "C\u01b0\u1eddng H\u00f3a K\u1ef9 N\u0103ng";
        shopLabel = "C\u1eeda h\u00e0ng";
        currentLabel = "hi\u1ec7n t\u1ea1i";
        viceBoardLabel = "Ph\u00f3 B\u1ea3ng";
        maxLabel = "Max";
        maxLevelLabel = "C\u1ea5p \u0111\u1ed9 t\u1ed1i \u0111a";
        evilLevelLabel = "C\u1ea5p \u00e1c qu\u1ef7: ";
        decorationLabel = "Trang tr\u00ed";
        exchangeGiftLabel = "\u0110\u1ed5i qu\u00e0";
        checkLabel = "Ki\u1ec3m tra";
        giftTitleLabel = "Qu\u00e0 t\u1eb7ng";
        play180MinutesWarning = "Ch\u01a1i qu\u00e1 180 ph\u00fat m\u1ed7i ng\u00e0y s\u1ebd h\u1ea1i cho s\u1ee9c kh\u1ecfe.";
        passedThacMessage = "\u0110\u00e3 v\u01b0\u1ee3t qua th\u00e1c l\u00ean tr\u1eddi";
        failedThacMessage = "V\u01b0\u1ee3t th\u00e1c th\u1ea5t b\u1ea1i";
        clickSearchWhenReadyMessage = "Nh\u1ea5n t\u00ecm ki\u1ebfm khi \u0111\u00e3 s\u1eb5n s\u00e0ng";
        searchingOpponentForYouMessage = "\u0110ang t\u00ecm ki\u1ebfm \u0111\u1ed1i th\u1ee7 cho b\u1ea1n";
        // Same text as enteringMatchMessage but without the final period. The two are separate
        // fields and are not kept in step automatically.
        enteringMatchLabel = "\u0110ang v\u00e0o tr\u1eadn \u0111\u1ea5u";
        openLabel = "M\u1edf";
        questTitleLabel = "Nhi\u1ec7m V\u1ee5";
        wantedLabel = "WANTED";
        noNearbyMonsterMessage = "Kh\u00f4ng c\u00f3 qu\u00e1i v\u1eadt s\u1ef1 ki\u1ec7n n\u00e0o \u1edf g\u1ea7n b\u1ea1n v\u00e0 ch\u1ec9 n\u00f3 th\u1ec3 n\u00e9m c\u1ea7u khi g\u00e1n v\u00e0o thanh k\u1ef9 n\u0103ng.";
        // Ends with a space after its last word, so text appended straight after it, such as a
        // level number, is separated.
        skillLevelInsufficientMessage = "1 C\u1ea5p \u0111\u1ed9 c\u1ee7a c\u1eadu hi\u1ec7n t\u1ea1i kh\u00f4ng \u0111\u1ee7. H\u00e3y quay l\u1ea1i \u0111\u00e2y khi \u0111\u1ea1t c\u1ea5p \u0111\u1ed9 ";
        backgroundLabel = "c\u1ea3nh n\u1ec1n";
        quickChatLabel = "Chat nhanh";
        serverLabel = "Sv";
        changeItemsLabel = "\u0110\u1ed5i \u0111\u1ed3";
        noEquipmentSetMessage = "B\u1ea1n ch\u01b0a x\u00e9t b\u1ed9 trang b\u1ecb n\u00e0o cho ch\u1ee9c n\u0103ng n\u00e0y c\u1ea3.";
        // changeDoneSuffix and setDoneSuffix begin with a space and end with a period, so each
        // completes a sentence started by text placed before it.
        changeDoneSuffix = " thay \u0111\u1ed5i ho\u00e0n t\u1ea5t.";
        setDoneSuffix = " thi\u1ebft l\u1eadp ho\u00e0n t\u1ea5t.";
        quickInspectLabel = "X\u00e9t nhanh";
        materialsTabLabel = "Nguy\u00ean li\u1ec7u";
        inlaidStoneLabel = "\u0110\u00e1 kh\u1ea3m";
        bothLabel = "C\u1ea3 hai";
        takeAllStonesLabel = "L\u1ea5y h\u1ebft \u0111\u00e1 kh\u1ea3m";
        cutAllMaterialsLabel = "C\u1ea5t h\u1ebft nguy\u00ean li\u1ec7u";
        cutAllStonesLabel = "C\u1ea5t h\u1ebft \u0111\u00e1 kh\u1ea3m";
        systemLabel = "H\u1ec7 th\u1ed1ng";
        // Ends with a colon and a space, so a time string appended directly follows the label with
        // one space between them.
        disconnectedAutoLoginMessage = "B\u1ea1n \u0111\u00e3 m\u1ea5t k\u1ebft n\u1ed1i v\u1edbi m\u00e1y ch\u1ee7 v\u00e0 h\u1ec7 th\u1ed1ng \u0111\u00e3 t\u1ef1 \u0111\u0103ng nh\u1eadp l\u1ea1i l\u00fac: ";
        activityLabel = "Ho\u1ea1t \u0111\u1ed9ng: ";
        proficiencyLabel = "Th\u00f4ng Th\u1ea1o";
        fanpageLabel = "Fanpage";
        hoanMyLowerLabel = "Ho\u00e0n m\u1ef9";
        hoanMyLabel = "Ho\u00e0n M\u1ef9";
        noHaiThachMessage = "B\u1ea1n ch\u01b0a b\u1ecf h\u1ea3i th\u1ea1ch v\u00e0o.";
        authorLabel = "Ch\u1ebf t\u00e1c: ";
        triggerLabel = "K\u00edch";
        hiddenTriggerLabel = "K\u00edch D\u00f2ng \u1ea8n";
        treasureLabel = "Kho B\u00e1u";
        gruuCryText = "Gruu\u1eeb..\u1eeb ..\u1eeb ...";
        gauCryText = "G\u00e2u g\u00e2u g\u00e2u";
        smashLabel = "\u0110\u1eadp";
        addCraftLabel = "C\u1ed9ng Ch\u1ebf T\u00e1c";
        // Ends with a colon and a space, while addCraftLabel just above has neither. The two are
        // not interchangeable when a value is appended after them.
        removeCraftLabel = "Tr\u1eeb ch\u1ebf t\u00e1c: ";
        friendshipLabel = "Giao h\u1eefu";
        superRankLabel = "Si\u00eau h\u1ea1ng";
        // Two %s slots, the first at the start and the second in the middle before a word.
        // String.format(duelRubyFormat, "P", "10") substitutes P and then 10 in that order, and
        // passing only one argument throws MissingFormatArgumentException.
        duelRubyFormat = "%s th\u00e1ch \u0111\u1ea5u b\u1ea1n v\u00e0o 1 tr\u1eadn \u0111\u1ea5u 1vs1. Ph\u00ed %s ruby cho th\u00f4ng b\u00e1o ng\u01b0\u1eddi thua ch\u1ecbu.";
        superGemLabel = "\u0110\u00e1 Si\u00eau C\u1ea5p";
        superGemLowerLabel = "\u0110\u00e1 si\u00eau c\u1ea5p";
        materialGemLabel = "\u0110\u00e1 nguy\u00ean li\u1ec7u";
        duelTitleLabel = "Th\u00e1ch \u0111\u1ea5u";
        iceDuelLabel = "Th\u00e1ch \u0111\u1ea5u B\u0103ng";
        duelListLabel = "Danh s\u00e1ch \u0111\u1ea5u";
        sortLabel = "S\u1eafp x\u1ebfp";
        positionTitleLabel = "V\u1ecb tr\u00ed ";
        needGemsMessage = "C\u1ea7n c\u00f3 \u0111\u1ee7 \u0111\u00e1 mu\u1ed1n \u0111\u1eadp si\u00eau c\u1ea5p v\u00e0 \u0111\u00e1 nguy\u00ean li\u1ec7u \u0111\u1ec3 th\u1ef1c hi\u1ec7n thao t\u00e1c n\u00e0y.";
        // Holds no %s slot and begins with a space, unlike duelRubyFormat. Passed through
        // String.format it comes back unchanged, so any name has to be joined in front of it by
        // concatenation.
        iceDuelInviteFormat = " mu\u1ed1n th\u00e1ch \u0111\u1ea5u v\u1edbi b\u0103ng c\u1ee7a b\u1ea1n. Ph\u00ed 10 ruby \u0111\u1ec3 th\u00f4ng b\u00e1o \u0111\u1ed9i thua tr\u1ea3.";
        combineItemsLabel = "Gh\u00e9p \u0111\u1ed3";
        combineEquipmentLabel = "Gh\u00e9p trang b\u1ecb";
        showSupportLabel = "hi\u1ec3n th\u1ecb b\u1ed5 tr\u1ee3";
        taiThoLabel = "tai th\u1ecf";
        featureUnderDevelopmentMessage = "Ch\u1ee9c n\u0103ng \u0111ang x\u00e2y d\u1ef1ng";
        levelLossLabel = "R\u1edbt c\u1ea5p: ";
        superStrengthenLabel = "Si\u00eau C\u01b0\u1eddng H\u00f3a";
        strengthenDialLabel = "C\u01b0\u1eddng H\u00f3a DIAL";
        strengthenPlusLabel = "C\u01b0\u1eddng h\u00f3a +";
        // lowLabel, veryLowLabel and highLabel below are three independent fields with no order or
        // numeric value attached here. Any mapping from a chosen option to a setting is made by
        // the code that shows them.
        selectConfigQuestion = "Vui l\u00f2ng l\u1ef1a ch\u1ecdn c\u1ea5u h\u00ecnh ph\u00f9 h\u1ee3p?";
        lowConfigNote = "(\u0110\u1ec1 xu\u1ea5t R\u1ea5t th\u1ea5p cho Iphone 4 v\u1ec1 tr\u01b0\u1edbc. Th\u1ea5p cho Iphone 6 v\u1ec1 tr\u01b0\u1edbc.)";
        lowLabel = "Th\u1ea5p";
        veryLowLabel = "R\u1ea5t th\u1ea5p";
        highLabel = "Cao";
        // Starts with three dashes and a space and ends open with a trailing space, while
        // infoHeader, gemHeader and fullSetHeader are closed with dashes on both sides. Text
        // appended to statsHeader follows it directly.
        statsHeader = "--- Ch\u1ec9 s\u1ed1 ";
        infoHeader = "--- Th\u00f4ng tin ---";
        gemHeader = "--- \u0110\u00e1 Kh\u1ea3m ---";
        fullSetHeader = "--- \u0110\u1ee7 b\u1ed9 ---";
        materialsTitle = "Nguy\u00ean Li\u1ec7u";
        itemsTitle = "V\u1eadt Ph\u1ea9m";
        sellBeryLabel = "B\u00e1n Bery";
        sellHowManyBeriPrompt = "B\u1ea1n mu\u1ed1n b\u00e1n bao nhi\u00eau tri\u1ec7u beri?";
        plusPrefix = "C\u1ed9ng ";
        compareFeatureMessage = "Ch\u1ee9c n\u0103ng m\u1edbi gi\u00fap b\u1ea1n so s\u00e1nh ch\u1ec9 s\u1ed1 m\u00f3n \u0111\u1ed3 n\u00e0y v\u1edbi trang b\u1ecb \u0111ang m\u1eb7c n\u1ebfu c\u00f9ng c\u1ea5p c\u01b0\u1eddng h\u00f3a.";
        deleteMemoryLabel = "X\u00f3a ghi nh\u1edb";
        materialsItemsHintMessage = "V\u1edbi nguy\u00ean li\u1ec7u v\u00e0 v\u1eadt ph\u1ea9m h\u00e3y nh\u1eadn v\u1ec1 t\u00fai \u0111\u1ed3 r\u1ed3i b\u00e1n l\u00ean t\u1eeb \u0111\u00f3.";
        blockInviteLabel = "Ch\u1eb7n l\u1eddi m\u1eddi";
        blockingMessagesMessage = "B\u1ea1n \u0111ang b\u1eadt ch\u1eb7n tin nh\u1eafn t\u1eeb ng\u01b0\u1eddi l\u1ea1.";
        // Two %s slots inside the sentence, before a closing question mark.
        // String.format(chooseTakeFromFormat, "X", "Y") fills X first and Y second.
        chooseTakeFromFormat = "B\u1ea1n mu\u1ed1n ch\u1ecdn l\u1ea5y %s t\u1eeb %s?";
        noItemChosenGiftBoxMessage = "B\u1ea1n ch\u01b0a ch\u1ecdn m\u00f3n n\u00e0o c\u1ea3 t\u1eeb h\u1ed9p qu\u00e0.";
        // Padded with a space on both sides, so "A" + tierLabel + "3" keeps one space around the
        // word; standardLabel has only a leading space.
        tierLabel = " B\u1eadc ";
        superBossLabel = "Si\u00eau tr\u00f9m";
        // Four newlines split this into five lines. It contains literal percent signs, so it must
        // be shown as plain text and never used as a String.format pattern. A sequence like "+5%
        // m" would be read as a conversion and throw an IllegalFormatException subclass.
        statBoostText = "T\u0103ng 1 trong 3 ch\u1ec9 s\u1ed1\n +5% m\u00e1u\n +3% n\u00e9 \u0111\u00f2n\n +20 m\u00e1u h\u1ed3i\n(chat 'super' \u0111\u1ec3 thay \u0111\u1ed5i t\u00f3c)";
        giftRubyLabel = "T\u1eb7ng Ruby";
        giftChestLabel = "R\u01b0\u01a1ng qu\u00e0";
        openTabLabel = "M\u1ed5";
        standardLabel = " Chu\u1ea9n";
        // Eleven entries at indices 0 to 10. A lookup with index 11 or higher, or a negative one,
        // throws ArrayIndexOutOfBoundsException, so callers must bound any index that comes from
        // data.
        gemColorNames = new String[]{"\u0110\u1ed3 s\u00e1t", "S\u00e1t nh\u00e2n", "\u0110\u1ea5u tr\u01b0\u1eddng",
                "Chi\u1ebfn \u0111\u1ea5u", "\u0110\u1ecf", "L\u1ee5c", "Lam", "V\u00e0ng", "T\u00edm", "Cam",
                "H\u1ed3ng"};
        // Six single ASCII letters in keyboard-row order: keyLabels[0] is Q and keyLabels[5] is Y.
        // Pairing one with keyPrefix yields the prefix text followed by that letter.
        keyLabels = new String[]{"Q", "W", "E", "R", "T", "Y"};
        // Five entries, indices 0 to 4; index 5 is already out of range.
        powerNames = new String[]{"S\u1ee9c M\u1ea1nh", "Ph\u00f2ng th\u1ee7", "Th\u1ec3 L\u1ef1c", "Tinh Th\u1ea7n",
                "Nhanh Nh\u1eb9n"};
        // Six entries, the same count as weaponDescriptions, so the two can be read with one
        // shared index from 0 to 5.
        weaponStyleNames = new String[]{"T\u1ea5t c\u1ea3", "V\u00f5 s\u0129", "Ki\u1ebfm kh\u00e1ch", "\u0110\u1ea7u b\u1ebfp",
                "Hoa ti\u00eau", "X\u1ea1 th\u1ee7"};
        String[][] ss = {new String[0], {"Luffy 1", "Luffy 2"}, {"Zoro 1", "Zoro 2"}, {"Sanji 1", "Sanji 2"},
                {"Nami 1", "Nami 2"}, {"Ussop 1", "Usoop 2"}};
        String[] ss1 = {"Ki\u1ec3u 1", "Ki\u1ec3u 2"};
        // Six ASCII abbreviations: statKeys[0] is Att and statKeys[4] is Cri.D, so index 4 and
        // index 3 (Cri) are different entries despite the shared stem.
        statKeys = new String[]{"Att", "Magic", "Def", "Cri", "Cri.D", "Eva"};
        // Six entries at indices 0 to 5. A caller indexing by a type code must keep that code
        // within this range.
        targetTypes = new String[]{"Kh\u00f4ng x\u00e1c \u0111\u1ecbnh", "T\u1ea5n c\u00f4ng", "H\u1ed7 tr\u1ee3",
                "N\u1ed9i t\u1ea1i", "T\u1ea5n c\u00f4ng tr\u00ean bi\u1ec3n", "L\u1ed7i type=4"};
        // Four entries, indices 0 to 3.
        targetScopes = new String[]{"t\u1ea5t c\u1ea3", "B\u1ea3n th\u00e2n", "m\u00ecnh + b\u1ea1n",
                "\u0111\u1ed1i th\u1ee7"};
        // Three entries, the same count as the rows of nestedOptions, so index 0 to 2 is valid in
        // both.
        itemTypes = new String[]{"V\u1eadt ph\u1ea9m", "D\u01b0\u1ee3c Ph\u1ea9m", "V\u00e0ng"};
        // Eleven entries at indices 0 to 10. Adding a new one at the end keeps every existing
        // index valid, while inserting one in the middle shifts the later ones.
        statusEffects = new String[]{"Kh\u00f4ng c\u00f3 g\u00ec", "Cho\u00e1ng", "Ch\u1ea3y m\u00e1u",
                "Gi\u1ea3m c\u00f4ng", "Gi\u1ea3m th\u1ee7", "Hoa m\u1eaft", "\u0110i\u1ec7n gi\u1eadt",
                "L\u1eeda ch\u00e1y", "Tr\u00f3i ch\u00e2n", "H\u00fat n\u0103ng l\u01b0\u1ee3ng",
                "Tr\u00fang \u0111\u1ed9c"};
        // Six entries whose element 0 is an empty string, so looking up index 0 yields no visible
        // text while indices 1 to 5 hold sentences.
        weaponDescriptions = new String[]{"",
                "V\u00f5 S\u0129 ch\u1ec9 d\u00e0nh cho nh\u1eefng ng\u01b0\u1eddi c\u00f3 th\u1ec3 l\u1ef1c v\u00e0 s\u1ee9c m\u1ea1nh t\u1eeb \u0111\u00f4i tay l\u00e0 v\u00f4 h\u1ea1n.",
                "Ki\u1ebfm Kh\u00e1ch kh\u00f4ng \u0111\u01a1n gi\u1ea3n l\u00e0 ng\u01b0\u1eddi bi\u1ebft d\u00f9ng ki\u1ebfm m\u00e0 c\u00f2n ph\u1ea3i hi\u1ec3u v\u1ec1 n\u00f3.",
                "\u0110\u1ea7u B\u1ebfp tr\u00ean thuy\u1ec1n h\u1ea3i t\u1eb7c c\u00f3 g\u00ec \u0111\u1eb7t bi\u1ec7t \u00e0... c\u1ee9 nh\u00ecn v\u0169 kh\u00ed c\u1ee7a ta th\u00ec bi\u1ebft.",
                "Hoa Ti\u00eau l\u00e0 c\u00f4ng vi\u1ec7c kh\u00f4ng ch\u1ec9 bi\u1ebft m\u00e0 c\u00f2n ph\u1ea3i \u0111i\u1ec1u khi\u1ec3n \u0111\u01b0\u1ee3c th\u1eddi ti\u1ebft n\u1eefa.",
                "X\u1ea1 Th\u1ee7 ng\u01b0\u1eddi anh h\u00f9ng c\u1ee7a bi\u1ec3n c\u1ea3 ch\u00ednh l\u00e0 ta, kh\u1ea9u s\u00fang n\u00e0y ch\u00ednh l\u00e0 ni\u1ec1m t\u1ef1 h\u00e0o c\u1ee7a ta."};
        // Five entries. Elements 2 and 4 contain literal percent signs, so neither may be used as
        // a String.format pattern. Element 2 also ends with a trailing space that element 4 does
        // not have.
        strengthenItems = new String[]{"Nguy\u00ean li\u1ec7u c\u01b0\u1eddng h\u00f3a",
                "\u0110\u00e1 nguy\u00ean li\u1ec7u th\u00f4",
                "T\u0103ng 50% c\u01b0\u1eddng h\u00f3a th\u00e0nh c\u00f4ng ",
                "B\u1ea3o hi\u1ec3m c\u01b0\u1eddng h\u00f3a",
                "T\u0103ng 100% c\u01b0\u1eddng h\u00f3a th\u00e0nh c\u00f4ng"};
        // Eight entries. The first seven end with a colon and a space, ready for a value to be
        // appended, while the last has no colon.
        iceInfoLabels = new String[]{"T\u00ean b\u0103ng: ", "Thuy\u1ec1n tr\u01b0\u1edfng: ", "C\u1edd hi\u1ec7u: ",
                "C\u1ea5p \u0111\u1ed9: ", "Th/vi\u00ean: ", "H\u1ea1ng: ", "Ruby: ", "Th\u00f4ng B\u00e1o"};
        // Sixteen entries at indices 0 to 15. The last, index 15, holds the ASCII text Pet, the
        // same text petLabel receives.
        menuItems = new String[]{"Danh s\u00e1ch", "K\u1ebb th\u00f9", "C\u00e0i \u0111\u1eb7t", "Ch\u1ecdn c\u1edd",
                "\u0110\u1ed3 s\u00e1t", "C\u1ea3m \u1ee9ng", "Nh\u00f3m", "Chat nhanh", "Tho\u00e1t", "Loa",
                "Bang h\u1ed9i", "N\u1ea1p th\u1ebb", "\u0110\u1ed5i \u0111\u1ed3", "\u0110\u1ea5u gi\u00e1",
                "S\u01b0 \u0111\u1ed3", "Pet"};
        String[] ss2 = {"Thuy\u1ec1n Tr\u01b0\u1edfng", "Thuy\u1ec1n Ph\u00f3", "Hoa Ti\u00eau"};
        // Forty-five entries at indices 0 to 44. The first contains a newline, so it spans two
        // lines when drawn.
        tutorialHints = new String[]{"Ch\u00e0o m\u1eebng \u0111\u1ebfn v\u1edbi H\u1ea3i t\u1eb7c t\u00ed hon.\nM\u1ecdi \u00fd ki\u1ebfn \u0111\u00f3ng g\u00f3p xin \u0111\u0103ng t\u1ea1i di\u1ec5n \u0111\u00e0n forum.example",
                "N\u1ebfu b\u1ea1n l\u00e0 1 ng\u01b0\u1eddi m\u1edbi h\u00e3y ch\u1ecdn H\u01b0\u1edbng D\u1eabn \u0111\u1ec3 ch\u00fang t\u00f4i c\u00f3 th\u1ec3 gi\u00fap b\u1ea1n, n\u1ebfu kh\u00f4ng b\u1ea1n c\u00f3 th\u1ec3 ch\u1ecdn B\u1ecf Qua",
                "\u0110\u00e2y l\u00e0 ph\u1ea7n hi\u1ec3n th\u1ecb m\u00e1u , n\u0103ng l\u01b0\u1ee3ng v\u00e0 c\u1ea5p \u0111\u1ed9",
                "C\u00e1c k\u1ef9 n\u0103ng c\u1ee7a b\u1ea1n s\u1ebd \u0111\u01b0\u1ee3c hi\u1ec3n th\u1ecb \u1edf \u0111\u00e2y",
                "B\u1ea5m ph\u00edm t\u01b0\u01a1ng \u1ee9ng \u0111\u1ec3 d\u00f9ng",
                "Ch\u1ea1m v\u00e0o \u0111\u1ec3 d\u00f9ng",
                "B\u1ea5m c\u00e1c ph\u00edm \u0111i\u1ec1u h\u01b0\u1edbng ho\u1eb7c 2,4,6,8 \u0111\u1ec3 di chuy\u1ec3n",
                "Ch\u1ea1m v\u00e0o \u0111\u00e2y n\u1ebfu b\u1ea1n mu\u1ed1n di chuy\u1ec3n",
                "N\u1ebfu b\u1ea1n mu\u1ed1n di chuy\u1ec3n \u0111\u1ebfn \u0111\u00e2u c\u1ee9 ch\u1ea1m v\u00e0o \u0111\u00f3",
                "B\u1ea1n s\u1ebd \u0111\u1ed5i m\u1ee5c ti\u00eau khi b\u1ea5m ph\u00edm tr\u00e1i",
                "B\u1ea1n s\u1ebd \u0111\u1ed5i m\u1ee5c ti\u00eau khi ch\u1ea1m v\u00e0o \u0111\u00e2y",
                "Mu\u1ed1n giao ti\u1ebfp v\u1edbi ai hay \u0111\u00e1nh con qu\u00e1i n\u00e0o b\u1ea1n ch\u1ec9 c\u1ea7n ch\u1ea1m v\u00e0o \u0111\u00f3",
                "Mu\u1ed1n tr\u00f2 chuy\u1ec7n v\u1edbi nh\u1eefng ng\u01b0\u1eddi xung quanh th\u00ec b\u1ea1n h\u00e3y nh\u1ea5n d\u1ea5u *",
                "Mu\u1ed1n tr\u00f2 chuy\u1ec7n v\u1edbi nh\u1eefng ng\u01b0\u1eddi xung quanh th\u00ec b\u1ea1n h\u00e3y ch\u1ea1m v\u00e0o \u0111\u00e2y",
                "B\u1ea1n v\u1eeba c\u00f3 1 tin nh\u1eafn h\u00e3y m\u1edf ra xem ai \u0111\u00e3 g\u1edfi b\u1eb1ng c\u00e1ch nh\u1ea5n #",
                "B\u1ea1n v\u1eeba c\u00f3 1 tin nh\u1eafn h\u00e3y m\u1edf ra xem ai \u0111\u00e3 g\u1edfi b\u1eb1ng c\u00e1ch ch\u1ea1m v\u00e0o \u0111\u00e2y",
                "\u0110\u00e2y l\u00e0 n\u01a1i hi\u1ec3n th\u1ecb th\u00f4ng tin m\u1ee5c ti\u00eau c\u1ee7a b\u1ea1n",
                "B\u1ea1n c\u00f3 \u0111\u1ebfn 2 thanh k\u1ef9 n\u0103ng h\u00e3y chuy\u1ec3n \u0111\u1ed5i qua l\u1ea1i b\u1eb1ng ph\u00edm 0",
                "B\u1ea1n c\u00f3 \u0111\u1ebfn 2 thanh k\u1ef9 n\u0103ng h\u00e3y chuy\u1ec3n \u0111\u1ed5i qua l\u1ea1i b\u1eb1ng c\u00e1ch ch\u1ea1m v\u00e0o \u0111\u00e2y",
                "chuy\u1ec3n m\u1ee5c ti\u00eau v\u00e0o v\u1eadt ph\u1ea9m \u0111\u1ec3 nh\u1eb7t n\u00f3",
                "Ch\u1ea1m v\u00e0o v\u1eadt ph\u1ea9m \u0111\u1ec3 nh\u1eb7t n\u00f3",
                "V\u1eadt ph\u1ea9m nh\u1eb7t \u0111\u01b0\u1ee3c s\u1ebd v\u00e0o h\u00e0nh trang.Khi c\u1ea7n m\u1edf h\u00e0nh trang b\u1ea1n h\u00e3y b\u1ea5m ph\u00edm tr\u00e1i",
                "V\u1eadt ph\u1ea9m nh\u1eb7t \u0111\u01b0\u1ee3c s\u1ebd v\u00e0o h\u00e0nh trang.Khi c\u1ea7n m\u1edf h\u00e0nh trang b\u1ea1n h\u00e3y ch\u1ea1m v\u00e0o \u0111\u00e2y",
                "\u0110\u00e2y l\u00e0 h\u00e0nh trang c\u1ee7a b\u1ea1n. N\u1ebfu mu\u1ed1n d\u00f9ng 1 m\u00f3n \u0111\u1ed3 n\u00e0o \u0111\u00f3 h\u00e3y ch\u1ecdn n\u00f3 v\u00e0 s\u1eed d\u1ee5ng.",
                "C\u00e1c m\u00f3n c\u00f3 s\u1ed1 l\u01b0\u1ee3ng b\u1ea1n c\u00f2n c\u00f3 th\u1ec3 g\u00e1n v\u00e0o 1 \u00f4 k\u1ef9 n\u0103ng \u0111\u1ec3 c\u00f3 th\u1ec3 d\u00f9ng nhanh \u0111\u1ea5y.",
                "Ti\u1ebfp theo l\u00e0 m\u1ee5c trang b\u1ecb, n\u01a1i hi\u1ec3n th\u1ecb nh\u1eefng th\u1ee9 b\u1ea1n mang tr\u00ean m\u00ecnh.",
                "B\u1ea1n c\u00f3 th\u1ec3 thay th\u1ebf 1 m\u00f3n b\u1ea5t k\u1ef3 b\u1eb1ng c\u00e1ch ch\u1ecdn v\u00e0o n\u00f3.",
                "Gi\u1edd th\u00ec h\u00e3y ch\u1ea1y 1 m\u1ea1ch v\u00e0o l\u00e0ng \u0111\u1ec3 g\u1eb7p tr\u01b0\u1edfng l\u00e0ng n\u00e0o.",
                "Nh\u1eefng ng\u01b0\u1eddi c\u00f3 d\u1ea5u ! ngh\u0129a l\u00e0 h\u1ecd c\u00f3 nhi\u1ec7m v\u1ee5 giao cho b\u1ea1n h\u00e3y g\u1eb7p h\u1ecd \u0111\u1ec3 nh\u1eadn.",
                "M\u1edf l\u1ea1i h\u00e0nh trang \u0111\u1ec3 xem th\u00f4ng tin nhi\u1ec7m v\u1ee5",
                "\u0110\u00e2y l\u00e0 n\u01a1i hi\u1ec3n th\u1ecb c\u00e1c nhi\u1ec7m v\u1ee5 c\u0169ng nh\u01b0 th\u00f4ng tin chi ti\u1ebft nh\u1ea5t v\u1ec1 c\u00e1c nhi\u1ec7m v\u1ee5 \u0111\u00f3.",
                "Gi\u1edd th\u00ec h\u00e3y th\u1ef1c hi\u1ec7n nhi\u1ec7m v\u1ee5 n\u00e0o.",
                "B\u1ea1n v\u1eeba l\u00ean c\u1ea5p v\u00e0 s\u1ee9c m\u1ea1nh v\u1eeba t\u0103ng l\u00ean \u0111\u00e1ng k\u1ec3 r\u1ed3i \u0111\u1ea5y.V\u00e0o l\u1ea1i h\u00e0nh trang xem ta \u0111\u00e3 m\u1ea1nh th\u1ebf n\u00e0o r\u1ed3i.",
                "M\u1ee5c n\u00e0y ch\u00ednh l\u00e0 k\u1ef9 n\u0103ng gi\u00fap b\u1ea1n c\u00f3 th\u1ec3 bi\u1ebft m\u1ecdi th\u1ee9 v\u1ec1 chi\u00eau th\u1ee9c c\u1ee7a m\u00ecnh.",
                "\u0110\u1ed1i v\u1edbi c\u00e1c chi\u00eau th\u1ee9c k\u00edch ho\u1ea1t b\u1ea1n c\u00f3 th\u1ec3 g\u00e1n ch\u00fang v\u00e0o thanh k\u1ef9 n\u0103ng \u0111\u1ec3 d\u00f9ng nhanh.",
                "Ra ngo\u00e0i th\u1eed xem k\u1ef9 n\u0103ng ch\u00fang ta t\u1edbi \u0111\u00e2u r\u1ed3i n\u00e0o.",
                "Ph\u1ea7n n\u00e0y d\u00f9ng \u0111\u1ec3 hi\u1ec3n th\u1ecb th\u00f4ng tin chi ti\u1ebft v\u00e0 ti\u1ec1m n\u0103ng c\u1ee7a b\u1ea1n.",
                "Thanh b\u00ean tr\u00e1i ch\u00ednh l\u00e0 m\u1ecdi th\u1ee9 v\u1ec1 th\u00f4ng tin c\u1ee7a b\u1ea1n.",
                "Thanh b\u00ean ph\u1ea3i hi\u1ec3n th\u1ecb ph\u1ea7n ti\u1ec1m n\u0103ng c\u0169ng nh\u01b0 c\u1ed9ng \u0111i\u1ec3m m\u1ed7i khi b\u1ea1n l\u00ean c\u1ea5p",
                "B\u1ea1n \u0111ang c\u00f2n kh\u00e1 nhi\u1ec1u \u0111i\u1ec3m \u0111\u1ea5y h\u00e3y c\u1ed9ng v\u00e0o th\u1eed xem",
                "M\u1ee5c c\u00e0i \u0111\u1eb7t n\u00e0y c\u00f3 r\u1ea5t nhi\u1ec1u t\u00ednh n\u0103ng c\u1ea7n thi\u1ebft trong tr\u00f2 ch\u01a1i \u0111\u1ea5y",
                "Ch\u1ea1m v\u00e0o \u0111\u00e2y \u0111\u1ec3 hi\u1ec7n c\u00e1c ch\u1ee9c n\u0103ng kh\u00e1c trong tr\u00f2 ch\u01a1i",
                "Ch\u1ee9c n\u0103ng Giao d\u1ecbch v\u1edbi ng\u01b0\u1eddi ch\u01a1i kh\u00e1c v\u1eeba \u0111\u01b0\u1ee3c m\u1edf. Khi c\u1ea7n giao d\u1ecbch v\u1edbi ng\u01b0\u1eddi kh\u00e1c h\u00e3y giao ti\u1ebfp v\u1edbi h\u1ecd v\u00e0 ch\u1ecdn giao d\u1ecbch.",
                "Gi\u1edd th\u00ec b\u1ea1n \u0111\u00e3 c\u00f3 th\u1ec3 th\u1ef1c hi\u1ec7n ch\u1ee9c n\u0103ng c\u01b0\u1eddng h\u00f3a. H\u00e3y \u0111\u1ebfn g\u1eb7p NPC Johny \u0111\u1ec3 t\u0103ng s\u1ee9c m\u1ea1nh cho b\u1ea3n th\u00e2n.",
                "B\u1ea3n \u0111\u1ed3 s\u0103n Boss \u0111\u00e3 m\u1edf. H\u00e3y \u0111\u1ebfn g\u1eb7p NPC Yoshaku \u0111\u1ec3 th\u1eed s\u1ee9c n\u00e0o."};
        // Three rows with 4, 4 and 2 entries. nestedOptions[2][1] is the last entry of row 2, and
        // nestedOptions[2][2] throws ArrayIndexOutOfBoundsException.
        nestedOptions = new String[][]{{"Nh\u1eb7t t\u1ea5t c\u1ea3 v\u1eadt ph\u1ea9m",
                "Nh\u1eb7t v\u1eadt ph\u1ea9m t\u00edm tr\u1edf l\u00ean",
                "Nh\u1eb7t v\u1eadt ph\u1ea9m cam tr\u1edf l\u00ean", "Kh\u00f4ng nh\u1eb7t v\u1eadt ph\u1ea9m"},
                {"Nh\u1eb7t t\u1ea5t c\u1ea3 d\u01b0\u1ee3c ph\u1ea9m",
                "Ch\u1ec9 nh\u1eb7t d\u01b0\u1ee3c ph\u1ea9m m\u00e1u",
                "ch\u1ec9 nh\u1eb7t d\u01b0\u1ee3c ph\u1ea9m n\u0103ng l\u01b0\u1ee3ng",
                "kh\u00f4ng nh\u1eb7t d\u01b0\u1ee3c ph\u1ea9m"},
                {"Nh\u1eb7t t\u1ea5t c\u1ea3 v\u00e0ng", "Kh\u00f4ng nh\u1eb7t v\u00e0ng"}};
        // Four entries; the first two end with a space, so a threshold value can be appended
        // directly after them.
        potionUsage = new String[]{"D\u00f9ng khi m\u00e1u d\u01b0\u1edbi ",
                "D\u00f9ng khi n\u0103ng l\u01b0\u1ee3ng d\u01b0\u1edbi ",
                "\u01afu ti\u00ean d\u00f9ng d\u01b0\u1ee3c ph\u1ea9m nh\u1ecf",
                "\u01afu ti\u00ean d\u00f9ng d\u01b0\u1ee3c ph\u1ea9m l\u1edbn"};
        // Three entries, indices 0 to 2.
        autoSkillOptions = new String[]{"T\u1ea5t c\u1ea3 chi\u00eau th\u1ee9c", "Ch\u1ec9 chi\u00eau c\u01a1 b\u1ea3n",
                "Kh\u00f4ng t\u1ef1 \u0111\u1ed9ng"};
        // Five entries. Elements 1, 3 and 4 end with a space, so a skill name can be appended to
        // them, while elements 0 and 2 are complete phrases.
        autoAttackOptions = new String[]{"\u0110\u00e1nh t\u1ea5t c\u1ea3 chi\u00eau th\u1ee9c",
                "Ch\u1ec9 \u0111\u00e1nh chi\u00eau ", "Kh\u00f4ng t\u1ef1 \u0111\u1ed9ng \u0111\u00e1nh",
                "Kh\u00f4ng d\u00f9ng chi\u00eau ", "T\u1ef1 \u0111\u1ed9ng d\u00f9ng chi\u00eau "};
        // Sixteen entries forming eight pairs: each even index holds an ASCII key such as bg, eff
        // or mfont, and the following odd index holds the text shown for it. For example,
        // resourceNames[4] is eff and its text is resourceNames[5], so the text for the key at 2k
        // is at 2k+1.
        resourceNames = new String[]{"bg", "H\u00ecnh n\u1ec1n", "big", "Nh\u00e2n v\u1eadt", "eff", "Hi\u1ec7u \u1ee9ng",
                "interface", "Giao di\u1ec7n", "map", "\u0110\u1ecba h\u00ecnh", "mfont", "Font ch\u1eef", "point",
                "Giao di\u1ec7n c\u1ea3m \u1ee9ng", "hinhkhonglo", "Kh\u1ed5ng l\u1ed3"};
        // Two entries, indices 0 and 1.
        serialLabels = new String[]{"S\u1ed1 Serial", "M\u00e3 Th\u1ebb"};
        // Seven entries. initStrings gives sampleValues the same count, so index i in one
        // corresponds to index i in the other. clearTableStrings drops both.
        identityFields = new String[]{"H\u1ecd v\u00e0 t\u00ean", "N\u0103m sinh(ng\u00e0y.th\u00e1ng.n\u0103m)",
                "\u0110\u1ecba ch\u1ec9 th\u01b0\u1eddng tr\u00fa", "Ch\u1ee9ng minh nh\u00e2n d\u00e2n",
                "Ng\u00e0y c\u1ea5p(ng\u00e0y.th\u00e1ng.n\u0103m)", "N\u01a1i c\u1ea5p",
                "S\u1ed1 \u0111i\u1ec7n tho\u1ea1i/Email"};
        // Seven entries, one per position of identityFields, held purely as display text.
        sampleValues = new String[]{"Nguy\u1ec5n V\u0103n A", "01.01.1990", "B\u00ecnh Ch\u00e1nh Tp H\u1ed3 Ch\u00ed Minh",
                "024024024", "10.10.2010", "Tp H\u1ed3 Ch\u00ed Minh", "0900000000"};
        String[] ss3 = {"email/s\u1ed1 \u0111i\u1ec7n tho\u1ea1i", "t\u1eeb 6 \u0111\u1ebfn 12 k\u00fd t\u1ef1"};
        // Five entries, indices 0 to 4; this table is among the ten that clearTableStrings nulls.
        tradeStatuses = new String[]{"Ch\u1edd giao d\u1ecbch", "\u0110ang rao b\u00e1n", "\u0110\u00e3 b\u00e1n",
                "H\u1ebft h\u1ea1n", "\u0110\u00e3 mua"};
        // Two entries, indices 0 and 1; also nulled by clearTableStrings.
        setNames = new String[]{"B\u1ed9 trang b\u1ecb v\u00e0ng", "B\u1ed9 trang b\u1ecb \u0111\u1ecf"};
        // Nine entries, indices 0 to 8.
        formationNames = new String[]{"Ph\u00f2ng th\u1ee7 tr\u1ee5 tr\u00ean", "Ph\u00f2ng th\u1ee7 tr\u1ee5 gi\u1eefa",
                "Ph\u00f2ng th\u1ee7 tr\u1ee5 d\u01b0\u1edbi", "T\u1eadp trung ph\u00f2ng th\u1ee7",
                "T\u1ea5n c\u00f4ng tr\u1ee5 tr\u00ean", "T\u1ea5n c\u00f4ng tr\u1ee5 ch\u00ednh",
                "T\u1ea5n c\u00f4ng tr\u1ee5 d\u01b0\u1edbi", "T\u1ed5ng t\u1ea5n c\u00f4ng",
                "T\u00e2p trung \u0103n b\u00f9a"};
        // Eight entries, indices 0 to 7.
        quickMessages = new String[]{"Ph\u00f3 b\u1ea3n Nami n\u00e0o", "V\u01b0\u1ee3t li\u00ean \u1ea3i n\u00e0o anh em",
                "Ai s\u0103n tr\u00f9m kh\u00f4ng", "1 v\u00e9 Mr3 nha", "C\u1ea7n v\u00e0o b\u0103ng",
                "B\u0103ng tuy\u1ec3n th\u00e0nh vi\u00ean", "Cho v\u00e0o nh\u00f3m v\u1edbi",
                "Ai giao d\u1ecbch kh\u00f4ng"};
        // Seven entries. The first six are ASCII ranges of the form "a -> b": the first five each
        // span 8 levels and step down by 2 (22 -> 30, then 20 -> 28, and so on), and the sixth is
        // 1 -> 5. The seventh is a single space.
        levelRanges = new String[]{"22 -> 30", "20 -> 28", "18 -> 26", "16 -> 24", "14 -> 22", "1 -> 5", " "};
        // Six entries. The first five begin with two spaces and a dash, while the last begins with
        // four spaces and no dash. Several contain literal percent signs, so none may be used as a
        // String.format pattern.
        boostDescriptions = new String[]{"  - Gi\u1ea3m n\u00e9 \u0111\u1ed1i th\u1ee7 5%",
                "  - Gi\u1ea3m p/\u0111 \u0111\u1ed1i th\u1ee7 5%", "  - Gi\u1ea3m c/m,x/g \u0111\u1ed1i th\u1ee7 5%",
                "  - Nh\u1eadn t\u1eeb ch\u1ed1i t\u1eed th\u1ea7n",
                "  - T\u0103ng ch\u1ec9 s\u1ed1 tr\u00ean l\u00ean 60%", "    S\u00e1t th\u01b0\u01a1ng chu\u1ea9n 10%"};
        String[] ss4 = {"", "S\u01a1 c\u1ea5p 70%", "Trung c\u1ea5p 50%", "Cao c\u1ea5p 30%", ""};
        // Six entries, each made of several lines joined by \n (six lines in the first). All six
        // end with the same final line.
        guideTexts = new String[]{"G\u1ee3i \u00fd t\u00e2n th\u1ee7 \u0111\u1ebfn Th\u1ecb tr\u1ea5n v\u1ecf s\u00f2\n Ph\u1ee5 b\u1ea3n s\u0103n tr\u00f9m\n V\u1eadn h\u00e0ng\n Nhi\u1ec7m v\u1ee5 h\u1eb1ng ng\u00e0y\n Kh\u00f3a b\u1ea3o v\u1ec7\n Chi ti\u1ebft h\u00e3y \u0111\u1ebfn b\u1ea3ng h\u01b0\u1edbng d\u1eabn(l\u00e0ng n\u00e0y ho\u1eb7c c\u00e1c l\u00e0ng tr\u01b0\u1edbc)",
                "G\u1ee3i \u00fd t\u00e2n th\u1ee7 \u0111\u1ebfn Th\u1ecb tr\u1ea5n Orang\n C\u01b0\u1eddng h\u00f3a trang b\u1ecb\n V\u00f2ng quay may m\u1eafn\n Th\u00e1ch \u0111\u1ea5u\n Chi ti\u1ebft h\u00e3y \u0111\u1ebfn b\u1ea3ng h\u01b0\u1edbng d\u1eabn(l\u00e0ng n\u00e0y ho\u1eb7c c\u00e1c l\u00e0ng tr\u01b0\u1edbc)",
                "G\u1ee3i \u00fd t\u00e2n th\u1ee7 \u0111\u1ebfn L\u00e0ng Sirup\n C\u01b0\u1eddng h\u00f3a \u00e1c qu\u1ef7\n Chi\u1ebfm \u0111\u1ea3o\n Chi ti\u1ebft h\u00e3y \u0111\u1ebfn b\u1ea3ng h\u01b0\u1edbng d\u1eabn(l\u00e0ng n\u00e0y ho\u1eb7c c\u00e1c l\u00e0ng tr\u01b0\u1edbc)",
                "G\u1ee3i \u00fd \u0111\u1ebfn Nh\u00e0 h\u00e0ng Barati\n B\u0103ng h\u1ea3i t\u1eb7c\n Ph\u1ee5 b\u1ea3n b\u0103ng\n Chi ti\u1ebft h\u00e3y \u0111\u1ebfn b\u1ea3ng h\u01b0\u1edbng d\u1eabn(l\u00e0ng n\u00e0y ho\u1eb7c c\u00e1c l\u00e0ng tr\u01b0\u1edbc)",
                "G\u1ee3i \u00fd \u0111\u1ebfn l\u00e0ng h\u1ea1t d\u1ebb\n Ph\u1ee5 b\u1ea3n b\u1ea3o v\u1ec7 kho b\u00e1u Namie\n Si\u00eau tr\u00f9m\n Chi ti\u1ebft h\u00e3y \u0111\u1ebfn b\u1ea3ng h\u01b0\u1edbng d\u1eabn(l\u00e0ng n\u00e0y ho\u1eb7c c\u00e1c l\u00e0ng tr\u01b0\u1edbc)",
                "G\u1ee3i \u00fd \u0111\u1ebfn Th\u1ecb tr\u1ea5n kh\u1edfi \u0111\u1ea7u\n L\u1ec7nh truy n\u00e3\n Si\u00eau tr\u00f9m\n Th\u00e1ch \u0111\u1ea5u\n Chi ti\u1ebft h\u00e3y \u0111\u1ebfn b\u1ea3ng h\u01b0\u1edbng d\u1eabn(l\u00e0ng n\u00e0y ho\u1eb7c c\u00e1c l\u00e0ng tr\u01b0\u1edbc)"};
        // Seven entries at indices 0 to 6, matched position by position with blockDescriptions.
        blockOptions = new String[]{"Ch\u1eb7n t\u1ea5t c\u1ea3", "Ng\u01b0\u1eddi l\u1ea1 nh\u1eafn tin",
                "M\u1eddi k\u1ebft b\u1ea1n", "M\u1eddi v\u00e0o nh\u00f3m", "M\u1eddi giao d\u1ecbch",
                "M\u1eddi th\u00e1ch \u0111\u1ea5u", "Hi\u1ec3n th\u1ecb l\u1ea1i"};
        // Seven entries, one description per blockOptions position. This table is not nulled by
        // clearTableStrings.
        blockDescriptions = new String[]{"Ch\u1eb7n t\u1ea5t c\u1ea3 m\u1ecdi giao ti\u1ebfp k\u1ec3 c\u1ea3 b\u1ea1n b\u00e8",
                "Ch\u1ec9 c\u00f3 b\u1ea1n b\u00e8 m\u1edbi c\u00f3 th\u1ec3 nh\u1eafn tin",
                "B\u1ecf qua l\u1eddi m\u1eddi k\u1ebft b\u1ea1n", "B\u1ecf qua l\u1eddi m\u1eddi v\u00e0o nh\u00f3m",
                "B\u1ecf qua l\u1eddi m\u1eddi giao d\u1ecbch",
                "B\u1ecf qua l\u1eddi m\u1eddi th\u00e1ch \u0111\u1ea5u",
                "Hi\u1ec3n th\u1ecb b\u1ea3ng n\u00e0y khi ch\u1ea1y l\u1ea1i game"};
        // Seven entries whose first and last elements are empty strings. Elements 1 to 5 begin and
        // end with a space, so each sits between a name placed before it and text placed after it.
        messageTemplates = new String[]{"", " nh\u1eafn tin cho b\u1ea1n ", " g\u1edfi l\u1eddi m\u1eddi k\u1ebft b\u1ea1n ",
                " m\u1eddi b\u1ea1n v\u00e0o nh\u00f3m ", " mu\u1ed1n giao d\u1ecbch v\u1edbi b\u1ea1n ",
                " th\u00e1ch \u0111\u1ea5u v\u1edbi b\u1ea1n ", ""};
    }

    /**
     * Sets the labels and all thirty-two tables to null, including the ten clearTableStrings
     * handles and nestedOptions. After it, initStrings must run again before any reader uses a
     * field. Only the field references are dropped: arrays a caller already holds keep their
     * contents.
     */
    public static void clears() {
        // Statements follow the declaration order rather than the order initStrings uses. Each one
        // is independent, so their order has no effect.
        accountLabel = null;
        passwordLabel = null;
        deleteLabel = null;
        chatLabel = null;
        closeLabel = null;
        loginLabel = null;
        backLabel = null;
        retryLabel = null;
        exitLabel = null;
        disconnectMessage = null;
        nextLabel = null;
        levelAbbrLabel = null;
        reviveLabel = null;
        returnToVillageLabel = null;
        reviveChoiceQuestion = null;
        returnToVillageQuestion = null;
        receiveExpLabel = null;
        createLabel = null;
        selectLabel = null;
        downloadLabel = null;
        menuLabel = null;
        inventoryLabel = null;
        useLabel = null;
        wearBattleFlagLabel = null;
        massKillLabel = null;
        infoLabel = null;
        removeFlagLabel = null;
        disableMassKillLabel = null;
        hotkeysLabel = null;
        keyPrefix = null;
        addPointsLabel = null;
        infoTitle = null;
        priceLabel = null;
        addPointsPrompt = null;
        addPointsTitle = null;
        potentialPointsLabel = null;
        skillsLabel = null;
        addPointHereMessage = null;
        skillMaxLevelMessage = null;
        buyLabel = null;
        buyQuantityQuestion = null;
        pleaseWaitMessage = null;
        sellLabel = null;
        discardLabel = null;
        sellConfirmFormat = null;
        discardConfirmFormat = null;
        questLabel = null;
        mainSuffix = null;
        subSuffix = null;
        equipmentLabel = null;
        receiveLabel = null;
        returnLabel = null;
        communicateLabel = null;
        gatherLabel = null;
        takeDownLabel = null;
        cancelLabel = null;
        displayLabel = null;
        groupInfoLabel = null;
        questItemsLabel = null;
        groupLabel = null;
        groupInviteQuestion = null;
        acceptLabel = null;
        groupInviteLabel = null;
        leaveGroupLabel = null;
        kickFromGroupLabel = null;
        addFriendLabel = null;
        functionsLabel = null;
        chatTalkLabel = null;
        guildLabel = null;
        incomingMessagesLabel = null;
        guildLeaderLabel = null;
        noticeLabel = null;
        thisItemLabel = null;
        changeLabel = null;
        noEquivalentEquipmentMessage = null;
        registerLabel = null;
        emptyNamePasswordMessage = null;
        emptyCharNameMessage = null;
        doneLabel = null;
        settingsLabel = null;
        priorityLabel = null;
        damageLabel = null;
        mpCostLabel = null;
        targetCountLabel = null;
        rangeLabel = null;
        skillRecoveryLabel = null;
        movesLabel = null;
        autoReviveLabel = null;
        autoAttackLabel = null;
        onPrefix = null;
        offPrefix = null;
        addFriendQuestionMessage = null;
        friendListEmptyMessage = null;
        friendListLabel = null;
        blackListLabel = null;
        updateLabel = null;
        nextPageLabel = null;
        prevPageLabel = null;
        deleteFriendLabel = null;
        eventsLabel = null;
        friendInviteLabel = null;
        groupInviteTitle = null;
        viewLabel = null;
        keyboardSensitivityLabel = null;
        touchSensitivityLabel = null;
        withdrawLabel = null;
        depositLabel = null;
        checkingDataMessage = null;
        notEnoughEnergyMessage = null;
        inventoryFullMessage = null;
        autoPickUpLabel = null;
        completionLevelLabel = null;
        completedLabel = null;
        bonusLabel = null;
        questReturnLabel = null;
        duelInviteLabel = null;
        duelLabel = null;
        duelInviteFormat = null;
        effectLabel = null;
        learnLabel = null;
        causesLabel = null;
        withinLabel = null;
        cannotConnectMessage = null;
        fetchDataFailedMessage = null;
        zoneLabel = null;
        beriLabel = null;
        rubyLabel = null;
        emailOrPhonePrompt = null;
        passwordFieldLabel = null;
        characterNameLabel = null;
        receivedLabel = null;
        repeatSuffix = null;
        newQuestLabel = null;
        goMeetFormat = null;
        questInfoLabel = null;
        teleportLabel = null;
        wantToSellLabel = null;
        whiteLabel = null;
        noWhiteItemsMessage = null;
        whiteGreenLabel = null;
        noWhiteGreenItemsMessage = null;
        sellManyLabel = null;
        itemsLabel = null;
        quitGameQuestion = null;
        quitToGameQuestion = null;
        deleteModeQuestion = null;
        daysLabel = null;
        hoursLabel = null;
        minutesLabel = null;
        characterDeletedForeverMessage = null;
        characterLockedMessage = null;
        deleteCharacterLabel = null;
        internalCausesLabel = null;
        loadingLabel = null;
        loadingDataMessage = null;
        logoutLabel = null;
        iAmHelperLabel = null;
        positionPrefix = null;
        freeLabel = null;
        screenLabel = null;
        enterGameLabel = null;
        chooseHelperLabel = null;
        potentialLabel = null;
        noPotentialLeftMessage = null;
        loggingInMessage = null;
        worldChannelLabel = null;
        enterContentLabel = null;
        upgradeLabel = null;
        materialsLabel = null;
        takeOutLabel = null;
        putInLabel = null;
        strengthenLabel = null;
        separateItemLabel = null;
        destroyLabel = null;
        mergeMaterialsLabel = null;
        mergeLabel = null;
        enterMergeAmountPrompt = null;
        switchToVirtualKeyboardLabel = null;
        switchToTouchLabel = null;
        turnOffMassKillLabel = null;
        massKillOnStatus = null;
        tradeLabel = null;
        lockLabel = null;
        enterMoneyLabel = null;
        confirmLabel = null;
        enterTransferAmountPrompt = null;
        tradeInviteLabel = null;
        tradeInviteMessage = null;
        enterTradeAmountPrompt = null;
        iAmDelivererLabel = null;
        transportLabel = null;
        exchangeLabel = null;
        selfInfoLabel = null;
        xpLabel = null;
        chooseFriendMessage = null;
        helpPromiseMessage = null;
        allLabel = null;
        chestLabel = null;
        autoCutLabel = null;
        autoPutMaterialsMessage = null;
        cannotChangeStateWhenHurtMessage = null;
        quantityLabel = null;
        skillSeaOnlyMessage = null;
        fullBloodMessage = null;
        fullEnergyMessage = null;
        lowConfigLabel = null;
        performSkillComboMessage = null;
        activeSkillLabel = null;
        supportSkillLabel = null;
        seaSkillLabel = null;
        professionSkillLabel = null;
        newPlayerLabel = null;
        loginAccountLabel = null;
        registeredSuccessMessage = null;
        guideLabel = null;
        skipLabel = null;
        pirateLabel = null;
        wishFunMessage = null;
        meetGapToLearnMessage = null;
        ownedLabel = null;
        cancelQuestLabel = null;
        equippedLabel = null;
        newSkillLabel = null;
        itemSuffixLabel = null;
        addPotentialToPrompt = null;
        expandLabel = null;
        takeAllMaterialsLabel = null;
        takeAllStonesLabel = null;
        cutAllMaterialsLabel = null;
        cutAllStonesLabel = null;
        takeOutHowManyPrompt = null;
        enterAmountMessage = null;
        depositHowManyPrompt = null;
        searchLabel = null;
        readyLabel = null;
        cancelSearchLabel = null;
        pvpWelcomeMessage = null;
        searchingOpponentMessage = null;
        thirtySecondsReadyMessage = null;
        cancelledSearchMessage = null;
        pvpPointsLabel = null;
        winLoseLabel = null;
        waitOpponentReadyMessage = null;
        opponentReadyMessage = null;
        enteringMatchMessage = null;
        putItemToUpgradeMessage = null;
        wantToBuyLabel = null;
        attackLabel = null;
        supportLabel = null;
        noSupportSkillMessage = null;
        internalGroupPointsLabel = null;
        levelUpSuffix = null;
        supportButtonLabel = null;
        homeLabel = null;
        forumLabel = null;
        changePasswordLabel = null;
        forgotPasswordLabel = null;
        partyInviteSuffix = null;
        joinGroupLabel = null;
        adminTestLabel = null;
        inlayLabel = null;
        drillLabel = null;
        noItemPutMessage = null;
        noStonePutMessage = null;
        inlayItemLabel = null;
        drillItemLabel = null;
        separateStoneLabel = null;
        takeInlaidStoneLabel = null;
        mergeInlaidStoneLabel = null;
        openNextLabel = null;
        mergeStoneLabel = null;
        playNextLabel = null;
        topUpLabel = null;
        sendingTopUpInfoMessage = null;
        quitToLoginQuestion = null;
        lockedLabel = null;
        noMergeAmountMessage = null;
        mergeNextLabel = null;
        soundLabel = null;
        backgroundMusicLabel = null;
        effectsLabel = null;
        unequipLabel = null;
        listLabel = null;
        autoReviveItemLabel = null;
        autoReviveOnMessage = null;
        useReviveItemOnDeathMessage = null;
        redLineFailedMessage = null;
        redLinePassedMessage = null;
        activeEvilSkillLabel = null;
        internalEvilSkillLabel = null;
        supportEvilSkillLabel = null;
        startLabel = null;
        chooseFlagLabel = null;
        clearCacheLabel = null;
        cacheClearedMessage = null;
        cannotConnectTapRetryMessage = null;
        iceLabel = null;
        brothersLabel = null;
        minutesAgoSuffix = null;
        hoursSuffix = null;
        captainLabel = null;
        viceCaptainLabel = null;
        navigatorLabel = null;
        crewLabel = null;
        giftLabel = null;
        questTabLabel = null;
        levelTabLabel = null;
        expelLabel = null;
        giftRewardLabel = null;
        promoteLabel = null;
        leaveIceLabel = null;
        wantPrefix = null;
        leaveIceQuestion = null;
        statsLabel = null;
        enterNewGuildNoticeMessage = null;
        guildNoticeTitle = null;
        refuseLabel = null;
        wantToJoinIceGuildQuestion = null;
        contributeLabel = null;
        chooseLabel = null;
        makeFlagQuestion = null;
        inviteToIceLabel = null;
        joinIceLabel = null;
        iceInviteLabel = null;
        iceInviteMessage = null;
        transformLabel = null;
        transformStrengthenLabel = null;
        ratioLabel = null;
        transformTwoItemsMessage = null;
        needAutoAttackMessage = null;
        iceSuffix = null;
        upgradeTitleLabel = null;
        yesterdayLabel = null;
        lastWeekLabel = null;
        youLabel = null;
        iceStorageLabel = null;
        rebirthLabel = null;
        rebirthPrefix = null;
        noticeTitleLabel = null;
        hahaLabel = null;
        under18PlayLimitMessage = null;
        receiveGiftLabel = null;
        receivedStatusLabel = null;
        finalAchievementLabel = null;
        notSoldLabel = null;
        showNameLabel = null;
        pagePrefix = null;
        peopleInWaitingRoomSuffix = null;
        showHatLabel = null;
        fashionWeaponLabel = null;
        pageLabel = null;
        noDataMessage = null;
        receiveBackLabel = null;
        stopSellingLabel = null;
        weaponHatLabel = null;
        costumeLabel = null;
        jewelryLabel = null;
        materialsTitle = null;
        itemsTitle = null;
        strengthenEvilLabel = null;
        strengthenSkillLabel = null;
        shopLabel = null;
        currentLabel = null;
        viceBoardLabel = null;
        maxLabel = null;
        maxLevelLabel = null;
        extolLabel = null;
        evilLevelLabel = null;
        decorationLabel = null;
        exchangeGiftLabel = null;
        checkLabel = null;
        giftTitleLabel = null;
        play180MinutesWarning = null;
        passedThacMessage = null;
        failedThacMessage = null;
        searchingOpponentForYouMessage = null;
        enteringMatchLabel = null;
        clickSearchWhenReadyMessage = null;
        openLabel = null;
        questTitleLabel = null;
        wantedLabel = null;
        noNearbyMonsterMessage = null;
        skillLevelInsufficientMessage = null;
        backgroundLabel = null;
        serverLabel = null;
        changeItemsLabel = null;
        noEquipmentSetMessage = null;
        changeDoneSuffix = null;
        setDoneSuffix = null;
        quickInspectLabel = null;
        materialsTabLabel = null;
        inlaidStoneLabel = null;
        bothLabel = null;
        quickChatLabel = null;
        systemLabel = null;
        disconnectedAutoLoginMessage = null;
        activityLabel = null;
        proficiencyLabel = null;
        fanpageLabel = null;
        hoanMyLowerLabel = null;
        hoanMyLabel = null;
        noHaiThachMessage = null;
        authorLabel = null;
        triggerLabel = null;
        hiddenTriggerLabel = null;
        treasureLabel = null;
        gruuCryText = null;
        gauCryText = null;
        smashLabel = null;
        addCraftLabel = null;
        removeCraftLabel = null;
        friendshipLabel = null;
        superRankLabel = null;
        duelRubyFormat = null;
        superGemLabel = null;
        superGemLowerLabel = null;
        materialGemLabel = null;
        duelTitleLabel = null;
        iceDuelLabel = null;
        duelListLabel = null;
        sortLabel = null;
        positionTitleLabel = null;
        needGemsMessage = null;
        iceDuelInviteFormat = null;
        combineItemsLabel = null;
        combineEquipmentLabel = null;
        showSupportLabel = null;
        taiThoLabel = null;
        featureUnderDevelopmentMessage = null;
        levelLossLabel = null;
        superStrengthenLabel = null;
        strengthenDialLabel = null;
        strengthenPlusLabel = null;
        selectConfigQuestion = null;
        lowConfigNote = null;
        lowLabel = null;
        veryLowLabel = null;
        highLabel = null;
        infoHeader = null;
        fullSetHeader = null;
        statsHeader = null;
        gemHeader = null;
        sellBeryLabel = null;
        sellHowManyBeriPrompt = null;
        plusPrefix = null;
        compareFeatureMessage = null;
        deleteMemoryLabel = null;
        materialsItemsHintMessage = null;
        unusedText1 = null;
        blockInviteLabel = null;
        blockingMessagesMessage = null;
        unusedText2 = null;
        chooseTakeFromFormat = null;
        noItemChosenGiftBoxMessage = null;
        tierLabel = null;
        superBossLabel = null;
        statBoostText = null;
        giftRubyLabel = null;
        giftChestLabel = null;
        openTabLabel = null;
        standardLabel = null;
        byLabel = null;
        wantedListLabel = null;
        issuedWantedLabel = null;
        firstPageMessage = null;
        lastPageMessage = null;
        issuedLabel = null;
        claimedLabel = null;
        claimRewardLabel = null;
        emptyListMessage = null;
        topUpAchievementLabel = null;
        topUpRewardLabel = null;
        topUpAccumulatedLabel = null;
        itemNameLabel = null;
        auctionLabel = null;
        buyoutPriceLabel = null;
        timeLeftLabel = null;
        itemNameShortLabel = null;
        auctionShortLabel = null;
        buyoutShortLabel = null;
        timeShortLabel = null;
        notOpenedLabel = null;
        evilBoostDescription = null;
        skillOfPlayerText = null;
        characterLabel = null;
        badgeStorageLabel = null;
        betLabel = null;
        allInLabel = null;
        taiLabel = null;
        xiuLabel = null;
        betPlacedLabel = null;
        doorLabel = null;
        enterBetAmountPrompt = null;
        betAmountHintMessage = null;
        betHistoryLabel = null;
        pickCakeLabel = null;
        contributionLabel = null;
        rubySpendLabel = null;
        pointsSuffix = null;
        journeyBadgeTitle = null;
        fashionUpgradeLabel = null;
        cumulativeLabel = null;
        titleLabelPrefix = null;
        masterLabel = null;
        discipleLabel = null;
        masterLevelPrefix = null;
        personalMasterPointsPrefix = null;
        playerLabel = null;
        becomeDiscipleLabel = null;
        masterRequestSuffix = null;
        masterPointsLabel = null;
        leaveMasterLabel = null;
        leaveMasterTitle = null;
        petCollectionLabel = null;
        petLabel = null;
        // From here the tables are nulled. Readers that index them after this point get
        // NullPointerException unless initStrings has run again.
        gemColorNames = null;
        keyLabels = null;
        powerNames = null;
        weaponStyleNames = null;
        statKeys = null;
        targetTypes = null;
        itemTypes = null;
        targetScopes = null;
        statusEffects = null;
        weaponDescriptions = null;
        strengthenItems = null;
        iceInfoLabels = null;
        menuItems = null;
        tutorialHints = null;
        potionUsage = null;
        autoSkillOptions = null;
        autoAttackOptions = null;
        resourceNames = null;
        serialLabels = null;
        // These ten overlap with clearTableStrings, so calling clears after it, or it after
        // clears, leaves them null either way.
        identityFields = null;
        sampleValues = null;
        tradeStatuses = null;
        setNames = null;
        formationNames = null;
        quickMessages = null;
        levelRanges = null;
        boostDescriptions = null;
        guideTexts = null;
        blockOptions = null;
        blockDescriptions = null;
        messageTemplates = null;
        // After this statement no table field refers to an array. A reader that saved a row of
        // nestedOptions earlier keeps that row object, because only the field is cleared.
        nestedOptions = null;
    }
}
