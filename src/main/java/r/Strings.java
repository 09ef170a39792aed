/*
 * Keeps the game client's on-screen Vietnamese text in public static fields: button and menu
 * labels, questions, sentence fragments that are joined with names or numbers, templates with %s
 * slots, and arrays whose entries are picked by position. None of the declarations has an
 * initializer, so a field holds text only after initStrings assigns it. clears sets the fields
 * back to null, and clearIdentityFormFields nulls a block of ten arrays. Class initialization runs
 * Static.regClass(17) and then cinitclone, which calls Loader.addValue(56) before
 * clearIdentityFormFields. Code that displays this text therefore needs initStrings to run after
 * class loading and before any call to clears.
 */
package r;

/**
 * Every member is static and the class is final, so callers read the text as Strings.someLabel
 * without creating an instance. Most fields are plain display text. Fields with a leading or
 * trailing space, a %s, a line break or an array type follow layout rules, which are noted where
 * initStrings assigns them.
 */
public final class Strings {
	/**
	 * Like every field declared from here to dropFilterOptions, this one has no initializer. It is
	 * null from class loading until initStrings runs, so a screen that draws it earlier gets null
	 * instead of text.
	 */
	public static String accountLabel;
	/**
	 * Gets the same text as passwordLabel2. The two are separate fields, so rewording one leaves
	 * the other unchanged.
	 */
	public static String passwordLabel;
    public static String deleteLabel;
    public static String chatLabel;
    public static String closeLabel;
    public static String loginLabel;
    public static String backLabel;
    public static String retryLabel;
    public static String exitLabel;
    /**
     * By its assigned text, this is the message for a connection that was lost.
     * connectionFailedMessage and connectFailedTouchMessage hold the wording for failing to
     * connect at all, and the second of those asks the player to tap the screen to retry.
     */
    public static String connectionErrorMessage;
    public static String nextLabel;
    public static String levelShortLabel;
    public static String reviveLabel;
    public static String returnToVillageLabel;
    public static String reviveChoiceQuestion;
    public static String returnToVillageQuestion;
    public static String receiveExperienceLabel;
    public static String createLabel;
    public static String chooseLabel;
    public static String downloadLabel;
    public static String menuLabel;
    public static String inventoryLabel;
    public static String useLabel;
    public static String warFlagLabel;
    public static String swordLabel;
    public static String infoLabel;
    public static String removeFlagLabel;
    public static String unequipSwordLabel;
    public static String shortcutKeyLabel;
    public static String keyPrefixLabel;
    public static String addPointsLabel;
    public static String infoTitleLabel;
    public static String priceLabel;
    public static String addPointsPrompt;
    public static String addPointsButtonLabel;
    public static String potentialPointsLabel;
    public static String skillLabel;
    public static String addOnePointPrompt;
    public static String skillMaxLevelMessage;
    public static String buyLabel;
    public static String buyQuantityQuestion;
    public static String pleaseWaitMessage;
    public static String sellLabel;
    public static String removeLabel;
    public static String sellConfirmQuestion;
    public static String removeConfirmQuestion;
    public static String questLabel;
    public static String mainSuffix;
    public static String subSuffix;
    public static String equipmentLabel;
    public static String receiveLabel;
    public static String returnLabel;
    public static String communicationLabel;
    public static String gatherLabel;
    public static String lowerLabel;
    public static String destroyLabel;
    public static String displayLabel;
    public static String groupInfoLabel;
    public static String questItemsLabel;
    public static String groupLabel;
    public static String inviteToGroupSuffix;
    public static String acceptLabel;
    public static String groupInviteLabel;
    public static String leaveLabel;
    public static String kickFromGroupLabel;
    public static String addFriendLabel;
    public static String functionLabel;
    public static String chatTitleLabel;
    public static String guildLabel;
    public static String messagesLabel;
    public static String guildLeaderLabel;
    public static String notificationLabel;
    public static String thisItemLabel;
    public static String changeLabel;
    public static String noSimilarEquipmentMessage;
    public static String registerLabel;
    public static String emptyNameOrPasswordMessage;
    public static String emptyCharacterNameMessage;
    public static String doneLabel;
    public static String settingsLabel;
    public static String priorityLabel;
    public static String damageLabel;
    public static String mpCostLabel;
    public static String targetCountLabel;
    public static String rangeLabel;
    public static String skillHealLabel;
    public static String skillPowerLabel;
    public static String selfHealLabel;
    public static String autoAttackLabel;
    public static String onPrefix;
    public static String offPrefix;
    public static String friendRequestSuffix;
    public static String noOneInListMessage;
    public static String friendListLabel;
    public static String blacklistLabel;
    public static String updateLabel;
    public static String nextPageLabel;
    public static String previousPageLabel;
    public static String removeFriendLabel;
    public static String eventLabel;
    public static String friendInviteLabel;
    public static String groupInviteShortLabel;
    public static String viewLabel;
    public static String keyboardSensitivityLabel;
    public static String touchSensitivityLabel;
    public static String pickUpLabel;
    public static String cutLabel;
    public static String checkingGameDataMessage;
    public static String notEnoughEnergyMessage;
    public static String inventoryFullMessage;
    public static String autoPickUpMessage;
    public static String completionLevelLabel;
    public static String completedLabel;
    public static String rewardLabel;
    public static String questReturnLabel;
    public static String duelInviteLabel;
    public static String duelLabel;
    public static String duelInviteMessage;
    public static String effectLabel;
    public static String learnLabel;
    public static String causesLabel;
    public static String inLabel;
    public static String connectionFailedMessage;
    public static String loadDataFailedMessage;
    public static String zoneLabel;
    public static String beriLabel;
    public static String rubyLabel;
    public static String emailOrPhoneLabel;
    public static String passwordLabel2;
    public static String characterNameLabel;
    public static String receivedLabel;
    public static String repeatSuffix;
    public static String newQuestLabel;
    public static String meetForNewQuestMessage;
    public static String questInfoLabel;
    public static String transferLabel;
    public static String sellItemPrompt;
    public static String whiteLabel;
    public static String noWhiteItemMessage;
    public static String whiteGreenLabel;
    public static String noWhiteGreenItemMessage;
    public static String sellManyLabel;
    public static String itemLabel;
    public static String exitGameQuestion;
    public static String exitToLoginQuestion;
    public static String deleteCharacterModeQuestion;
    public static String dayLabel;
    public static String hourLabel;
    public static String minuteLabel;
    public static String characterDeletedSoonMessage;
    public static String characterLockedMessage;
    public static String deleteCharacterLabel;
    public static String internalCauseLabel;
    public static String loadingPrefix;
    public static String loadingDataMessage;
    public static String logoutLabel;
    public static String iAmSupporterLabel;
    public static String positionPrefix;
    public static String freeLabel;
    public static String screenLabel;
    public static String enterGameLabel;
    public static String chooseSupportLabel;
    public static String potentialLabel;
    public static String noPotentialPointsMessage;
    public static String loggingInMessage;
    public static String worldChannelLabel;
    public static String enterContentLabel;
    public static String upgradeLabel;
    public static String materialLabel;
    public static String pickUpItemLabel;
    public static String putInLabel;
    public static String strengthenLabel;
    public static String splitItemLabel;
    public static String destroyItemLabel;
    public static String combineMaterialLabel;
    public static String combineLabel;
    public static String combineQuantityPrompt;
    public static String switchToVirtualKeysLabel;
    public static String switchToTouchLabel;
    public static String disableKeyboardLabel;
    public static String keyboardEnabledLabel;
    public static String tradeLabel;
    public static String lockLabel;
    public static String enterMoneyLabel;
    public static String confirmLabel;
    public static String moneyTransferPrompt;
    public static String tradeInviteLabel;
    public static String tradeInviteMessage;
    public static String tradeQuantityPrompt;
    public static String iAmCourierLabel;
    public static String transportLabel;
    public static String exchangeItemLabel;
    public static String ownInfoLabel;
    public static String xpPrefix;
    public static String chooseFriendPrompt;
    public static String helpOfferMessage;
    public static String allLabel;
    public static String chestLabel;
    public static String autoCutLabel;
    public static String autoPutMaterialsQuestion;
    public static String cannotChangeWhileHurtMessage;
    public static String quantityLabel;
    public static String seaOnlySkillMessage;
    public static String bloodFullMessage;
    public static String energyFullMessage;
    public static String lowConfigLabel;
    public static String skillSequenceMessage;
    public static String activeSkillLabel;
    public static String supportSkillLabel;
    public static String seaSkillLabel;
    public static String professionSkillLabel;
    public static String newPlayLabel;
    public static String loginAccountLabel;
    public static String registeredAccountMessage;
    public static String guideLabel;
    public static String skipLabel;
    public static String pirateLabel;
    public static String goodLuckMessage;
    public static String meetGapLabel;
    public static String ownedLabel;
    public static String deleteCharacterShortLabel;
    public static String equippedLabel;
    public static String newSkillLabel;
    public static String dishLabel;
    public static String addPotentialToPrompt;
    public static String expandLabel;
    public static String takeAllMaterialsLabel;
    public static String takeAllStonesLabel;
    public static String cutAllMaterialsLabel;
    public static String cutAllStonesLabel;
    public static String takeHowManyPrompt;
    public static String enterQuantityMessage;
    public static String cutHowManyPrompt;
    public static String searchLabel;
    public static String readyLabel;
    public static String cancelSearchLabel;
    public static String pvpWelcomeMessage;
    public static String searchingOpponentMessage;
    public static String readyCountdownMessage;
    public static String searchCancelledMessage;
    public static String pvpPointsPrefix;
    public static String winLossPrefix;
    public static String waitOpponentReadyMessage;
    public static String opponentReadyMessage;
    public static String enteringMatchMessage;
    public static String noItemToUpgradeMessage;
    public static String buyPrompt;
    public static String attackPrefix;
    public static String supportPrefix;
    public static String noSupportSkillMessage;
    public static String groupInternalPointsLabel;
    public static String levelUpLabel;
    public static String supportLabel;
    public static String homeLabel;
    public static String forumLabel;
    public static String changePasswordLabel;
    public static String forgotPasswordLabel;
    public static String partyJoinSuffix;
    public static String joinGroupLabel;
    public static String adminTestLabel;
    public static String examineLabel;
    public static String holeLabel;
    public static String noItemPlacedMessage;
    public static String noStoneSelectedMessage;
    public static String examineItemLabel;
    public static String holeItemLabel;
    public static String removeStoneLabel;
    public static String takeStoneLabel;
    public static String combineStoneLabel;
    public static String continueLabel;
    public static String combineStoneShortLabel;
    public static String playOnLabel;
    public static String topUpLabel;
    public static String sendingTopUpMessage;
    public static String exitToLoginMessage;
    public static String lockedLabel;
    public static String noCombineQuantityMessage;
    public static String continueCombineLabel;
    public static String soundLabel;
    public static String backgroundMusicLabel;
    public static String effectsLabel;
    public static String unequipLabel;
    public static String listLabel;
    public static String autoReviveItemLabel;
    public static String autoReviveOnMessage;
    public static String reviveItemOnDeathMessage;
    public static String redLineFailedMessage;
    public static String redLinePassedMessage;
    public static String evilSkillActiveLabel;
    public static String evilSkillInternalLabel;
    public static String evilSkillSupportLabel;
    public static String startLabel;
    public static String chooseFlagLabel;
    public static String clearMemoryLabel;
    public static String tempMemoryClearedMessage;
    public static String connectFailedTouchMessage;
    public static String iceLabel;
    public static String brothersLabel;
    public static String minutesAgoSuffix;
    public static String hoursSuffix;
    public static String captainLabel;
    public static String viceCaptainLabel;
    public static String navigatorLabel;
    public static String sailorLabel;
    public static String giftLabel;
    public static String missionLabel;
    public static String levelLabel;
    public static String axisLabel;
    public static String giftLabel2;
    public static String rankTitleLabel;
    public static String leaveIceLabel;
    public static String youWantPrefix;
    public static String leaveIceQuestion;
    public static String shipNumberLabel;
    public static String newIceAnnouncementPrompt;
    public static String iceAnnouncementLabel;
    public static String rejectLabel;
    public static String applyToIceQuestion;
    public static String contributionLabel;
    public static String chooseLabelPrompt;
    public static String flagForIceQuestion;
    public static String inviteToIceLabel;
    public static String applyToIceLabel;
    public static String iceInviteLabel;
    public static String inviteToIceMessage;
    public static String transformLabel;
    public static String transformStrengthenLabel;
    public static String rateLabel;
    public static String strengthenTwoItemsMessage;
    public static String autoAttackSetupMessage;
    public static String iceSuffix;
    public static String upgradeLabel2;
    public static String yesterdayLabel;
    public static String lastWeekLabel;
    public static String youLabel;
    public static String iceVaultLabel;
    public static String rebirthLabel;
    public static String rebirthPrefix;
    public static String notificationLabel2;
    public static String haHaLabel;
    public static String under18PlayTimeMessage;
    public static String receiveGiftLabel;
    public static String receivedLabel2;
    public static String finalAchievementLabel;
    public static String notSoldLabel;
    public static String showNameLabel;
    public static String pagePrefix;
    public static String playersInWaitingRoomSuffix;
    public static String showBadgeLabel;
    public static String fashionWeaponLabel;
    public static String pageLabel;
    public static String noDataMessage;
    public static String receiveBackLabel;
    public static String stopSellingLabel;
    public static String weaponBadgeLabel;
    public static String outfitLabel;
    public static String jewelryLabel;
    public static String materialsCategoryLabel;
    public static String itemsCategoryLabel;
    public static String evilStrengthenLabel;
    public static String skillStrengthenLabel;
    public static String shopLabel;
    public static String currentLabel;
    public static String rankBoardLabel;
    public static String maxLabel;
    public static String maxLevelLabel;
    public static String extolLabel;
    public static String evilLevelPrefix;
    public static String decorateLabel;
    public static String exchangeGiftLabel;
    public static String checkLabel;
    public static String presentLabel;
    public static String playOver180Message;
    public static String passedSkyTowerMessage;
    public static String towerFailedMessage;
    public static String searchingOpponentForYouMessage;
    public static String enteringMatchLabel;
    public static String searchWhenReadyMessage;
    public static String openLabel;
    public static String questMenuLabel;
    public static String wantedLabel;
    public static String noNearbyMonsterMessage;
    public static String skillLevelTooLowMessage;
    public static String backgroundLabel;
    public static String svLabel;
    public static String changeEquipmentLabel;
    public static String noEquipmentForSkillMessage;
    public static String changeDoneMessage;
    public static String setupDoneMessage;
    public static String quickCheckLabel;
    public static String materialLabel2;
    public static String stoneLabel;
    public static String bothLabel;
    public static String quickChatLabel;
    public static String systemLabel;
    public static String reloginMessage;
    public static String activityPrefix;
    public static String thongThaoLabel;
    public static String fanpageLabel;
    public static String hoanMyLabel;
    public static String hoanMyLabel2;
    public static String noStoneAttachedMessage;
    public static String authorPrefix;
    public static String kichLabel;
    public static String hiddenDragonKichLabel;
    public static String treasureLabel;
    public static String grunLabel;
    public static String gauLabel;
    public static String dapLabel;
    public static String addAuthorLabel;
    public static String removeAuthorPrefix;
    public static String socialLabel;
    public static String upgradeMaxLabel;
    public static String pvpInviteWithRubyMessage;
    public static String superUpgradeStoneLabel;
    public static String superStoneLabel;
    public static String materialStoneLabel;
    public static String duelLabel2;
    public static String iceDuelLabel;
    public static String duelListLabel;
    public static String sortLabel;
    public static String positionLabel;
    public static String needStonesMessage;
    public static String iceDuelInviteMessage;
    public static String combineItemLabel;
    public static String combineEquipmentLabel;
    public static String showSupportLabel;
    public static String taiThoLabel;
    public static String featureUnderConstructionMessage;
    public static String allowancePrefix;
    public static String superStrengthenLabel;
    public static String dialStrengthenLabel;
    public static String strengthenPlusLabel;
    public static String chooseConfigQuestion;
    public static String lowConfigSuggestionMessage;
    public static String lowLabel;
    public static String veryLowLabel;
    public static String highLabel;
    public static String infoSectionLabel;
    public static String fullSetSectionLabel;
    public static String indexSectionLabel;
    public static String examinedStoneSectionLabel;
    public static String sellBeryLabel;
    public static String sellBeryQuestion;
    public static String addPrefix;
    public static String compareFeatureMessage;
    public static String clearMemoryShortLabel;
    public static String materialsInBagSellMessage;
    public static String unusedLabel;
    public static String blockInviteLabel;
    public static String blockWhisperMessage;
    public static String unusedLabel2;
    public static String takeFromQuestion;
    public static String noGiftItemMessage;
    public static String levelSuffix;
    public static String ambushLabel;
    public static String strengthenStatsMessage;
    public static String gainRubyLabel;
    public static String giftBoxLabel;
    public static String openLabel2;
    public static String standardSuffix;
    public static String byLabel;
    public static String wantedListLabel;
    public static String issuedWantedLabel;
    public static String firstPageMessage;
    public static String lastPageMessage;
    public static String issuedLabel;
    public static String receivedLabel3;
    public static String receiveRewardLabel;
    public static String emptyListMessage;
    public static String rechargeAchievementLabel;
    public static String rechargeBonusLabel;
    public static String rechargeAccumulatedLabel;
    public static String itemNameLabel;
    public static String priceColumnLabel;
    public static String bidPriceLabel;
    public static String timeLeftLabel;
    public static String itemShortLabel;
    public static String priceShortLabel;
    public static String bidShortLabel;
    public static String timeShortLabel;
    public static String notOpenedLabel;
    public static String causesCriticalDamageMessage;
    public static String playerCharmMessage;
    public static String characterLabel;
    public static String iceBadgeStoreLabel;
    public static String bidLabel;
    public static String takeOffHandLabel;
    public static String winLabel;
    public static String ruinLabel;
    public static String bidDoneLabel;
    public static String gateLabel;
    public static String enterAmountPrompt;
    public static String amountRangeMessage;
    public static String bidHistoryLabel;
    public static String cakeEatingLabel;
    public static String contributionLabel2;
    public static String rubyEarnedLabel;
    public static String pointsLabel;
    public static String heroRecruitmentLabel;
    public static String outfitUpgradeLabel;
    public static String accumulatedLabel;
    public static String titleLabel;
    public static String supportRoleLabel;
    public static String apprenticeLabel;
    public static String skillLevelLabel;
    public static String personalPointsLabel;
    public static String playerLabel;
    public static String bidItemLabel;
    public static String noOneToBeMasterMessage;
    public static String masterPointsLabel;
    public static String masterPointsLowerLabel;
    public static String masterLabel;
    public static String masterPromptLabel;
    public static String petLabel;
    /**
     * Like the other array fields from here down, this reference is replaced by a newly built
     * array each time initStrings runs. Code that kept the earlier reference still sees the
     * earlier array, and writes into one array never reach the other.
     */
    public static String[] skillTypeNames;
    public static String[] hotkeyNames;
    public static String[] statNames;
    public static String[] classFilterNames;
    public static String[] attributeKeys;
    public static String[] targetTypeNames;
    public static String[] itemCategoryNames;
    public static String[] targetScopeNames;
    public static String[] statusEffectNames;
    public static String[] characterDescriptions;
    public static String[] strengthenOptionNames;
    public static String[] iceInfoLabels;
    public static String[] menuItemNames;
    /**
     * The entry order matters because steps are chosen by index. Inserting or removing a message
     * shifts every later index by one.
     */
    public static String[] tutorialMessages;
    public static String[] potionUsageOptions;
    public static String[] autoSkillOptions;
    public static String[] autoAttackOptions;
    public static String[] resourceFolderNames;
    public static String[] serialTypeNames;
    public static String[] identityFormLabels;
    public static String[] identityFormSamples;
    public static String[] tradeStatusNames;
    public static String[] equipmentSetNames;
    public static String[] defenseSkillNames;
    public static String[] guildRequestOptions;
    public static String[] levelRangeNames;
    public static String[] skillBonusDescriptions;
    public static String[] villageGuideTexts;
    public static String[] blockOptionNames;
    public static String[] blockOptionDescriptions;
    public static String[] requestTypeSuffixes;
    /**
     * The only two-dimensional field. It is a jagged array whose rows have different lengths, so
     * each row's length has to be read on its own; no common width can be assumed.
     */
    public static String[][] dropFilterOptions;

    static {
        // Runs once, when the JVM initializes this class. Static.regClass(17) is called first, and
        // its argument is passed exactly as written. None of the statements in this block assign
        // any text.
        Static.regClass(17);
        // cinitclone ends by nulling ten arrays, so any text placed in them earlier during
        // initialization is dropped. initStrings has to run after this block for those arrays to
        // hold text.
        cinitclone();
    }

    /**
     * Nulls the ten array fields declared in a row from identityFormLabels to blockOptionNames.
     * blockOptionDescriptions, requestTypeSuffixes, dropFilterOptions, the earlier arrays and all
     * single-String fields keep their values. After a call, blockOptionNames is null while
     * blockOptionDescriptions may still hold text. Indexing a nulled array throws
     * NullPointerException until initStrings runs again.
     */
    public static void clearIdentityFormFields() {
        identityFormLabels = null;
        identityFormSamples = null;
        tradeStatusNames = null;
        equipmentSetNames = null;
        defenseSkillNames = null;
        guildRequestOptions = null;
        levelRangeNames = null;
        skillBonusDescriptions = null;
        villageGuideTexts = null;
        blockOptionNames = null;
    }

    /**
     * Called from the static block. Because it is public, it can also be called later. A later
     * call runs Loader.addValue(56) again and nulls the same ten arrays, which undoes that part of
     * an earlier initStrings.
     */
    public static void cinitclone() {
        Loader.addValue(56);
        clearIdentityFormFields();
    }

    /**
     * Fills the labels with their Vietnamese text and builds new arrays for the array fields. The
     * statements only write fields and never read one, so their order does not matter, and a
     * repeated call produces the same text. Each call still allocates new arrays, so references
     * saved before the call keep pointing at the old arrays.
     */
    public static void initStrings() {
        // The same word is also the last entry of menuItemNames, which is assigned separately
        // further down. Renaming the pet entry therefore means editing both literals.
        petLabel = "Pet";
        // Receives a pet-collection title, so any screen that reads this field shows that title.
        masterPromptLabel = "Bộ Sưu Tập Thú Cưng";
        // This field and masterPointsLowerLabel carry the same words about leaving the
        // master-apprentice bond. They differ only in the case of the first letter, so the
        // lower-case one still reads correctly when placed after other words.
        masterLabel = "Rời Sư đồ";
        masterPointsLowerLabel = "rời Sư đồ";
        masterPointsLabel = "Điểm sư đồ";
        // Starts with a space and has no subject, so a player name goes in front. For example,
        // "Nami" + this field gives "Nami muốn bái bạn làm sư phụ.", meaning that player asks to
        // become your apprentice.
        noOneToBeMasterMessage = " muốn bái bạn làm sư phụ.";
        bidItemLabel = "Bái sư";
        playerLabel = "Người Chơi";
        titleLabel = "Chức danh: ";
        supportRoleLabel = "Sư phụ";
        apprenticeLabel = "Đệ tử";
        // This field and personalPointsLabel end with ": " so a number can be appended directly.
        // For example, skillLevelLabel + 3 gives "Cấp độ sư đồ: 3".
        skillLevelLabel = "Cấp độ sư đồ: ";
        personalPointsLabel = "Điểm sư đồ cá nhân: ";
        accumulatedLabel = "Tích Luỹ Cộng Dồn";
        outfitUpgradeLabel = "Nâng Cấp Thời Trang";
        heroRecruitmentLabel = "HUY HIỆU HÀNH TRÌNH";
        pointsLabel = "điểm";
        rubyEarnedLabel = "Tích tiêu Ruby";
        contributionLabel2 = "Cống hiến";
        cakeEatingLabel = "Vớt bánh";
        // The block from here to gateLabel holds betting text. winLabel and ruinLabel receive the
        // two sides of the bet, "Tài" and "Xỉu", so screens that read them show those side names.
        bidHistoryLabel = "Lịch Sử Đặt Cược";
        bidLabel = "Đặt cược";
        takeOffHandLabel = "Tất tay";
        winLabel = "Tài";
        ruinLabel = "Xỉu";
        bidDoneLabel = "Đã cược:";
        gateLabel = "Cửa:";
        // The limits exist only inside this text. They use "." as the thousands separator, as
        // Vietnamese writing does. Nothing in this class checks an amount the player enters.
        enterAmountPrompt = "Nhập số tiền (1000 - 500.000)";
        // States the rule in words: the amount must be a multiple of 1000 below 500.000. For
        // example, 25000 fits because it is 25 × 1000, and 2500 does not because it is 2.5 × 1000.
        amountRangeMessage = "Vui lòng nhập số tiền chia hết cho 1000 và nhỏ hơn 500.000. Ví dụ 1000, 5000, 25000, ...";
        notOpenedLabel = "Chưa mở";
        // From here to timeShortLabel, each auction column gets a full header and an abbreviated
        // one. They pair up in order: itemNameLabel with itemShortLabel, priceColumnLabel with
        // priceShortLabel, bidPriceLabel with bidShortLabel, and timeLeftLabel with
        // timeShortLabel.
        itemNameLabel = "Tên vật phẩm";
        priceColumnLabel = "Đấu giá";
        bidPriceLabel = "Giá chót";
        timeLeftLabel = "Thời gian còn";
        itemShortLabel = "Tên VP";
        priceShortLabel = "Đ.Giá";
        bidShortLabel = "G.Chót";
        timeShortLabel = "T.Gian";
        iceBadgeStoreLabel = "Kho Huy Hiệu";
        // A lower-case sentence fragment ending in "lên" with no trailing space. Any value placed
        // after it needs its own separator, and any text placed before it needs a space of its
        // own.
        causesCriticalDamageMessage = "gây ra bộc phá tăng sức mạnh trái ác quỷ lên";
        playerCharmMessage = "chiêu thức người chơi";
        characterLabel = "nhân vật";
        rechargeAchievementLabel = "Thành Tích Nạp Thẻ";
        rechargeAccumulatedLabel = "Tích luỹ nạp";
        rechargeBonusLabel = "Phần Thưởng Nạp";
        byLabel = "Bởi";
        wantedListLabel = "Danh Sách Lệnh Truy Nã";
        issuedWantedLabel = "Lệnh Truy Nã Đã Phát";
        firstPageMessage = "Bạn đang ở trang đầu tiên";
        lastPageMessage = "Bạn đang ở trang cuối cùng";
        issuedLabel = "Đã Phát";
        receivedLabel3 = "Đã Nhận";
        receiveRewardLabel = "Nhận thưởng";
        emptyListMessage = "Danh sách trống";
        accountLabel = "Tài khoản";
        passwordLabel = "Mật khẩu";
        deleteLabel = "Xóa";
        chatLabel = "Chat";
        closeLabel = "Đóng";
        loginLabel = "Đăng nhập";
        backLabel = "Trở về";
        retryLabel = "Thử lại";
        exitLabel = "Thoát";
        // Ends with a full stop and carries its own retry request, so it can be shown alone
        // without added text.
        connectionErrorMessage = "Mất kết nối với máy chủ. Vui lòng thử lại.";
        nextLabel = "Tiếp";
        levelShortLabel = "Lv";
        reviveLabel = "Hồi sinh";
        returnToVillageLabel = "Về làng";
        reviveChoiceQuestion = "Bạn muốn hồi phục bằng cách?";
        returnToVillageQuestion = "Bạn muốn về làng để hồi phục?";
        // The embedded "\n" splits the text into "Nhận" and "Kinh nghiệm". A renderer that breaks
        // lines on newlines shows it as two lines; one that does not shows the raw break character
        // between the words.
        receiveExperienceLabel = "Nhận\nKinh nghiệm";
        createLabel = "Tạo";
        chooseLabel = "Chọn";
        downloadLabel = "Tải";
        menuLabel = "Menu";
        inventoryLabel = "Hành Trang";
        useLabel = "Sử dụng";
        // warFlagLabel and removeFlagLabel pair up as putting on and taking off a war flag.
        // swordLabel and unequipSwordLabel hold "Đồ sát" mode text. The same phrase is also
        // skillTypeNames[0] and menuItemNames[4].
        warFlagLabel = "Đeo cờ chiến";
        swordLabel = "Đồ sát";
        infoLabel = "Thông tin";
        removeFlagLabel = "Tháo cờ";
        unequipSwordLabel = "Tắt đồ sát";
        shortcutKeyLabel = "Phím tắt";
        // Keeps its trailing space so a key name can follow directly. For example, keyPrefixLabel
        // + hotkeyNames[2] gives "Phím E".
        keyPrefixLabel = "Phím ";
        addPointsLabel = "Cộng điểm";
        // Has the same words as infoLabel but with a capital T, so the two fields are not
        // interchangeable where capitalization shows.
        infoTitleLabel = "Thông Tin";
        // Ends with a colon and no space, so a price appended directly reads "Giá:500". The caller
        // adds a space if one is wanted.
        priceLabel = "Giá:";
        addPointsPrompt = "Nhập số điểm muốn cộng.";
        addPointsButtonLabel = "Cộng Điểm";
        potentialPointsLabel = "Điểm tiềm năng";
        skillLabel = "Kỹ Năng";
        addOnePointPrompt = "Bạn muốn cộng 1 điểm vào đây.";
        skillMaxLevelMessage = "Chiêu thức đã đạt cấp tối đa.";
        buyLabel = "Mua";
        buyQuantityQuestion = "Bạn muốn mua với số lượng bao nhiêu?";
        pleaseWaitMessage = "Vui lòng chờ.";
        sellLabel = "Bán";
        removeLabel = "Vứt bỏ";
        // A template with three %s slots: one before "Giá:", then two more after a line break and
        // before "?". With String.format, passing fewer than three arguments throws
        // MissingFormatArgumentException, and extra arguments are ignored. For example,
        // String.format(sellConfirmQuestion, "Kiếm", "500", beriLabel) gives "Bạn muốn bán   Kiếm
        // Giá:" followed by a new line " 500 Beri?". The three spaces after "bán" are part of the
        // literal.
        sellConfirmQuestion = "Bạn muốn bán   %s Giá:\n %s %s?";
        // Two %s slots separated by a single space and followed by "?". For example,
        // String.format(removeConfirmQuestion, "3", itemLabel) gives "Bạn muốn vứt bỏ 3 vật
        // phẩm?".
        removeConfirmQuestion = "Bạn muốn vứt bỏ %s %s?";
        questLabel = "Nhiệm vụ";
        // mainSuffix and subSuffix both start with a space so they can be appended straight to a
        // quest name. For example, "X" + mainSuffix gives "X (chính)" and "X" + subSuffix gives "X
        // (phụ)".
        mainSuffix = " (chính)";
        subSuffix = " (phụ)";
        equipmentLabel = "Trang Bị";
        receiveLabel = "Nhận";
        returnLabel = "Trả";
        communicationLabel = "Giao tiếp";
        gatherLabel = "Thu thập";
        lowerLabel = "Hạ gục";
        destroyLabel = "Hủy";
        displayLabel = "Hiển thị";
        groupInfoLabel = "Thông tin nhóm";
        questItemsLabel = "Vật phẩm nhiệm vụ";
        groupLabel = "Nhóm";
        // A leading space and a closing "?" make this the tail of a question whose subject is the
        // inviting player. For example, "Nami" + inviteToGroupSuffix gives "Nami mời bạn vào
        // nhóm?".
        inviteToGroupSuffix = " mời bạn vào nhóm?";
        acceptLabel = "Chấp nhận";
        groupInviteLabel = "Mời vào nhóm";
        leaveLabel = "Rời";
        kickFromGroupLabel = "Kick khỏi nhóm";
        addFriendLabel = "Kết bạn";
        functionLabel = "Chức Năng";
        chatTitleLabel = "Trò chuyện";
        guildLabel = "Bang hội";
        messagesLabel = "Tin đến";
        guildLeaderLabel = "Bang chủ";
        notificationLabel = "Thông báo";
        thisItemLabel = "mục này";
        changeLabel = "Thay đổi";
        noSimilarEquipmentMessage = "Không có trang bị tương tự trong hành trang.";
        registerLabel = "Đăng ký";
        emptyNameOrPasswordMessage = "Tên và mật khẩu không được để trống.";
        emptyCharacterNameMessage = "Tên nhân vật không thể để trống.";
        doneLabel = "Xong";
        settingsLabel = "Cài đặt";
        priorityLabel = "Ưu tiên";
        damageLabel = "Sát thương";
        mpCostLabel = "Hao tổn MP";
        targetCountLabel = "Số mục tiêu";
        rangeLabel = "Phạm vi lan";
        skillHealLabel = "Hồi chiêu";
        skillPowerLabel = "Chiêu thức";
        selfHealLabel = "tự hồi phục";
        autoAttackLabel = "Tự động đánh";
        // onPrefix and offPrefix end in a space so a feature name can follow. For example,
        // onPrefix + autoPickUpMessage gives "Bật tự nhặt đồ", and offPrefix with the same field
        // gives "Tắt tự nhặt đồ".
        onPrefix = "Bật ";
        offPrefix = "Tắt ";
        // Unlike inviteToGroupSuffix, this fragment has no leading space. A name placed in front
        // needs a separator, as in name + " " + friendRequestSuffix.
        friendRequestSuffix = "muốn thêm bạn vào danh sách bạn bè.";
        noOneInListMessage = "Không có ai trong danh sách.";
        friendListLabel = "Danh sách bạn bè";
        blacklistLabel = "Danh sách đen";
        updateLabel = "Cập nhật";
        nextPageLabel = "Trang sau";
        previousPageLabel = "Trang trước";
        removeFriendLabel = "Xóa bạn";
        eventLabel = "Sự kiện";
        friendInviteLabel = "Lời mời kết bạn";
        // Holds the same text as groupInviteLabel. Because they are separate fields, editing one
        // does not update the other.
        groupInviteShortLabel = "Mời vào nhóm";
        viewLabel = "Xem";
        keyboardSensitivityLabel = "Cảm ứng phím";
        touchSensitivityLabel = "Cảm ứng chạm";
        // pickUpLabel ("Lấy ra", take out) and cutLabel ("Cất vào", put away) form a storage pair.
        // Further down, pickUpItemLabel repeats "Lấy ra" and putInLabel uses "Bỏ vào".
        pickUpLabel = "Lấy ra";
        cutLabel = "Cất vào";
        checkingGameDataMessage = "Đang kiểm tra dữ liệu trò chơi. Vui lòng chờ.";
        // Starts in lower case and has no subject, like autoPickUpMessage below, so it is written
        // to follow other words instead of standing as a sentence on its own.
        notEnoughEnergyMessage = "không đủ năng lượng";
        inventoryFullMessage = "Hành trang đầy";
        autoPickUpMessage = "tự nhặt đồ";
        completionLevelLabel = "Mức độ hoàn thành";
        completedLabel = "Đã hoàn thành";
        // rewardLabel ends with ":" and no space, while questReturnLabel ends with ": ". Appended
        // values therefore sit flush against the first and one space away from the second.
        rewardLabel = "Phần thưởng:";
        questReturnLabel = "Trả nhiệm vụ: ";
        duelInviteLabel = "Lời mời thách đấu";
        duelLabel = "Thách đấu";
        // Two %s slots: the challenger comes first and the stake second. For example,
        // String.format(duelInviteMessage, "Nami", "1000") gives "Nami muốn mời bạn vào 1 trận đấu
        // 1vs1. Mức cược 1000.". With only one argument, String.format throws
        // MissingFormatArgumentException.
        duelInviteMessage = "%s muốn mời bạn vào 1 trận đấu 1vs1. Mức cược %s.";
        effectLabel = "Tác dụng";
        learnLabel = "Học";
        causesLabel = "gây";
        inLabel = "trong";
        connectionFailedMessage = "Không thể kết nối với máy chủ. Vui lòng kiểm tra lại mạng di động và kết nối lại.";
        loadDataFailedMessage = "Lấy dữ liệu thất bại vui lòng thử lại.";
        zoneLabel = "Khu";
        // beriLabel, rubyLabel and extolLabel are assigned together. beriLabel fills the last slot
        // in the sellConfirmQuestion example above.
        beriLabel = "Beri";
        rubyLabel = "Ruby";
        extolLabel = "Extol";
        emailOrPhoneLabel = "Email hoặc số điện thoại";
        passwordLabel2 = "Mật khẩu";
        characterNameLabel = "Tên nhân vật";
        receivedLabel = "Nhận được:";
        // Follows the same leading-space pattern as mainSuffix, so "X" + repeatSuffix gives "X
        // (lặp)".
        repeatSuffix = " (lặp)";
        newQuestLabel = "Nhiệm vụ mới";
        // A single %s slot inside the sentence. For example, String.format(meetForNewQuestMessage,
        // "Gap") gives "Hãy đến gặp Gap để nhận nhiệm vụ mới.".
        meetForNewQuestMessage = "Hãy đến gặp %s để nhận nhiệm vụ mới.";
        questInfoLabel = "Thông tin nhiệm vụ";
        transferLabel = "Dịch chuyển";
        // Ends in a space so an item name and price can follow. buyPrompt below uses the same
        // pattern for buying.
        sellItemPrompt = "Bạn muốn bán ";
        whiteLabel = "Trắng";
        noWhiteItemMessage = "Bạn không có vật phẩm màu trắng nào trong hành trang.";
        whiteGreenLabel = "Trắng-Xanh";
        noWhiteGreenItemMessage = "Bạn không có vật phẩm màu trắng và xanh lá nào trong hành trang.";
        sellManyLabel = "Bán nhiều";
        itemLabel = "vật phẩm";
        // This field, exitToLoginQuestion and exitToLoginMessage are three separate exit
        // questions. Only this one says the character keeps training after exit, and only
        // exitToLoginMessage mentions going back to the login screen.
        exitGameQuestion = "Bạn muốn thoát game? Nhân vật của bạn sẽ vẫn tiếp tục luyện tập.";
        exitToLoginQuestion = "Bạn muốn thoát khỏi trò chơi?";
        deleteCharacterModeQuestion = "Bạn có muốn chuyển sang chế độ xóa nhân vật?";
        // dayLabel, hourLabel and minuteLabel are bare unit words with no spaces. Each needs a
        // number and separators, as in "3 " + dayLabel.
        dayLabel = "ngày";
        hourLabel = "giờ";
        minuteLabel = "phút";
        // This field and characterLockedMessage both end at "sau" with no trailing space, so a
        // duration needs a separator. For example, characterDeletedSoonMessage + " 3 " + dayLabel
        // gives "...vĩnh viễn sau 3 ngày".
        characterDeletedSoonMessage = "nhân vật sẽ bị xóa vĩnh viễn sau";
        characterLockedMessage = "nhân vật đang bị khóa, được mở sau";
        deleteCharacterLabel = "Xóa nhân vật";
        internalCauseLabel = "Chiêu nội tại";
        // The trailing space lets a resource name follow. For example, loadingPrefix +
        // resourceFolderNames[9] gives "Đang nạp Địa hình".
        loadingPrefix = "Đang nạp ";
        loadingDataMessage = "Đang nạp dữ liệu.";
        logoutLabel = "Đăng xuất";
        iAmSupporterLabel = "tôi là người hỗ trợ";
        // Holds the same "Vị trí " text, trailing space included, as positionLabel. Either field
        // can precede a number.
        positionPrefix = "Vị trí ";
        freeLabel = "Tự do";
        screenLabel = "Màn hình";
        enterGameLabel = "Vào game";
        chooseSupportLabel = "Chọn hỗ trợ";
        potentialLabel = "Tiềm Năng";
        // Worded as a question ending in "?" even though it reports that no potential points are
        // left. Screens show it exactly as written.
        noPotentialPointsMessage = "Bạn không còn điểm tiềm năng?";
        loggingInMessage = "Đang đăng nhập. Vui lòng chờ.";
        worldChannelLabel = "Kênh thế giới";
        enterContentLabel = "Nhập nội dung";
        upgradeLabel = "Nâng cấp";
        materialLabel = "nguyên liệu";
        // Repeats pickUpLabel's "Lấy ra" in a separate field, so the two can diverge if only one
        // is edited.
        pickUpItemLabel = "Lấy ra";
        putInLabel = "Bỏ vào";
        strengthenLabel = "Cường Hóa";
        splitItemLabel = "Tách vật phẩm";
        destroyItemLabel = "Phá hủy";
        combineMaterialLabel = "Ghép Nguyên Liệu";
        combineLabel = "Ghép";
        combineQuantityPrompt = "Nhập số lượng bạn muốn ghép.";
        switchToVirtualKeysLabel = "Chuyển sang dùng phím ảo";
        switchToTouchLabel = "Chuyển sang dùng chạm";
        // Both this field and keyboardEnabledLabel hold text about the "đồ sát" state: turning it
        // off, and reporting that it is on. Screens reading them show that state text.
        disableKeyboardLabel = "Tắt trạng thái đồ sát";
        keyboardEnabledLabel = "Trạng thái Đồ Sát đã bật";
        tradeLabel = "Giao Dịch";
        lockLabel = "Khóa";
        enterMoneyLabel = "Nhập Tiền";
        confirmLabel = "Xác Nhận";
        moneyTransferPrompt = "Nhập số tiền bạn muốn chuyển";
        tradeInviteLabel = "Lời mời giao dịch";
        // Like friendRequestSuffix, this has no leading space, so the inviting player's name needs
        // a separator: name + " " + tradeInviteMessage.
        tradeInviteMessage = "muốn mời bạn thực hiện một giao dịch.";
        tradeQuantityPrompt = "Nhập số lượng bạn muốn giao dịch.";
        iAmCourierLabel = "tôi là người chuyển hàng";
        transportLabel = "Vận Chuyển";
        exchangeItemLabel = "Đổi Hàng";
        ownInfoLabel = "Thông tin bản thân";
        // Ends in ": " so an experience value can be appended. For example, xpPrefix + 120 gives
        // "Xp: 120".
        xpPrefix = "Xp: ";
        chooseFriendPrompt = "Hãy chọn cho tôi một người bạn nào";
        helpOfferMessage = "Tôi sẽ hỗ trợ cho bạn,lên đường thôi";
        allLabel = "Tất cả";
        chestLabel = "Rương đồ";
        autoCutLabel = "Tự động cất";
        // A yes/no question about automatically putting all materials and inlay stones into the
        // chest on each return to the village. autoCutLabel above holds the short name for the
        // same option.
        autoPutMaterialsQuestion = "Bạn muốn tất cả nguyên liệu và đá khảm tự động được bỏ vào rương mỗi khi về làng?";
        cannotChangeWhileHurtMessage = "Không thể thay đổi trạng thái khi đang bị trọng thương";
        quantityLabel = "Số lượng";
        seaOnlySkillMessage = "Kỹ năng này chỉ được sử dụng khi đánh trên biển";
        bloodFullMessage = "Bạn đang đầy máu";
        energyFullMessage = "Bạn đang đầy năng lượng";
        lowConfigLabel = "cấu hình thấp";
        skillSequenceMessage = "Thực hiện đúng dãy kỹ năng để đánh thức nhân vật";
        activeSkillLabel = "Chiêu chủ động";
        supportSkillLabel = "Chiêu hỗ trợ";
        seaSkillLabel = "Chiêu trên biển";
        professionSkillLabel = "Chiêu nghề nghiệp";
        newPlayLabel = "Chơi mới";
        loginAccountLabel = "Đăng nhập\ntài khoản";
        registeredAccountMessage = "Bạn đã đang ký thành công tài khoản.";
        guideLabel = "Hướng Dẫn";
        skipLabel = "Bỏ Qua";
        pirateLabel = "Hải tặc";
        goodLuckMessage = "Chúc bạn chơi game vui vẻ";
        meetGapLabel = "Đến gặp Gap để học";
        ownedLabel = "Đã sở hữu";
        deleteCharacterShortLabel = "Hủy Nv";
        equippedLabel = "Đã trang bị";
        newSkillLabel = "Chiêu thức mới";
        dishLabel = "món";
        // Ends in a space before the stat name. For example, addPotentialToPrompt + statNames[0]
        // gives "Bạn muốn cộng bao nhiêu điểm tiềm năng vào Sức Mạnh".
        addPotentialToPrompt = "Bạn muốn cộng bao nhiêu điểm tiềm năng vào ";
        expandLabel = "Mở rộng";
        takeAllMaterialsLabel = "Lấy hết nguyên liệu";
        takeAllStonesLabel = "Lấy hết đá khảm";
        cutAllMaterialsLabel = "Cất hết nguyên liệu";
        cutAllStonesLabel = "Cất hết đá khảm";
        // This field and cutHowManyPrompt end in a space so the name of what is taken or stored
        // can follow. For example, takeHowManyPrompt + stoneLabel gives "Bạn muốn lấy ra bao nhiêu
        // Đá khảm".
        takeHowManyPrompt = "Bạn muốn lấy ra bao nhiêu ";
        enterQuantityMessage = "Nhập số lượng.";
        cutHowManyPrompt = "Bạn muốn cất vào bao nhieu ";
        searchLabel = "Tìm kiếm";
        readyLabel = "Sẵn sàng";
        cancelSearchLabel = "Hủy tìm";
        pvpWelcomeMessage = "Chào mừng bạn tham gia vào đấu trường PvP.";
        searchingOpponentMessage = "Đang tìm kiếm đối thủ";
        // Two lines ending in ": " so the remaining seconds can be appended. For example, + 25
        // gives "...Thời gian còn lại là: 25". The 30-second figure appears only in the text.
        readyCountdownMessage = "Bạn có 30s để sẵn sàng.\nThời gian còn lại là: ";
        searchCancelledMessage = "Bạn vừa hủy quá trình tìm kiếm đối thủ.";
        pvpPointsPrefix = "Điểm PvP: ";
        winLossPrefix = "Thắng/thua: ";
        waitOpponentReadyMessage = "Hãy chờ đối thủ sẵn sàng.";
        // Ends in ":" with no space, unlike readyCountdownMessage. Appending 25 gives "là:25"
        // unless the caller adds the space.
        opponentReadyMessage = "Đối thủ đã sẵn sàng.\nThời gian còn lại là:";
        enteringMatchMessage = "Đang vào trận đấu.";
        noItemToUpgradeMessage = "Bạn chưa bỏ vật phẩm muốn nâng cấp vào.";
        buyPrompt = "Bạn muốn mua ";
        // attackPrefix and supportPrefix end with ": " and come before a skill name. When no
        // support skill is learned, noSupportSkillMessage holds the fallback wording.
        attackPrefix = "Đánh: ";
        supportPrefix = "Hỗ trợ: ";
        noSupportSkillMessage = "Chưa học chiêu hỗ trợ";
        groupInternalPointsLabel = "Điểm nội tại nhóm";
        // The leading space lets it follow a name or number directly. For example, "Nami" +
        // levelUpLabel gives "Nami Lên cấp".
        levelUpLabel = " Lên cấp";
        supportLabel = "Hỗ trợ";
        homeLabel = "Trang chủ";
        forumLabel = "Diễn đàn";
        changePasswordLabel = "Đổi mật khẩu";
        forgotPasswordLabel = "Quên mật khẩu";
        // Starts with a space, so a player name goes in front. For example, "Nami" +
        // partyJoinSuffix gives "Nami muốn vào party của bạn.".
        partyJoinSuffix = " muốn vào party của bạn.";
        joinGroupLabel = "Vào nhóm";
        adminTestLabel = "Admin Test";
        examineLabel = "Khảm";
        holeLabel = "Đục lỗ";
        noItemPlacedMessage = "Bạn chưa bỏ vật phẩm vào.";
        noStoneSelectedMessage = "Bạn chưa bỏ đá muốn khảm vào.";
        examineItemLabel = "Khảm vật phẩm";
        holeItemLabel = "Đục lỗ vật phẩm";
        removeStoneLabel = "Tách đá";
        takeStoneLabel = "Lấy đá khảm";
        combineStoneLabel = "Ghép đá khảm";
        continueLabel = "Mở tiếp";
        combineStoneShortLabel = "Ghép đá";
        playOnLabel = "Chơi tiếp";
        topUpLabel = "Nạp Thẻ";
        sendingTopUpMessage = "Đang gởi thông tin nạp thẻ.Vui lòng chờ.";
        exitToLoginMessage = "Bạn muốn thoát game và trở về màn hình đăng nhập?";
        lockedLabel = "Đã khóa";
        noCombineQuantityMessage = "Bạn chưa nhập số lượng muốn ghép.";
        continueCombineLabel = "Ghép tiếp";
        soundLabel = "Âm thanh";
        backgroundMusicLabel = "Nhạc nền";
        effectsLabel = "Hiệu ứng";
        unequipLabel = "Tháo ra";
        listLabel = "Danh Sách";
        autoReviveItemLabel = "Tự dùng hồi sinh";
        autoReviveOnMessage = "Tự động hồi sinh đang bật";
        reviveItemOnDeathMessage = "Sử dụng vật phẩm hồi sinh khi chết.";
        // redLineFailedMessage and redLinePassedMessage hold the two outcomes, failed and passed,
        // of the same RedLine challenge.
        redLineFailedMessage = "Vượt RedLine thất bại";
        redLinePassedMessage = "Đã vượt qua được RedLine";
        evilSkillActiveLabel = "Chiêu ác quỷ chủ động";
        evilSkillInternalLabel = "Chiêu ác quỷ nội tại";
        evilSkillSupportLabel = "Chiêu ác quỷ hổ trợ";
        startLabel = "Bắt đầu";
        chooseFlagLabel = "Chọn cờ";
        clearMemoryLabel = "Xóa bộ nhớ";
        tempMemoryClearedMessage = "Bộ nhớ tạm sẽ được xóa. Vui lòng khởi động lại game.";
        connectFailedTouchMessage = "Không thể kết nối. Chạm lên màn hình để thử lại.";
        iceLabel = "Băng";
        brothersLabel = "Anh em";
        // Both suffixes start with a space. "5" + minutesAgoSuffix gives "5 phút trước".
        // hoursSuffix is only " giờ" with no "trước" (ago), so "2" + hoursSuffix gives "2 giờ".
        minutesAgoSuffix = " phút trước";
        hoursSuffix = " giờ";
        // The four crew ranks run from the highest to the lowest: captain, vice-captain, navigator
        // and sailor.
        captainLabel = "Thuyền trưởng";
        viceCaptainLabel = "Thuyền phó";
        navigatorLabel = "Hoa tiêu";
        sailorLabel = "Thuyền viên";
        giftLabel = "Tặng quà";
        missionLabel = "Nhiệm vụ";
        levelLabel = "Cấp độ";
        axisLabel = "Trục xuất";
        giftLabel2 = "Tặng quà";
        rankTitleLabel = "Phong chức";
        leaveIceLabel = "Rời băng";
        // youWantPrefix ends in a space and leaveIceQuestion completes the sentence. youWantPrefix
        // + leaveIceQuestion gives "Bạn muốn rời khỏi băng?".
        youWantPrefix = "Bạn muốn ";
        leaveIceQuestion = "rời khỏi băng?";
        shipNumberLabel = "Chỉ Số";
        newIceAnnouncementPrompt = "Nhập vào câu thông báo băng mới.";
        iceAnnouncementLabel = "Thông Báo Bang";
        rejectLabel = "Từ chối";
        // Begins with a space because the applying player's name goes in front. The result asks
        // whether that player may join your pirate crew.
        applyToIceQuestion = " muốn xin gia nhập Băng hải tặc của bạn?";
        contributionLabel = "Đóng góp";
        // chooseLabelPrompt, a flag name and flagForIceQuestion join into one question. For
        // example, chooseLabelPrompt + "X" + flagForIceQuestion gives "Bạn muốn chọn X làm cờ hiệu
        // cho Băng của mình?".
        chooseLabelPrompt = "Bạn muốn chọn ";
        flagForIceQuestion = " làm cờ hiệu cho Băng của mình?";
        inviteToIceLabel = "Mời vào Băng";
        applyToIceLabel = "Xin vào Băng";
        iceInviteLabel = "Lời mời vào Băng";
        // A leading space, and the inviter's name goes first. inviteToIceLabel, applyToIceLabel
        // and iceInviteLabel above are the matching short titles.
        inviteToIceMessage = " muốn mời bạn vào Băng.";
        transformLabel = "Chuyển hóa";
        transformStrengthenLabel = "Chuyển Cường Hóa";
        // Ends in ": " so a rate can follow. For example, rateLabel + "50%" gives "Tỉ lệ: 50%".
        rateLabel = "Tỉ lệ: ";
        // Ends in "là " with a trailing space, so the fee is appended last. For example, + "1000
        // Beri" completes the sentence about moving enhancement levels between two items.
        strengthenTwoItemsMessage = "Bạn muốn thực hiện chuyển số cường hóa 2 món đồ với mức phí là ";
        autoAttackSetupMessage = "Bạn cần cài đặt tự động đánh trước";
        // Same leading-space suffix pattern as mainSuffix. For example, "X" + iceSuffix gives "X
        // (băng)".
        iceSuffix = " (băng)";
        upgradeLabel2 = "Nâng cấp";
        // yesterdayLabel holds "ngày trước" (days ago) and needs a number in front, as in "3 " +
        // yesterdayLabel. lastWeekLabel has its "1" built in and stands alone.
        yesterdayLabel = "ngày trước";
        lastWeekLabel = "1 tuần trước";
        youLabel = "Bạn";
        iceVaultLabel = "Kho băng";
        rebirthLabel = "Trùng sinh";
        // rebirthPrefix adds ": " to the same word rebirthLabel holds, so a count can follow. For
        // example, rebirthPrefix + 2 gives "Trùng sinh: 2".
        rebirthPrefix = "Trùng sinh: ";
        notificationLabel2 = "Thông báo";
        haHaLabel = "Ha ha";
        // This field and playOver180Message both state the 180-minute daily figure in their text.
        // No field holds that number on its own.
        under18PlayTimeMessage = "Dưới 18 tuổi chỉ có thể chơi 180 phút 1 ngày.";
        receiveGiftLabel = "Nhận quà";
        receivedLabel2 = "Đã nhận";
        finalAchievementLabel = "Thành tích cuối";
        notSoldLabel = "Chưa bán";
        // showNameLabel, showBadgeLabel, fashionWeaponLabel and, further down, showSupportLabel
        // start in lower case like autoPickUpMessage. They read as the tail of a phrase, not as
        // standalone titles.
        showNameLabel = "hiển thị tên";
        noDataMessage = "Chưa có dữ liệu";
        // pagePrefix ends in a space so a number follows, as in "Trang 2". pageLabel holds the
        // same word with no space.
        pagePrefix = "Trang ";
        // Starts with a space and takes a count in front. For example, 12 +
        // playersInWaitingRoomSuffix gives "12 người ở phòng chờ.".
        playersInWaitingRoomSuffix = " người ở phòng chờ.";
        showBadgeLabel = "hiển thị nón";
        fashionWeaponLabel = "vũ khí thời trang";
        pageLabel = "Trang";
        receiveBackLabel = "Nhận về";
        stopSellingLabel = "Dừng bán";
        weaponBadgeLabel = "Vũ khí - Nón";
        outfitLabel = "Trang phục";
        jewelryLabel = "Trang sức";
        materialsCategoryLabel = "Nguyên Liệu";
        itemsCategoryLabel = "Vật Phẩm";
        evilStrengthenLabel = "Cường hóa Ác quỷ";
        skillStrengthenLabel = "Cường Hóa Kỹ Năng";
        shopLabel = "Cửa hàng";
        currentLabel = "hiện tại";
        rankBoardLabel = "Phó Bảng";
        maxLabel = "Max";
        maxLevelLabel = "Cấp độ tối đa";
        // Ends in ": " so a level can be appended. For example, evilLevelPrefix + 5 gives "Cấp ác
        // quỷ: 5".
        evilLevelPrefix = "Cấp ác quỷ: ";
        decorateLabel = "Trang trí";
        exchangeGiftLabel = "Đổi quà";
        checkLabel = "Kiểm tra";
        presentLabel = "Quà tặng";
        playOver180Message = "Chơi quá 180 phút mỗi ngày sẽ hại cho sức khỏe.";
        passedSkyTowerMessage = "Đã vượt qua thác lên trời";
        towerFailedMessage = "Vượt thác thất bại";
        searchingOpponentForYouMessage = "Đang tìm kiếm đối thủ cho bạn";
        enteringMatchLabel = "Đang vào trận đấu";
        searchWhenReadyMessage = "Nhấn tìm kiếm khi đã sẵn sàng";
        openLabel = "Mở";
        questMenuLabel = "Nhiệm Vụ";
        // Kept in English capitals, unlike the surrounding Vietnamese labels. wantedListLabel and
        // issuedWantedLabel hold the Vietnamese titles.
        wantedLabel = "WANTED";
        noNearbyMonsterMessage = "Không có quái vật sự kiện nào ở gần bạn và chỉ nó thể ném cầu khi gán vào thanh kỹ năng.";
        // Ends in "cấp độ " with a trailing space so the required level completes the sentence.
        // For example, + 30 gives "...khi đạt cấp độ 30".
        skillLevelTooLowMessage = "1 Cấp độ của cậu hiện tại không đủ. Hãy quay lại đây khi đạt cấp độ ";
        backgroundLabel = "cảnh nền";
        svLabel = "Sv";
        changeEquipmentLabel = "Đổi đồ";
        noEquipmentForSkillMessage = "Bạn chưa xét bộ trang bị nào cho chức năng này cả.";
        // This field and setupDoneMessage start with a space so a set name or number can go in
        // front. For example, "1" + changeDoneMessage gives "1 thay đổi hoàn tất.".
        changeDoneMessage = " thay đổi hoàn tất.";
        setupDoneMessage = " thiết lập hoàn tất.";
        quickCheckLabel = "Xét nhanh";
        materialLabel2 = "Nguyên liệu";
        stoneLabel = "Đá khảm";
        bothLabel = "Cả hai";
        quickChatLabel = "Chat nhanh";
        systemLabel = "Hệ thống";
        // Ends in ": " and leaves the reconnect time to be appended.
        reloginMessage = "Bạn đã mất kết nối với máy chủ và hệ thống đã tự đăng nhập lại lúc: ";
        activityPrefix = "Hoạt động: ";
        thongThaoLabel = "Thông Thạo";
        fanpageLabel = "Fanpage";
        hoanMyLabel = "Hoàn mỹ";
        hoanMyLabel2 = "Hoàn Mỹ";
        noStoneAttachedMessage = "Bạn chưa bỏ hải thạch vào.";
        // authorPrefix and removeAuthorPrefix end in ": " so a value can follow. addAuthorLabel
        // holds the matching short title.
        authorPrefix = "Chế tác: ";
        kichLabel = "Kích";
        hiddenDragonKichLabel = "Kích Dòng Ẩn";
        treasureLabel = "Kho Báu";
        grunLabel = "Gruuừ..ừ ..ừ ...";
        gauLabel = "Gâu gâu gâu";
        dapLabel = "Đập";
        addAuthorLabel = "Cộng Chế Tác";
        removeAuthorPrefix = "Trừ chế tác: ";
        socialLabel = "Giao hữu";
        upgradeMaxLabel = "Siêu hạng";
        // Two %s slots: the challenger first, then the ruby fee. For example,
        // String.format(pvpInviteWithRubyMessage, "Nami", "10") gives "Nami thách đấu bạn vào 1
        // trận đấu 1vs1. Phí 10 ruby cho thông báo người thua chịu.".
        pvpInviteWithRubyMessage = "%s thách đấu bạn vào 1 trận đấu 1vs1. Phí %s ruby cho thông báo người thua chịu.";
        superUpgradeStoneLabel = "Đá Siêu Cấp";
        superStoneLabel = "Đá siêu cấp";
        materialStoneLabel = "Đá nguyên liệu";
        duelLabel2 = "Thách đấu";
        iceDuelLabel = "Thách đấu Băng";
        duelListLabel = "Danh sách đấu";
        sortLabel = "Sắp xếp";
        positionLabel = "Vị trí ";
        needStonesMessage = "Cần có đủ đá muốn đập siêu cấp và đá nguyên liệu để thực hiện thao tác này.";
        // Starts with a space for the challenging crew's name. Unlike pvpInviteWithRubyMessage,
        // the 10-ruby fee is written into the text and is not a slot.
        iceDuelInviteMessage = " muốn thách đấu với băng của bạn. Phí 10 ruby để thông báo đội thua trả.";
        combineItemLabel = "Ghép đồ";
        combineEquipmentLabel = "Ghép trang bị";
        showSupportLabel = "hiển thị bổ trợ";
        taiThoLabel = "tai thỏ";
        featureUnderConstructionMessage = "Chức năng đang xây dựng";
        // Ends in ": " so a number of levels can be appended, as in "Rớt cấp: 1".
        allowancePrefix = "Rớt cấp: ";
        superStrengthenLabel = "Siêu Cường Hóa";
        dialStrengthenLabel = "Cường Hóa DIAL";
        strengthenPlusLabel = "Cường hóa +";
        chooseConfigQuestion = "Vui lòng lựa chọn cấu hình phù hợp?";
        lowConfigSuggestionMessage = "(Đề xuất Rất thấp cho Iphone 4 về trước. Thấp cho Iphone 6 về trước.)";
        lowLabel = "Thấp";
        veryLowLabel = "Rất thấp";
        highLabel = "Cao";
        // infoSectionLabel, fullSetSectionLabel and examinedStoneSectionLabel are complete "--- X
        // ---" headers. indexSectionLabel ends in a space with no closing dashes, so whatever
        // follows it supplies the rest of the header.
        infoSectionLabel = "--- Thông tin ---";
        fullSetSectionLabel = "--- Đủ bộ ---";
        indexSectionLabel = "--- Chỉ số ";
        examinedStoneSectionLabel = "--- Đá Khảm ---";
        sellBeryLabel = "Bán Bery";
        // The question counts in millions of beri, so an answer of 2 means two million beri.
        sellBeryQuestion = "Bạn muốn bán bao nhiêu triệu beri?";
        addPrefix = "Cộng ";
        compareFeatureMessage = "Chức năng mới giúp bạn so sánh chỉ số món đồ này với trang bị đang mặc nếu cùng cấp cường hóa.";
        clearMemoryShortLabel = "Xóa ghi nhớ";
        materialsInBagSellMessage = "Với nguyên liệu và vật phẩm hãy nhận về túi đồ rồi bán lên từ đó.";
        blockInviteLabel = "Chặn lời mời";
        blockWhisperMessage = "Bạn đang bật chặn tin nhắn từ người lạ.";
        // Two %s slots: what is taken first, then where it comes from. For example,
        // String.format(takeFromQuestion, "A", "B") gives "Bạn muốn chọn lấy A từ B?".
        takeFromQuestion = "Bạn muốn chọn lấy %s từ %s?";
        noGiftItemMessage = "Bạn chưa chọn món nào cả từ hộp quà.";
        // Padded with a space on both sides so it sits between a name and a number. For example,
        // "Kiếm" + levelSuffix + 3 gives "Kiếm Bậc 3".
        levelSuffix = " Bậc ";
        ambushLabel = "Siêu trùm";
        // The embedded line breaks put the heading and each of the three stat bonuses on separate
        // lines, followed by a closing line in parentheses.
        strengthenStatsMessage = "Tăng 1 trong 3 chỉ số\n +5% máu\n +3% né đòn\n +20 máu hồi\n(chat 'super' để thay đổi tóc)";
        gainRubyLabel = "Tặng Ruby";
        giftBoxLabel = "Rương quà";
        openLabel2 = "Mổ";
        // Starts with a space so it can be appended to a name, as in "X" + standardSuffix giving
        // "X Chuẩn".
        standardSuffix = " Chuẩn";
        // Eleven entries. Indexes 0 to 3 hold four mode words, and indexes 4 to 10 hold seven
        // colour names, from "Đỏ" at 4 to "Hồng" at 10. An index outside 0..10 throws
        // ArrayIndexOutOfBoundsException.
        skillTypeNames = new String[]{"Đồ sát", "Sát nhân", "Đấu trường",
                "Chiến đấu", "Đỏ", "Lục", "Lam", "Vàng", "Tím", "Cam",
                "Hồng"};
        // Six single-letter key names at indexes 0 to 5. They pair with keyPrefixLabel, so
        // hotkeyNames[0] shows as "Phím Q".
        hotkeyNames = new String[]{"Q", "W", "E", "R", "T", "Y"};
        // Five stat names. Index 0, "Sức Mạnh", is the one used in the addPotentialToPrompt
        // example above.
        statNames = new String[]{"Sức Mạnh", "Phòng thủ", "Thể Lực", "Tinh Thần",
                "Nhanh Nhẹn"};
        // Index 0 is "Tất cả" (all), and indexes 1 to 5 name five classes. characterDescriptions
        // uses the same numbering.
        classFilterNames = new String[]{"Tất cả", "Võ sĩ", "Kiếm khách", "Đầu bếp",
                "Hoa tiêu", "Xạ thủ"};
        String[][] crewNames = {new String[0], {"Luffy 1", "Luffy 2"}, {"Zoro 1", "Zoro 2"}, {"Sanji 1", "Sanji 2"},
                {"Nami 1", "Nami 2"}, {"Ussop 1", "Usoop 2"}};
        String[] typeNames = {"Kiểu 1", "Kiểu 2"};
        // Six short English stat keys. They are not translated and do not follow statNames' order
        // or length.
        attributeKeys = new String[]{"Att", "Magic", "Def", "Cri", "Cri.D", "Eva"};
        // Six entries. Index 0 reads as undefined, then 1 is attack, 2 is support, 3 is passive
        // and 4 is attack at sea.
        targetTypeNames = new String[]{"Không xác định", "Tấn công", "Hỗ trợ",
                "Nội tại", "Tấn công trên biển", "Lỗi type=4"};
        // Four target scopes: all, self, self plus ally, and opponent. Indexes 0 to 3 are the only
        // valid ones.
        targetScopeNames = new String[]{"tất cả", "Bản thân", "mình + bạn",
                "đối thủ"};
        // Three categories (items, potions, gold) in the same order as the rows of
        // dropFilterOptions, so category i matches row i. For example, index 1 "Dược Phẩm" goes
        // with the potion-pickup row.
        itemCategoryNames = new String[]{"Vật phẩm", "Dược Phẩm", "Vàng"};
        // Eleven entries. Index 0, "Không có gì" (none), is the no-effect case, and indexes 1 to
        // 10 name ten status effects, from stun to poison.
        statusEffectNames = new String[]{"Không có gì", "Choáng", "Chảy máu",
                "Giảm công", "Giảm thủ", "Hoa mắt", "Điện giật",
                "Lửa cháy", "Trói chân", "Hút năng lượng",
                "Trúng độc"};
        // Six entries, with an empty string at index 0. The class numbers 1 to 5 from
        // classFilterNames therefore pick descriptions directly: index 2 is "Kiếm khách" there and
        // the swordsman sentence here.
        characterDescriptions = new String[]{"",
                "Võ Sĩ chỉ dành cho những người có thể lực và sức mạnh từ đôi tay là vô hạn.",
                "Kiếm Khách không đơn giản là người biết dùng kiếm mà còn phải hiểu về nó.",
                "Đầu Bếp trên thuyền hải tặc có gì đặt biệt à... cứ nhìn vũ khí của ta thì biết.",
                "Hoa Tiêu là công việc không chỉ biết mà còn phải điều khiển được thời tiết nữa.",
                "Xạ Thủ người anh hùng của biển cả chính là ta, khẩu súng này chính là niềm tự hào của ta."};
        // Five enhancement aids. Indexes 2 and 4 differ only in their success bonus, 50% and 100%.
        // The percentages exist only as text, and index 2 carries a trailing space.
        strengthenOptionNames = new String[]{"Nguyên liệu cường hóa",
                "Đá nguyên liệu thô",
                "Tăng 50% cường hóa thành công ",
                "Bảo hiểm cường hóa",
                "Tăng 100% cường hóa thành công"};
        // Eight crew-info labels. The first seven end in ": " and are followed by a value. The
        // last, "Thông Báo", has no colon and stands as a heading.
        iceInfoLabels = new String[]{"Tên băng: ", "Thuyền trưởng: ", "Cờ hiệu: ",
                "Cấp độ: ", "Th/viên: ", "Hạng: ", "Ruby: ", "Thông Báo"};
        // Sixteen menu entries. The last is "Pet" at index 15, so adding an item in the middle
        // moves it.
        menuItemNames = new String[]{"Danh sách", "Kẻ thù", "Cài đặt", "Chọn cờ",
                "Đồ sát", "Cảm ứng", "Nhóm", "Chat nhanh", "Thoát", "Loa",
                "Bang hội", "Nạp thẻ", "Đổi đồ", "Đấu giá",
                "Sư đồ", "Pet"};
        String[] shipRoleNames = {"Thuyền Trưởng", "Thuyền Phó", "Hoa Tiêu"};
        // Tutorial steps in order. Several appear as a key-press hint followed by the touch
        // version of the same hint: index 12 says to press "*" to chat and index 13 to tap here,
        // and 14/15 do the same with "#" for messages. Inserting a line in the middle shifts every
        // later index and breaks these pairs.
        tutorialMessages = new String[]{"Chào mừng đến với Hải tặc tí hon.\nMọi ý kiến đóng góp xin đăng tại diễn đàn forum.example",
                "Nếu bạn là 1 người mới hãy chọn Hướng Dẫn để chúng tôi có thể giúp bạn, nếu không bạn có thể chọn Bỏ Qua",
                "Đây là phần hiển thị máu , năng lượng và cấp độ",
                "Các kỹ năng của bạn sẽ được hiển thị ở đây",
                "Bấm phím tương ứng để dùng",
                "Chạm vào để dùng",
                "Bấm các phím điều hướng hoặc 2,4,6,8 để di chuyển",
                "Chạm vào đây nếu bạn muốn di chuyển",
                "Nếu bạn muốn di chuyển đến đâu cứ chạm vào đó",
                "Bạn sẽ đổi mục tiêu khi bấm phím trái",
                "Bạn sẽ đổi mục tiêu khi chạm vào đây",
                "Muốn giao tiếp với ai hay đánh con quái nào bạn chỉ cần chạm vào đó",
                "Muốn trò chuyện với những người xung quanh thì bạn hãy nhấn dấu *",
                "Muốn trò chuyện với những người xung quanh thì bạn hãy chạm vào đây",
                "Bạn vừa có 1 tin nhắn hãy mở ra xem ai đã gửi bằng cách nhấn #",
                "Bạn vừa có 1 tin nhắn hãy mở ra xem ai đã gửi bằng cách chạm vào đây",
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
        // Three rows of pickup choices: items with 4 options, potions with 4 and gold with 2. In
        // each row the last option turns pickup off, so the last valid index is 3, 3 and 1
        // respectively.
        dropFilterOptions = new String[][]{{"Nhặt tất cả vật phẩm",
                "Nhặt vật phẩm tím trở lên",
                "Nhặt vật phẩm cam trở lên", "Không nhặt vật phẩm"},
                {"Nhặt tất cả dược phẩm",
                "Chỉ nhặt dược phẩm máu",
                "chỉ nhặt dược phẩm năng lượng",
                "không nhặt dược phẩm"},
                {"Nhặt tất cả vàng", "Không nhặt vàng"}};
        // Four potion options. The first two end in a space so a threshold can follow. For
        // example, potionUsageOptions[0] + "30%" gives "Dùng khi máu dưới 30%".
        potionUsageOptions = new String[]{"Dùng khi máu dưới ",
                "Dùng khi năng lượng dưới ",
                "Ưu tiên dùng dược phẩm nhỏ",
                "Ưu tiên dùng dược phẩm lớn"};
        // Three auto-skill choices, from all skills through basic skills only to no automation, at
        // indexes 0 to 2.
        autoSkillOptions = new String[]{"Tất cả chiêu thức", "Chỉ chiêu cơ bản",
                "Không tự động"};
        // Five auto-attack choices. Indexes 1, 3 and 4 end in "chiêu " so a skill name can be
        // appended, while indexes 0 and 2 are complete on their own.
        autoAttackOptions = new String[]{"Đánh tất cả chiêu thức",
                "Chỉ đánh chiêu ", "Không tự động đánh",
                "Không dùng chiêu ", "Tự động dùng chiêu "};
        // Sixteen entries that form eight pairs. Each even index holds a resource folder name, and
        // the odd index after it holds that folder's Vietnamese display name. Pair k sits at 2k
        // and 2k+1, so for k = 4 that is "map" at 8 and "Địa hình" at 9. Adding an entry without
        // its partner shifts every later pair.
        resourceFolderNames = new String[]{"bg", "Hình nền", "big", "Nhân vật", "eff", "Hiệu ứng",
                "interface", "Giao diện", "map", "Địa hình", "mfont", "Font chữ", "point",
                "Giao diện cảm ứng", "hinhkhonglo", "Khổng lồ"};
        // Two entries naming the two fields of a top-up card, serial number and card code, at
        // indexes 0 and 1.
        serialTypeNames = new String[]{"Số Serial", "Mã Thẻ"};
        // Seven form labels. The two date fields state the expected format as day.month.year with
        // dots, and index 6 accepts either a phone number or an email.
        identityFormLabels = new String[]{"Họ và tên", "Năm sinh(ngày.tháng.năm)",
                "Địa chỉ thường trú", "Chứng minh nhân dân",
                "Ngày cấp(ngày.tháng.năm)", "Nơi cấp",
                "Số điện thoại/Email"};
        // Seven sample values, one for each entry of identityFormLabels at the same index. The
        // dates at indexes 1 and 4 follow the dotted day.month.year format those labels ask for.
        identityFormSamples = new String[]{"Nguyễn Văn A", "01.01.1990", "Bình Chánh Tp Hồ Chí Minh",
                "024024024", "10.10.2010", "Tp Hồ Chí Minh", "0909123456"};
        String[] accountHints = {"email/số điện thoại", "từ 6 đến 12 ký tự"};
        // Five states of a listed trade, from waiting through on sale, sold and expired to bought,
        // at indexes 0 to 4.
        tradeStatusNames = new String[]{"Chờ giao dịch", "Đang rao bán", "Đã bán",
                "Hết hạn", "Đã mua"};
        // Two entries, the gold and the red equipment set names.
        equipmentSetNames = new String[]{"Bộ trang bị vàng", "Bộ trang bị đỏ"};
        // Nine orders. Indexes 0 to 3 are defensive (top, middle and bottom towers, then focus on
        // defence), indexes 4 to 7 are offensive, and index 8 is about focusing on picking up
        // charms.
        defenseSkillNames = new String[]{"Phòng thủ trụ trên", "Phòng thủ trụ giữa",
                "Phòng thủ trụ dưới", "Tập trung phòng thủ",
                "Tấn công trụ trên", "Tấn công trụ chính",
                "Tấn công trụ dưới", "Tổng tấn công",
                "Tâp trung ăn bùa"};
        // Eight ready-made chat phrases, such as calls for a dungeon run, a boss hunt, crew
        // recruitment or a trade.
        guildRequestOptions = new String[]{"Phó bản Nami nào", "Vượt liên ải nào anh em",
                "Ai săn trùm không", "1 vé Mr3 nha", "Cần vào băng",
                "Băng tuyển thành viên", "Cho vào nhóm với",
                "Ai giao dịch không"};
        // Seven level ranges written as "low -> high", ordered by falling lower bound from 22 down
        // to 1. The last entry is a single space, not an empty string, so its length is 1.
        levelRangeNames = new String[]{"22 -> 30", "20 -> 28", "18 -> 26", "16 -> 24", "14 -> 22", "1 -> 5", " "};
        // Six bonus lines, each starting with indentation. The last line continues the one before
        // it with deeper indentation, so the two are shown together.
        skillBonusDescriptions = new String[]{"  - Giảm né đối thủ 5%",
                "  - Giảm p/đ đối thủ 5%", "  - Giảm c/m,x/g đối thủ 5%",
                "  - Nhận từ chối tử thần",
                "  - Tăng chỉ số trên lên 60%", "    Sát thương chuẩn 10%"};
        String[] levelRates = {"", "Sơ cấp 70%", "Trung cấp 50%", "Cao cấp 30%", ""};
        // Six hints, one for each village in the sequence. Each uses "\n" to put the village line
        // and its feature lines on separate lines.
        villageGuideTexts = new String[]{"Gợi ý tân thủ đến Thị trấn vỏ sò\n Phụ bản săn trùm\n Vận hàng\n Nhiệm vụ hằng ngày\n Khóa bảo vệ\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
                "Gợi ý tân thủ đến Thị trấn Orang\n Cường hóa trang bị\n Vòng quay may mắn\n Thách đấu\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
                "Gợi ý tân thủ đến Làng Sirup\n Cường hóa ác quỷ\n Chiếm đảo\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
                "Gợi ý đến Nhà hàng Barati\n Băng hải tặc\n Phụ bản băng\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
                "Gợi ý đến làng hạt dẻ\n Phụ bản bảo vệ kho báu Namie\n Siêu trùm\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
                "Gợi ý đến Thị trấn khởi đầu\n Lệnh truy nã\n Siêu trùm\n Thách đấu\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)"};
        // Seven block options, index-aligned with blockOptionDescriptions. For example, index 2
        // "Mời kết bạn" pairs with "Bỏ qua lời mời kết bạn", and index 6 re-shows the block panel.
        blockOptionNames = new String[]{"Chặn tất cả", "Người lạ nhắn tin",
                "Mời kết bạn", "Mời vào nhóm", "Mời giao dịch",
                "Mời thách đấu", "Hiển thị lại"};
        // Seven descriptions, one for each entry of blockOptionNames at the same index. Adding an
        // option means adding to both arrays at the same position.
        blockOptionDescriptions = new String[]{"Chặn tất cả mọi giao tiếp kể cả bạn bè",
                "Chỉ có bạn bè mới có thể nhắn tin",
                "Bỏ qua lời mời kết bạn", "Bỏ qua lời mời vào nhóm",
                "Bỏ qua lời mời giao dịch",
                "Bỏ qua lời mời thách đấu",
                "Hiển thị bảng này khi chạy lại game"};
        // Seven entries. Indexes 0 and 6 are empty, and 1 to 5 begin and end with a space so a
        // name fits on the left. Indexes 1 to 5 line up with blockOptionNames: index 3 gives name
        // + " mời bạn vào nhóm " next to "Mời vào nhóm".
        requestTypeSuffixes = new String[]{"", " nhắn tin cho bạn ", " gởi lời mời kết bạn ",
                " mời bạn vào nhóm ", " muốn giao dịch với bạn ",
                " thách đấu với bạn ", ""};
    }

    /**
     * Reverses initStrings by setting the fields to null, which drops this class's references;
     * code holding its own references keeps them. Afterwards, concatenating a field yields the
     * word "null", calling a method on it throws NullPointerException, and indexing a nulled array
     * throws NullPointerException. initStrings must run again before screens read text.
     */
    public static void clears() {
        accountLabel = null;
        passwordLabel = null;
        deleteLabel = null;
        chatLabel = null;
        closeLabel = null;
        loginLabel = null;
        backLabel = null;
        retryLabel = null;
        exitLabel = null;
        connectionErrorMessage = null;
        nextLabel = null;
        levelShortLabel = null;
        reviveLabel = null;
        returnToVillageLabel = null;
        reviveChoiceQuestion = null;
        returnToVillageQuestion = null;
        receiveExperienceLabel = null;
        createLabel = null;
        chooseLabel = null;
        downloadLabel = null;
        menuLabel = null;
        inventoryLabel = null;
        useLabel = null;
        warFlagLabel = null;
        swordLabel = null;
        infoLabel = null;
        removeFlagLabel = null;
        unequipSwordLabel = null;
        shortcutKeyLabel = null;
        keyPrefixLabel = null;
        addPointsLabel = null;
        infoTitleLabel = null;
        priceLabel = null;
        addPointsPrompt = null;
        addPointsButtonLabel = null;
        potentialPointsLabel = null;
        skillLabel = null;
        addOnePointPrompt = null;
        skillMaxLevelMessage = null;
        buyLabel = null;
        buyQuantityQuestion = null;
        pleaseWaitMessage = null;
        sellLabel = null;
        removeLabel = null;
        sellConfirmQuestion = null;
        removeConfirmQuestion = null;
        questLabel = null;
        mainSuffix = null;
        subSuffix = null;
        equipmentLabel = null;
        receiveLabel = null;
        returnLabel = null;
        communicationLabel = null;
        gatherLabel = null;
        lowerLabel = null;
        destroyLabel = null;
        displayLabel = null;
        groupInfoLabel = null;
        questItemsLabel = null;
        groupLabel = null;
        inviteToGroupSuffix = null;
        acceptLabel = null;
        groupInviteLabel = null;
        leaveLabel = null;
        kickFromGroupLabel = null;
        addFriendLabel = null;
        functionLabel = null;
        chatTitleLabel = null;
        guildLabel = null;
        messagesLabel = null;
        guildLeaderLabel = null;
        notificationLabel = null;
        thisItemLabel = null;
        changeLabel = null;
        noSimilarEquipmentMessage = null;
        registerLabel = null;
        emptyNameOrPasswordMessage = null;
        emptyCharacterNameMessage = null;
        doneLabel = null;
        settingsLabel = null;
        priorityLabel = null;
        damageLabel = null;
        mpCostLabel = null;
        targetCountLabel = null;
        rangeLabel = null;
        skillHealLabel = null;
        skillPowerLabel = null;
        selfHealLabel = null;
        autoAttackLabel = null;
        onPrefix = null;
        offPrefix = null;
        friendRequestSuffix = null;
        noOneInListMessage = null;
        friendListLabel = null;
        blacklistLabel = null;
        updateLabel = null;
        nextPageLabel = null;
        previousPageLabel = null;
        removeFriendLabel = null;
        eventLabel = null;
        friendInviteLabel = null;
        groupInviteShortLabel = null;
        viewLabel = null;
        keyboardSensitivityLabel = null;
        touchSensitivityLabel = null;
        pickUpLabel = null;
        cutLabel = null;
        checkingGameDataMessage = null;
        notEnoughEnergyMessage = null;
        inventoryFullMessage = null;
        autoPickUpMessage = null;
        completionLevelLabel = null;
        completedLabel = null;
        rewardLabel = null;
        questReturnLabel = null;
        duelInviteLabel = null;
        duelLabel = null;
        duelInviteMessage = null;
        effectLabel = null;
        learnLabel = null;
        causesLabel = null;
        inLabel = null;
        connectionFailedMessage = null;
        loadDataFailedMessage = null;
        zoneLabel = null;
        beriLabel = null;
        rubyLabel = null;
        emailOrPhoneLabel = null;
        passwordLabel2 = null;
        characterNameLabel = null;
        receivedLabel = null;
        repeatSuffix = null;
        newQuestLabel = null;
        meetForNewQuestMessage = null;
        questInfoLabel = null;
        transferLabel = null;
        sellItemPrompt = null;
        whiteLabel = null;
        noWhiteItemMessage = null;
        whiteGreenLabel = null;
        noWhiteGreenItemMessage = null;
        sellManyLabel = null;
        itemLabel = null;
        exitGameQuestion = null;
        exitToLoginQuestion = null;
        deleteCharacterModeQuestion = null;
        dayLabel = null;
        hourLabel = null;
        minuteLabel = null;
        characterDeletedSoonMessage = null;
        characterLockedMessage = null;
        deleteCharacterLabel = null;
        internalCauseLabel = null;
        loadingPrefix = null;
        loadingDataMessage = null;
        logoutLabel = null;
        iAmSupporterLabel = null;
        positionPrefix = null;
        freeLabel = null;
        screenLabel = null;
        enterGameLabel = null;
        chooseSupportLabel = null;
        potentialLabel = null;
        noPotentialPointsMessage = null;
        loggingInMessage = null;
        worldChannelLabel = null;
        enterContentLabel = null;
        upgradeLabel = null;
        materialLabel = null;
        pickUpItemLabel = null;
        putInLabel = null;
        strengthenLabel = null;
        splitItemLabel = null;
        destroyItemLabel = null;
        combineMaterialLabel = null;
        combineLabel = null;
        combineQuantityPrompt = null;
        switchToVirtualKeysLabel = null;
        switchToTouchLabel = null;
        disableKeyboardLabel = null;
        keyboardEnabledLabel = null;
        tradeLabel = null;
        lockLabel = null;
        enterMoneyLabel = null;
        confirmLabel = null;
        moneyTransferPrompt = null;
        tradeInviteLabel = null;
        tradeInviteMessage = null;
        tradeQuantityPrompt = null;
        iAmCourierLabel = null;
        transportLabel = null;
        exchangeItemLabel = null;
        ownInfoLabel = null;
        xpPrefix = null;
        chooseFriendPrompt = null;
        helpOfferMessage = null;
        allLabel = null;
        chestLabel = null;
        autoCutLabel = null;
        autoPutMaterialsQuestion = null;
        cannotChangeWhileHurtMessage = null;
        quantityLabel = null;
        seaOnlySkillMessage = null;
        bloodFullMessage = null;
        energyFullMessage = null;
        lowConfigLabel = null;
        skillSequenceMessage = null;
        activeSkillLabel = null;
        supportSkillLabel = null;
        seaSkillLabel = null;
        professionSkillLabel = null;
        newPlayLabel = null;
        loginAccountLabel = null;
        registeredAccountMessage = null;
        guideLabel = null;
        skipLabel = null;
        pirateLabel = null;
        goodLuckMessage = null;
        meetGapLabel = null;
        ownedLabel = null;
        deleteCharacterShortLabel = null;
        equippedLabel = null;
        newSkillLabel = null;
        dishLabel = null;
        addPotentialToPrompt = null;
        expandLabel = null;
        takeAllMaterialsLabel = null;
        takeAllStonesLabel = null;
        cutAllMaterialsLabel = null;
        cutAllStonesLabel = null;
        takeHowManyPrompt = null;
        enterQuantityMessage = null;
        cutHowManyPrompt = null;
        searchLabel = null;
        readyLabel = null;
        cancelSearchLabel = null;
        pvpWelcomeMessage = null;
        searchingOpponentMessage = null;
        readyCountdownMessage = null;
        searchCancelledMessage = null;
        pvpPointsPrefix = null;
        winLossPrefix = null;
        waitOpponentReadyMessage = null;
        opponentReadyMessage = null;
        enteringMatchMessage = null;
        noItemToUpgradeMessage = null;
        buyPrompt = null;
        attackPrefix = null;
        supportPrefix = null;
        noSupportSkillMessage = null;
        groupInternalPointsLabel = null;
        levelUpLabel = null;
        supportLabel = null;
        homeLabel = null;
        forumLabel = null;
        changePasswordLabel = null;
        forgotPasswordLabel = null;
        partyJoinSuffix = null;
        joinGroupLabel = null;
        adminTestLabel = null;
        examineLabel = null;
        holeLabel = null;
        noItemPlacedMessage = null;
        noStoneSelectedMessage = null;
        examineItemLabel = null;
        holeItemLabel = null;
        removeStoneLabel = null;
        takeStoneLabel = null;
        combineStoneLabel = null;
        continueLabel = null;
        combineStoneShortLabel = null;
        playOnLabel = null;
        topUpLabel = null;
        sendingTopUpMessage = null;
        exitToLoginMessage = null;
        lockedLabel = null;
        noCombineQuantityMessage = null;
        continueCombineLabel = null;
        soundLabel = null;
        backgroundMusicLabel = null;
        effectsLabel = null;
        unequipLabel = null;
        listLabel = null;
        autoReviveItemLabel = null;
        autoReviveOnMessage = null;
        reviveItemOnDeathMessage = null;
        redLineFailedMessage = null;
        redLinePassedMessage = null;
        evilSkillActiveLabel = null;
        evilSkillInternalLabel = null;
        evilSkillSupportLabel = null;
        startLabel = null;
        chooseFlagLabel = null;
        clearMemoryLabel = null;
        tempMemoryClearedMessage = null;
        connectFailedTouchMessage = null;
        iceLabel = null;
        brothersLabel = null;
        minutesAgoSuffix = null;
        hoursSuffix = null;
        captainLabel = null;
        viceCaptainLabel = null;
        navigatorLabel = null;
        sailorLabel = null;
        giftLabel = null;
        missionLabel = null;
        levelLabel = null;
        axisLabel = null;
        giftLabel2 = null;
        rankTitleLabel = null;
        leaveIceLabel = null;
        youWantPrefix = null;
        leaveIceQuestion = null;
        shipNumberLabel = null;
        newIceAnnouncementPrompt = null;
        iceAnnouncementLabel = null;
        rejectLabel = null;
        applyToIceQuestion = null;
        contributionLabel = null;
        chooseLabelPrompt = null;
        flagForIceQuestion = null;
        inviteToIceLabel = null;
        applyToIceLabel = null;
        iceInviteLabel = null;
        inviteToIceMessage = null;
        transformLabel = null;
        transformStrengthenLabel = null;
        rateLabel = null;
        strengthenTwoItemsMessage = null;
        autoAttackSetupMessage = null;
        iceSuffix = null;
        upgradeLabel2 = null;
        yesterdayLabel = null;
        lastWeekLabel = null;
        youLabel = null;
        iceVaultLabel = null;
        rebirthLabel = null;
        rebirthPrefix = null;
        notificationLabel2 = null;
        haHaLabel = null;
        under18PlayTimeMessage = null;
        receiveGiftLabel = null;
        receivedLabel2 = null;
        finalAchievementLabel = null;
        notSoldLabel = null;
        showNameLabel = null;
        pagePrefix = null;
        playersInWaitingRoomSuffix = null;
        showBadgeLabel = null;
        fashionWeaponLabel = null;
        pageLabel = null;
        noDataMessage = null;
        receiveBackLabel = null;
        stopSellingLabel = null;
        weaponBadgeLabel = null;
        outfitLabel = null;
        jewelryLabel = null;
        materialsCategoryLabel = null;
        itemsCategoryLabel = null;
        evilStrengthenLabel = null;
        skillStrengthenLabel = null;
        shopLabel = null;
        currentLabel = null;
        rankBoardLabel = null;
        maxLabel = null;
        maxLevelLabel = null;
        extolLabel = null;
        evilLevelPrefix = null;
        decorateLabel = null;
        exchangeGiftLabel = null;
        checkLabel = null;
        presentLabel = null;
        playOver180Message = null;
        passedSkyTowerMessage = null;
        towerFailedMessage = null;
        searchingOpponentForYouMessage = null;
        enteringMatchLabel = null;
        searchWhenReadyMessage = null;
        openLabel = null;
        questMenuLabel = null;
        wantedLabel = null;
        noNearbyMonsterMessage = null;
        skillLevelTooLowMessage = null;
        backgroundLabel = null;
        svLabel = null;
        changeEquipmentLabel = null;
        noEquipmentForSkillMessage = null;
        changeDoneMessage = null;
        setupDoneMessage = null;
        quickCheckLabel = null;
        materialLabel2 = null;
        stoneLabel = null;
        bothLabel = null;
        quickChatLabel = null;
        systemLabel = null;
        reloginMessage = null;
        activityPrefix = null;
        thongThaoLabel = null;
        fanpageLabel = null;
        hoanMyLabel = null;
        hoanMyLabel2 = null;
        noStoneAttachedMessage = null;
        authorPrefix = null;
        kichLabel = null;
        hiddenDragonKichLabel = null;
        treasureLabel = null;
        grunLabel = null;
        gauLabel = null;
        dapLabel = null;
        addAuthorLabel = null;
        removeAuthorPrefix = null;
        socialLabel = null;
        upgradeMaxLabel = null;
        pvpInviteWithRubyMessage = null;
        superUpgradeStoneLabel = null;
        superStoneLabel = null;
        materialStoneLabel = null;
        duelLabel2 = null;
        iceDuelLabel = null;
        duelListLabel = null;
        sortLabel = null;
        positionLabel = null;
        needStonesMessage = null;
        iceDuelInviteMessage = null;
        combineItemLabel = null;
        combineEquipmentLabel = null;
        showSupportLabel = null;
        taiThoLabel = null;
        featureUnderConstructionMessage = null;
        allowancePrefix = null;
        superStrengthenLabel = null;
        dialStrengthenLabel = null;
        strengthenPlusLabel = null;
        chooseConfigQuestion = null;
        lowConfigSuggestionMessage = null;
        lowLabel = null;
        veryLowLabel = null;
        highLabel = null;
        infoSectionLabel = null;
        fullSetSectionLabel = null;
        indexSectionLabel = null;
        examinedStoneSectionLabel = null;
        sellBeryLabel = null;
        sellBeryQuestion = null;
        addPrefix = null;
        compareFeatureMessage = null;
        clearMemoryShortLabel = null;
        materialsInBagSellMessage = null;
        unusedLabel = null;
        blockInviteLabel = null;
        blockWhisperMessage = null;
        unusedLabel2 = null;
        takeFromQuestion = null;
        noGiftItemMessage = null;
        levelSuffix = null;
        ambushLabel = null;
        strengthenStatsMessage = null;
        gainRubyLabel = null;
        giftBoxLabel = null;
        openLabel2 = null;
        standardSuffix = null;
        byLabel = null;
        wantedListLabel = null;
        issuedWantedLabel = null;
        firstPageMessage = null;
        lastPageMessage = null;
        issuedLabel = null;
        receivedLabel3 = null;
        receiveRewardLabel = null;
        emptyListMessage = null;
        rechargeAchievementLabel = null;
        rechargeBonusLabel = null;
        rechargeAccumulatedLabel = null;
        itemNameLabel = null;
        priceColumnLabel = null;
        bidPriceLabel = null;
        timeLeftLabel = null;
        itemShortLabel = null;
        priceShortLabel = null;
        bidShortLabel = null;
        timeShortLabel = null;
        notOpenedLabel = null;
        causesCriticalDamageMessage = null;
        playerCharmMessage = null;
        characterLabel = null;
        iceBadgeStoreLabel = null;
        bidLabel = null;
        takeOffHandLabel = null;
        winLabel = null;
        ruinLabel = null;
        bidDoneLabel = null;
        gateLabel = null;
        enterAmountPrompt = null;
        amountRangeMessage = null;
        bidHistoryLabel = null;
        cakeEatingLabel = null;
        contributionLabel2 = null;
        rubyEarnedLabel = null;
        pointsLabel = null;
        heroRecruitmentLabel = null;
        outfitUpgradeLabel = null;
        accumulatedLabel = null;
        titleLabel = null;
        supportRoleLabel = null;
        apprenticeLabel = null;
        skillLevelLabel = null;
        personalPointsLabel = null;
        playerLabel = null;
        bidItemLabel = null;
        noOneToBeMasterMessage = null;
        masterPointsLabel = null;
        masterPointsLowerLabel = null;
        masterLabel = null;
        masterPromptLabel = null;
        petLabel = null;
        // The array fields are nulled after the single strings. Any array that initStrings built
        // and that other code still references stays intact for that code.
        skillTypeNames = null;
        hotkeyNames = null;
        statNames = null;
        classFilterNames = null;
        attributeKeys = null;
        targetTypeNames = null;
        itemCategoryNames = null;
        targetScopeNames = null;
        statusEffectNames = null;
        characterDescriptions = null;
        strengthenOptionNames = null;
        iceInfoLabels = null;
        menuItemNames = null;
        tutorialMessages = null;
        potionUsageOptions = null;
        autoSkillOptions = null;
        autoAttackOptions = null;
        resourceFolderNames = null;
        serialTypeNames = null;
        // These ten lines null the same arrays as clearIdentityFormFields. This method also nulls
        // blockOptionDescriptions, requestTypeSuffixes and dropFilterOptions, which that method
        // leaves untouched.
        identityFormLabels = null;
        identityFormSamples = null;
        tradeStatusNames = null;
        equipmentSetNames = null;
        defenseSkillNames = null;
        guildRequestOptions = null;
        levelRangeNames = null;
        skillBonusDescriptions = null;
        villageGuideTexts = null;
        blockOptionNames = null;
        blockOptionDescriptions = null;
        requestTypeSuffixes = null;
        dropFilterOptions = null;
    }
}
