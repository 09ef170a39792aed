/*
 * Holds the client's interface text as public static String, String[] and String[][] fields that
 * any code can read directly. initTexts fills them with literal text, clears sets them back to
 * null, and clearFormFields nulls only ten of the arrays. When the class is first initialized, the
 * static block runs Static.regClass(17) and then cinitclone, which calls Class229.add(56) and then
 * clearFormFields. That block does not call initTexts, so the fields hold text only after a caller
 * runs it. Arrays are read by position, so their lengths and entry order matter to callers, and
 * several are sized to match one another.
 */
package game18;

/**
 * 游戏界面中使用的文本常量
 */
public final class UiText {
    /**
     * None of the fields in this block has an initializer, and the static block does not call
     * initTexts. Each one therefore reads null from class initialization until initTexts runs, and
     * again after clears. Code that reads them before that point gets null, not an empty string.
     */
    public static String petLabel;
    public static String petCollectionLabel;
    /**
     * initTexts fills this with eleven entries, so valid indexes are 0 to 10. Index 0 holds the
     * same text as slaughterLabel, but it is a separate String reference, so changing one field
     * leaves the other as it was.
     */
    public static String[] gemColorNames;
    /**
     * Filled with six one-letter strings in a fixed order (Q, W, E, R, T, Y). Code that maps a
     * slot number to a key label relies on that order and on the length of six.
     */
    public static String[] keyBindings;
    /**
     * Five entries, while statKeys below gets six. The two arrays therefore cannot be indexed in
     * parallel: index 5 exists only in statKeys.
     */
    public static String[] statNames;
    /**
     * Six entries, the same length as roleDescriptions. One role index can therefore select both a
     * name and a description, and index 0 has an empty description.
     */
    public static String[] roleNames;
    /**
     * Six short ASCII tokens in the order Att, Magic, Def, Cri, Cri.D, Eva. This is one entry more
     * than statNames.
     */
    public static String[] statKeys;
    /**
     * Six entries, so any type index from 0 to 5 is in range. A larger index throws
     * ArrayIndexOutOfBoundsException, because nothing here clamps it.
     */
    public static String[] skillTypeNames;
    /**
     * Three entries. That matches the three rows initTexts puts into pickupOptionGroups, so loot
     * type i can pick its pickup choices from row i.
     */
    public static String[] lootTypeNames;
    /**
     * Four entries, valid indexes 0 to 3.
     */
    public static String[] targetNames;
    /**
     * Eleven entries. Entry 0 reads as a "nothing" text, so an effect index of 0 still finds a
     * string to show.
     */
    public static String[] statusEffectNames;
    /**
     * Entry 0 is the empty string, and entries 1 to 5 line up with roleNames[1] to roleNames[5].
     * Code that shows a description for index 0 therefore draws nothing visible, and it does not
     * throw.
     */
    public static String[] roleDescriptions;
    /**
     * Five entries in a fixed order.
     */
    public static String[] enhanceDescriptions;
    public static String accountLabel;
    public static String passwordLabel;
    public static String deleteLabel;
    public static String chatLabel;
    public static String closeLabel;
    public static String loginLabel;
    public static String backLabel;
    public static String retryLabel;
    public static String exitLabel;
    /**
     * This text is separate from connectionFailedMessage, dataLoadFailedMessage and
     * cannotConnectMessage. Each failure case keeps its own field, and editing one leaves the
     * others as they were.
     */
    public static String connectionLostMessage;
    public static String nextLabel;
    public static String levelLabel;
    public static String reviveLabel;
    public static String returnToVillageLabel;
    public static String reviveChoicePrompt;
    public static String returnToVillagePrompt;
    public static String receiveExpLabel;
    public static String createLabel;
    public static String selectLabel;
    public static String downloadLabel;
    public static String menuLabel;
    public static String inventoryLabel;
    public static String useLabel;
    public static String wearBannerLabel;
    public static String slaughterLabel;
    public static String infoLabel;
    public static String removeBannerLabel;
    public static String disableSlaughterLabel;
    public static String shortcutsLabel;
    /**
     * The value ends with a space, so a key name joined after it stays separated from it. Removing
     * the space would run the two words together.
     */
    public static String keyPrefix;
    public static String addPointsLabel;
    public static String infoTitle;
    public static String priceLabel;
    public static String addPointsPrompt;
    public static String addPointsButton;
    public static String potentialPointsLabel;
    public static String skillsLabel;
    public static String addOnePointMessage;
    public static String skillMaxMessage;
    public static String buyLabel;
    public static String buyQuantityPrompt;
    public static String pleaseWaitMessage;
    public static String sellLabel;
    public static String discardLabel;
    public static String sellPromptFormat;
    /**
     * The pattern holds three %s placeholders. With String.format it needs at least three
     * arguments; passing two throws MissingFormatArgumentException. The "\n" splits the prompt
     * across two lines.
     */
    public static String discardPromptFormat;
    /**
     * Two %s placeholders, so a String.format call must pass at least two arguments.
     */
    public static String questLabel;
    public static String mainSuffix;
    public static String subSuffix;
    public static String equipmentLabel;
    public static String receiveLabel;
    public static String returnLabel;
    public static String communicateLabel;
    public static String gatherLabel;
    public static String knockdownLabel;
    public static String cancelLabel;
    public static String displayLabel;
    public static String groupInfoLabel;
    public static String questItemsLabel;
    public static String groupLabel;
    public static String groupInviteSuffix;
    public static String acceptLabel;
    public static String inviteToGroupLabel;
    public static String leaveLabel;
    public static String kickFromGroupLabel;
    public static String addFriendLabel;
    public static String functionsLabel;
    public static String chatTabLabel;
    public static String guildLabel;
    /**
     * initTexts assigns eight entries. The first seven end in ": " so that a value can follow on
     * the same line, and the eighth has no colon.
     */
    public static String[] guildInfoLabels;
    public static String incomingMessagesLabel;
    public static String guildMasterLabel;
    public static String notificationLabel;
    public static String thisItemLabel;
    public static String changeLabel;
    public static String noEquivalentItemMessage;
    public static String registerLabel;
    public static String nameAndPasswordEmptyMessage;
    public static String characterNameEmptyMessage;
    public static String doneLabel;
    public static String settingsLabel;
    public static String priorityLabel;
    public static String damageLabel;
    public static String mpCostLabel;
    public static String targetCountLabel;
    public static String splashRangeLabel;
    public static String cooldownLabel;
    public static String skillLabel;
    public static String selfRegenLabel;
    public static String autoAttackLabel;
    public static String onPrefix;
    public static String offPrefix;
    public static String addFriendMessage;
    public static String emptyListMessage;
    public static String friendListLabel;
    public static String blacklistLabel;
    public static String updateLabel;
    public static String nextPageLabel;
    public static String previousPageLabel;
    public static String removeFriendLabel;
    public static String eventsLabel;
    public static String friendRequestLabel;
    public static String inviteGroupLabel;
    public static String viewLabel;
    public static String keyInputLabel;
    public static String touchInputLabel;
    public static String takeOutLabel;
    public static String putInLabel;
    public static String checkingDataMessage;
    public static String notEnoughEnergyMessage;
    public static String inventoryFullMessage;
    public static String autoPickupMessage;
    public static String completionLevelLabel;
    public static String completedLabel;
    public static String rewardLabel;
    public static String questReturnLabel;
    public static String duelInviteLabel;
    public static String duelLabel;
    /**
     * Two %s placeholders, filled in order: the first becomes the leading name and the second the
     * value at the end of the text.
     */
    public static String duelInviteFormat;
    public static String effectLabel;
    public static String learnLabel;
    public static String causeWord;
    public static String inWord;
    public static String connectionFailedMessage;
    public static String dataLoadFailedMessage;
    public static String zoneLabel;
    public static String beriCurrency;
    public static String rubyCurrency;
    public static String extolLabel;
    public static String emailOrPhonePrompt;
    public static String passwordPrompt;
    public static String characterNameLabel;
    public static String obtainedLabel;
    public static String repeatSuffix;
    public static String newQuestLabel;
    /**
     * One %s placeholder, so String.format needs at least one argument.
     */
    public static String questGoToFormat;
    public static String questInfoLabel;
    public static String teleportLabel;
    public static String sellPrefixMessage;
    public static String whiteLabel;
    public static String noWhiteItemMessage;
    public static String whiteGreenLabel;
    public static String noWhiteGreenItemMessage;
    public static String sellMultipleLabel;
    public static String itemWord;
    public static String quitGameMessage;
    public static String quitToMenuMessage;
    public static String deleteCharModeMessage;
    public static String dayUnit;
    public static String hourUnit;
    public static String minuteUnit;
    public static String charDeletedMessage;
    public static String charLockedMessage;
    public static String deleteCharacterLabel;
    public static String innerSkillLabel;
    /**
     * Ends with a space so that the name of what is loading can follow it.
     */
    public static String loadingPrefix;
    public static String loadingDataMessage;
    public static String logoutLabel;
    public static String supportMessage;
    public static String positionLabel;
    public static String freeLabel;
    public static String screenLabel;
    public static String enterGameLabel;
    public static String chooseSupportLabel;
    public static String potentialLabel;
    public static String noPotentialMessage;
    public static String loggingInMessage;
    public static String worldChannelLabel;
    public static String enterContentLabel;
    public static String upgradeLabel;
    public static String materialLabel;
    public static String removeOutLabel;
    public static String putIntoLabel;
    public static String enhanceLabel;
    public static String splitItemLabel;
    public static String destroyLabel;
    public static String combineMaterialLabel;
    public static String combineLabel;
    public static String combineAmountPrompt;
    public static String switchToVirtualKeyboardLabel;
    public static String switchToTouchLabel;
    public static String slaughterOffStatus;
    public static String slaughterOnStatus;
    public static String tradeLabel;
    public static String lockLabel;
    public static String enterMoneyLabel;
    public static String confirmLabel;
    public static String enterTransferAmountPrompt;
    public static String tradeInviteLabel;
    public static String tradeInviteMessage;
    public static String enterTradeQuantityPrompt;
    public static String delivererMessage;
    public static String transportLabel;
    public static String exchangeGoodsLabel;
    public static String selfInfoLabel;
    public static String xpLabel;
    public static String pickFriendPrompt;
    public static String supportYouMessage;
    public static String allLabel;
    public static String chestLabel;
    public static String autoStoreLabel;
    public static String autoStoreMessage;
    public static String cannotChangeStateMessage;
    public static String quantityLabel;
    public static String seaOnlySkillMessage;
    public static String hpFullMessage;
    public static String energyFullMessage;
    public static String lowConfigLabel;
    public static String awakenSkillMessage;
    public static String activeSkillLabel;
    public static String supportSkillLabel;
    public static String seaSkillLabel;
    public static String professionSkillLabel;
    public static String newGameLabel;
    public static String loginAccountLabel;
    public static String registrationSuccessMessage;
    public static String guideLabel;
    public static String skipLabel;
    public static String pirateLabel;
    public static String goodGameWishMessage;
    public static String meetGapMessage;
    public static String ownedLabel;
    public static String cancelQuestLabel;
    public static String equippedLabel;
    public static String newSkillLabel;
    public static String itemUnit;
    public static String addPotentialPrefix;
    public static String expandLabel;
    public static String takeAllMaterialsLabel;
    public static String takeAllGemsLabel;
    public static String cutAllMaterialsLabel;
    public static String cutAllGemsLabel;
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
    public static String pvpPointsLabel;
    public static String winLossLabel;
    public static String waitOpponentReadyMessage;
    public static String opponentReadyMessage;
    public static String inBattleMessage;
    public static String noItemToUpgradeMessage;
    public static String wantToBuyPrefix;
    public static String attackLabel;
    public static String supportLabel;
    public static String supportNotLearnedMessage;
    public static String groupInnerPointsLabel;
    public static String levelUpSuffix;
    public static String supportTabLabel;
    public static String homeLabel;
    public static String forumLabel;
    public static String changePasswordLabel;
    public static String forgotPasswordLabel;
    public static String partyInvitePrefix;
    public static String joinGroupLabel;
    public static String adminTestLabel;
    public static String socketLabel;
    public static String holePunchLabel;
    public static String noItemPutMessage;
    public static String noGemMessage;
    public static String socketItemLabel;
    public static String holePunchItemLabel;
    public static String splitGemLabel;
    public static String takeGemLabel;
    public static String combineGemLabel;
    public static String openNextLabel;
    public static String combineGemShortLabel;
    public static String continuePlayLabel;
    public static String topUpLabel;
    public static String cardInfoSendingMessage;
    public static String quitToLoginMessage;
    public static String lockedLabel;
    public static String noCombineAmountMessage;
    public static String combineNextLabel;
    public static String soundLabel;
    public static String bgmLabel;
    public static String effectsLabel;
    public static String unequipLabel;
    public static String listLabel;
    public static String autoReviveItemLabel;
    public static String autoReviveOnMessage;
    public static String reviveItemMessage;
    public static String redLineFailMessage;
    public static String redLinePassedMessage;
    public static String demonActiveSkillLabel;
    public static String demonInnerSkillLabel;
    public static String demonSupportSkillLabel;
    public static String startLabel;
    public static String chooseBannerLabel;
    public static String clearCacheLabel;
    public static String cacheClearedMessage;
    public static String cannotConnectMessage;
    public static String crewLabel;
    public static String brothersLabel;
    public static String minutesAgoSuffix;
    public static String hoursSuffix;
    public static String captainRole;
    public static String firstMateRole;
    public static String navigatorRole;
    public static String sailorRole;
    public static String giftLabel;
    public static String questTabLabel;
    public static String levelTitleLabel;
    public static String expelLabel;
    public static String giveGiftLabel;
    public static String promoteLabel;
    public static String leaveCrewLabel;
    public static String wantPrefix;
    public static String leaveCrewQuestionSuffix;
    public static String statsLabel;
    public static String crewAnnouncementPrompt;
    public static String crewAnnouncementLabel;
    public static String rejectLabel;
    public static String applyToCrewSuffix;
    public static String contributionLabel;
    public static String chooseFlagPrefix;
    public static String flagSuffix;
    public static String inviteToCrewLabel;
    public static String applyToCrewLabel;
    public static String crewInviteLabel;
    public static String crewInviteSuffix;
    public static String transformLabel;
    public static String transferEnhanceLabel;
    public static String rateLabel;
    public static String transferEnhanceMessage;
    public static String autoAttackRequiredMessage;
    public static String crewSuffix;
    public static String upgradeTabLabel;
    public static String daysAgoLabel;
    public static String weekAgoLabel;
    public static String youLabel;
    public static String crewStorageLabel;
    public static String rebirthLabel;
    public static String rebirthPrefix;
    public static String noticeLabel;
    public static String haHaLabel;
    public static String underageTimeMessage;
    public static String receiveGiftLabel;
    public static String receivedLabel;
    public static String finalAchievementLabel;
    public static String notSoldLabel;
    public static String showNameLabel;
    public static String pagePrefix;
    public static String waitingRoomCountSuffix;
    public static String showHatLabel;
    public static String fashionWeaponLabel;
    public static String pageLabel;
    public static String noDataMessage;
    public static String retrieveLabel;
    public static String stopSellingLabel;
    public static String weaponHatLabel;
    public static String outfitLabel;
    public static String jewelryLabel;
    public static String materialsCategory;
    public static String itemsCategory;
    public static String demonEnhanceLabel;
    public static String skillEnhanceLabel;
    public static String shopLabel;
    public static String currentLabel;
    public static String deputyBoardLabel;
    public static String maxLabel;
    public static String maxLevelLabel;
    public static String demonLevelPrefix;
    public static String decorationLabel;
    public static String exchangeGiftLabel;
    public static String checkLabel;
    public static String giftsLabel;
    public static String healthPlayTimeMessage;
    public static String trialPassedMessage;
    public static String trialFailedLabel;
    public static String searchingOpponentForYou;
    public static String inBattleStatusLabel;
    public static String pressSearchWhenReadyLabel;
    public static String openLabel;
    public static String questTitleLabel;
    public static String wantedLabel;
    public static String noMonsterNearMessage;
    public static String skillLevelInsufficientMessage;
    public static String backgroundLabel;
    public static String serverLabel;
    public static String swapItemLabel;
    public static String noEquipmentSetMessage;
    public static String changeCompleteSuffix;
    public static String setupCompleteSuffix;
    public static String quickCheckLabel;
    public static String materialsLabel;
    public static String gemsLabel;
    public static String bothLabel;
    public static String quickChatLabel;
    public static String systemLabel;
    public static String disconnectedAutoLoginMessage;
    public static String activityLabel;
    public static String proficiencyLabel;
    public static String fanpageLabel;
    public static String perfectLabel;
    public static String perfectTitleLabel;
    public static String noGemAttachedMessage;
    public static String craftedByLabel;
    public static String activateLabel;
    public static String activateHiddenLineLabel;
    public static String treasureLabel;
    public static String gruuSoundLabel;
    public static String woofSoundLabel;
    public static String smashLabel;
    public static String addCraftLabel;
    public static String subtractCraftPrefix;
    public static String friendshipLabel;
    public static String superRankLabel;
    /**
     * Two %s placeholders, like duelInviteFormat. Callers that format it pass at least two
     * arguments.
     */
    public static String duelRubyInviteFormat;
    public static String superGemLabel;
    public static String superGemDescLabel;
    public static String materialGemLabel;
    public static String duelTabLabel;
    public static String crewDuelLabel;
    public static String duelListLabel;
    public static String sortLabel;
    public static String slotPositionLabel;
    public static String needGemsMessage;
    /**
     * Despite the Format suffix, the text assigned in initTexts has no %s and begins with a space.
     * String.format returns it unchanged, and it reads properly only when appended after a name.
     */
    public static String crewDuelInviteFormat;
    public static String combineItemLabel;
    public static String combineEquipmentLabel;
    public static String showSupportLabel;
    public static String taiThoLabel;
    public static String underConstructionMessage;
    public static String levelDropPrefix;
    public static String superEnhanceLabel;
    public static String dialEnhanceLabel;
    public static String enhancePlusLabel;
    public static String chooseConfigPrompt;
    public static String configSuggestionText;
    public static String lowLabel;
    public static String veryLowLabel;
    public static String highLabel;
    public static String infoHeader;
    public static String fullSetHeader;
    public static String statsHeader;
    public static String gemsHeader;
    public static String sellBeryLabel;
    public static String sellBeriPrompt;
    public static String addPrefix;
    public static String compareFeatureMessage;
    public static String clearMemoLabel;
    public static String takeMaterialsHint;
    public static String reservedLabel;
    public static String blockInvitesLabel;
    public static String blockingMessagesMessage;
    public static String reservedText;
    /**
     * Two %s placeholders in the text assigned by initTexts, so formatting needs at least two
     * arguments.
     */
    public static String pickItemFromBoxPrompt;
    public static String noItemSelectedMessage;
    public static String tierSuffix;
    public static String superBossLabel;
    public static String statBoostDescription;
    public static String giftRubyLabel;
    public static String giftChestLabel;
    public static String openChestLabel;
    public static String standardSuffix;
    public static String byLabel;
    public static String bountyListLabel;
    public static String issuedBountyLabel;
    public static String firstPageMessage;
    public static String lastPageMessage;
    public static String issuedLabel;
    public static String claimedLabel;
    public static String claimRewardLabel;
    public static String emptyListLabelText;
    public static String topUpAchievementLabel;
    public static String topUpRewardLabel;
    public static String topUpAccumulateLabel;
    public static String itemNameLabel;
    public static String auctionPriceLabel;
    public static String buyoutPriceLabel;
    public static String timeRemainingLabel;
    public static String itemNameShortLabel;
    public static String auctionPriceShortLabel;
    public static String buyoutShortLabel;
    public static String timeShortLabel;
    public static String notOpenedLabel;
    public static String bossAttackBuffDesc;
    public static String playerSkillPrompt;
    public static String characterWord;
    public static String badgeStorageLabel;
    public static String betLabel;
    public static String allInLabel;
    public static String bigBetLabel;
    public static String smallBetLabel;
    public static String betPlacedLabel;
    public static String doorLabel;
    public static String enterBetAmountPrompt;
    public static String betAmountRuleMessage;
    public static String betHistoryLabel;
    public static String pickCakeLabel;
    public static String contributeLabel;
    public static String rubySpendLabel;
    public static String pointsWord;
    public static String journeyBadgeLabel;
    public static String fashionUpgradeLabel;
    public static String cumulativeLabel;
    public static String titleLabelPrefix;
    public static String masterRole;
    public static String discipleRole;
    public static String masterLevelPrefix;
    public static String personalMasterPointsPrefix;
    public static String playerRoleLabel;
    public static String apprenticeshipLabel;
    public static String apprenticeRequestSuffix;
    public static String masterPointsLabel;
    public static String leaveMasterLabel;
    public static String leaveMasterDescLabel;
    /**
     * initTexts fills this with sixteen entries that form eight pairs. Each even index holds a
     * short ASCII token, and the odd index after it holds that token's display text.
     */
    public static String[] resourceFolderNames;
    /**
     * A flat array of escaped strings. Several contain "\n" line breaks, and callers pick an entry
     * by position.
     */
    public static String[] tutorialTexts;

    static {
        // Runs before cinitclone. The argument 17 is passed as written.
        Static.regClass(17);
        // Because this runs during class initialization, before any method can assign the arrays,
        // the ten fields that clearFormFields nulls are still at their default null here.
        cinitclone();
    }

    /**
     * 清空表单、交易状态、提示及屏蔽选项等静态数组
     */
    public static void clearFormFields() {
        // Nulls exactly ten arrays, each of which clears also nulls. It leaves blockDescriptions,
        // actionPhrases, serialCardLabels and every String field in place.
        registrationFormLabels = null;
        registrationSampleValues = null;
        tradeStatusLabels = null;
        gearSetNames = null;
        formationNames = null;
        guildPhrases = null;
        levelRangeLabels = null;
        bonusDescriptions = null;
        guideTexts = null;
        // If this runs after initTexts, blockOptions becomes null while blockDescriptions keeps
        // its seven entries. Code that indexes the two together would then get a
        // NullPointerException on blockOptions.
        blockOptions = null;
    }

    /**
     * 类初始化时调用：IntList.add(56) 后清空部分静态数组。
     */
    public static void cinitclone() {
        // Runs before clearFormFields. The value 56 is passed as written.
        Class229.add(56);
        // The final step of the static-initialization path.
        clearFormFields();
    }

    /**
     * Assigns each text field with plain statements that do not depend on one another. Their order
     * does not follow the declaration order, and rearranging them changes nothing. Calling it a
     * second time puts the same literals back, so it can restore values after clears.
     */
    public static void initTexts() {
        petLabel = "Pet";
        petCollectionLabel = "Bộ Sưu Tập Thú Cưng";
        // This value differs from leaveMasterLabel below only in its first letter's case, and the
        // two are separate fields that can change independently.
        leaveMasterDescLabel = "Rời Sư đồ";
        leaveMasterLabel = "rời Sư đồ";
        masterPointsLabel = "Điểm sư đồ";
        // Begins with a space so that it reads properly after the requesting player's name is put
        // in front of it.
        apprenticeRequestSuffix = " muốn bái bạn làm sư phụ.";
        apprenticeshipLabel = "Bái sư";
        playerRoleLabel = "Người Chơi";
        titleLabelPrefix = "Chức danh: ";
        masterRole = "Sư phụ";
        discipleRole = "Đệ tử";
        masterLevelPrefix = "Cấp độ sư đồ: ";
        personalMasterPointsPrefix = "Điểm sư đồ cá nhân: ";
        cumulativeLabel = "Tích Luỹ Cộng Dồn";
        fashionUpgradeLabel = "Nâng Cấp Thời Trang";
        journeyBadgeLabel = "HUY HIỆU HÀNH TRÌNH";
        pointsWord = "điểm";
        rubySpendLabel = "Tích tiêu Ruby";
        contributeLabel = "Cống hiến";
        pickCakeLabel = "Vớt bánh";
        betHistoryLabel = "Lịch Sử Đặt Cược";
        betLabel = "Đặt cược";
        allInLabel = "Tất tay";
        bigBetLabel = "Tài";
        smallBetLabel = "Xỉu";
        betPlacedLabel = "Đã cược:";
        doorLabel = "Cửa:";
        // The limits shown in this prompt and in betAmountRuleMessage are text only. No code in
        // UiText checks an amount against them, so if the accepted range changes, both strings
        // need editing by hand.
        enterBetAmountPrompt = "Nhập số tiền (1000 - 500.000)";
        // States the same bounds as the prompt above: amounts divisible by 1000 and below 500,000.
        // For example, 25000 fits, and 25500 fails because 25500 / 1000 leaves 500.
        betAmountRuleMessage = "Vui lòng nhập số tiền chia hết cho 1000 và nhỏ hơn 500.000. Ví dụ 1000, 5000, 25000, ...";
        notOpenedLabel = "Chưa mở";
        itemNameLabel = "Tên vật phẩm";
        // The full-length auction column labels here have short counterparts (itemNameShortLabel
        // and the rest) assigned a few lines below. A layout can pick whichever set fits its
        // width.
        auctionPriceLabel = "Đấu giá";
        buyoutPriceLabel = "Giá chót";
        timeRemainingLabel = "Thời gian còn";
        itemNameShortLabel = "Tên VP";
        auctionPriceShortLabel = "Đ.Giá";
        buyoutShortLabel = "G.Chót";
        timeShortLabel = "T.Gian";
        badgeStorageLabel = "Kho Huy Hiệu";
        bossAttackBuffDesc = "gây ra bộc phá tăng sức mạnh trái ác quỷ lên";
        playerSkillPrompt = "chiêu thức người chơi";
        characterWord = "nhân vật";
        topUpAchievementLabel = "Thành Tích Nạp Thẻ";
        topUpAccumulateLabel = "Tích luỹ nạp";
        topUpRewardLabel = "Phần Thưởng Nạp";
        byLabel = "Bởi";
        bountyListLabel = "Danh Sách Lệnh Truy Nã";
        issuedBountyLabel = "Lệnh Truy Nã Đã Phát";
        firstPageMessage = "Bạn đang ở trang đầu tiên";
        lastPageMessage = "Bạn đang ở trang cuối cùng";
        issuedLabel = "Đã Phát";
        claimedLabel = "Đã Nhận";
        claimRewardLabel = "Nhận thưởng";
        emptyListLabelText = "Danh sách trống";
        // accountLabel and passwordLabel are separate fields from emailOrPhonePrompt and
        // passwordPrompt, even though passwordPrompt gets the same text.
        accountLabel = "Tài khoản";
        passwordLabel = "Mật khẩu";
        deleteLabel = "Xóa";
        chatLabel = "Chat";
        closeLabel = "Đóng";
        loginLabel = "Đăng nhập";
        backLabel = "Trở về";
        retryLabel = "Thử lại";
        exitLabel = "Thoát";
        connectionLostMessage = "Mất kết nối với máy chủ. Vui lòng thử lại.";
        nextLabel = "Tiếp";
        levelLabel = "Lv";
        reviveLabel = "Hồi sinh";
        returnToVillageLabel = "Về làng";
        reviveChoicePrompt = "Bạn muốn hồi phục bằng cách?";
        returnToVillagePrompt = "Bạn muốn về làng để hồi phục?";
        // The embedded "\n" splits the label onto two lines, so code that measures it must handle
        // more than one line.
        receiveExpLabel = "Nhận\nKinh nghiệm";
        createLabel = "Tạo";
        selectLabel = "Chọn";
        downloadLabel = "Tải";
        menuLabel = "Menu";
        inventoryLabel = "Hành Trang";
        useLabel = "Sử dụng";
        wearBannerLabel = "Đeo cờ chiến";
        slaughterLabel = "Đồ sát";
        infoLabel = "Thông tin";
        removeBannerLabel = "Tháo cờ";
        disableSlaughterLabel = "Tắt đồ sát";
        shortcutsLabel = "Phím tắt";
        keyPrefix = "Phím ";
        addPointsLabel = "Cộng điểm";
        infoTitle = "Thông Tin";
        priceLabel = "Giá:";
        addPointsPrompt = "Nhập số điểm muốn cộng.";
        addPointsButton = "Cộng Điểm";
        potentialPointsLabel = "Điểm tiềm năng";
        skillsLabel = "Kỹ Năng";
        addOnePointMessage = "Bạn muốn cộng 1 điểm vào đây.";
        skillMaxMessage = "Chiêu thức đã đạt cấp tối đa.";
        buyLabel = "Mua";
        buyQuantityPrompt = "Bạn muốn mua với số lượng bao nhiêu?";
        pleaseWaitMessage = "Vui lòng chờ.";
        sellLabel = "Bán";
        discardLabel = "Vứt bỏ";
        // Three placeholders with uneven spacing. The extra spaces and the line break come out
        // exactly as written in the formatted result.
        sellPromptFormat = "Bạn muốn bán   %s Giá:\n %s %s?";
        discardPromptFormat = "Bạn muốn vứt bỏ %s %s?";
        // questLabel and questTabLabel are assigned the same text but stay separate fields.
        questLabel = "Nhiệm vụ";
        mainSuffix = " (chính)";
        subSuffix = " (phụ)";
        equipmentLabel = "Trang Bị";
        receiveLabel = "Nhận";
        returnLabel = "Trả";
        communicateLabel = "Giao tiếp";
        gatherLabel = "Thu thập";
        knockdownLabel = "Hạ gục";
        cancelLabel = "Hủy";
        displayLabel = "Hiển thị";
        groupInfoLabel = "Thông tin nhóm";
        questItemsLabel = "Vật phẩm nhiệm vụ";
        groupLabel = "Nhóm";
        // Begins with a space and ends with a question mark, so it reads properly only when placed
        // right after a player name.
        groupInviteSuffix = " mời bạn vào nhóm?";
        acceptLabel = "Chấp nhận";
        // inviteToGroupLabel and inviteGroupLabel receive identical text, and updating one leaves
        // the other as it was.
        inviteToGroupLabel = "Mời vào nhóm";
        leaveLabel = "Rời";
        kickFromGroupLabel = "Kick khỏi nhóm";
        addFriendLabel = "Kết bạn";
        functionsLabel = "Chức Năng";
        chatTabLabel = "Trò chuyện";
        guildLabel = "Bang hội";
        guildMasterLabel = "Bang chủ";
        incomingMessagesLabel = "Tin đến";
        notificationLabel = "Thông báo";
        thisItemLabel = "mục này";
        changeLabel = "Thay đổi";
        noEquivalentItemMessage = "Không có trang bị tương tự trong hành trang.";
        registerLabel = "Đăng ký";
        nameAndPasswordEmptyMessage = "Tên và mật khẩu không được để trống.";
        characterNameEmptyMessage = "Tên nhân vật không thể để trống.";
        doneLabel = "Xong";
        settingsLabel = "Cài đặt";
        priorityLabel = "Ưu tiên";
        damageLabel = "Sát thương";
        mpCostLabel = "Hao tổn MP";
        targetCountLabel = "Số mục tiêu";
        splashRangeLabel = "Phạm vi lan";
        cooldownLabel = "Hồi chiêu";
        skillLabel = "Chiêu thức";
        selfRegenLabel = "tự hồi phục";
        autoAttackLabel = "Tự động đánh";
        // onPrefix and offPrefix each end with a space so that the name of a setting can follow
        // them.
        onPrefix = "Bật ";
        offPrefix = "Tắt ";
        addFriendMessage = "muốn thêm bạn vào danh sách bạn bè.";
        emptyListMessage = "Không có ai trong danh sách.";
        friendListLabel = "Danh sách bạn bè";
        blacklistLabel = "Danh sách đen";
        updateLabel = "Cập nhật";
        nextPageLabel = "Trang sau";
        previousPageLabel = "Trang trước";
        removeFriendLabel = "Xóa bạn";
        eventsLabel = "Sự kiện";
        friendRequestLabel = "Lời mời kết bạn";
        inviteGroupLabel = "Mời vào nhóm";
        viewLabel = "Xem";
        keyInputLabel = "Cảm ứng phím";
        touchInputLabel = "Cảm ứng chạm";
        takeOutLabel = "Lấy ra";
        putInLabel = "Cất vào";
        checkingDataMessage = "Đang kiểm tra dữ liệu trò chơi. Vui lòng chờ.";
        notEnoughEnergyMessage = "không đủ năng lượng";
        inventoryFullMessage = "Hành trang đầy";
        autoPickupMessage = "tự nhặt đồ";
        completionLevelLabel = "Mức độ hoàn thành";
        completedLabel = "Đã hoàn thành";
        rewardLabel = "Phần thưởng:";
        questReturnLabel = "Trả nhiệm vụ: ";
        duelInviteLabel = "Lời mời thách đấu";
        duelLabel = "Thách đấu";
        // The two %s slots come in order: the first sits at the start and the second at the end of
        // the sentence.
        duelInviteFormat = "%s muốn mời bạn vào 1 trận đấu 1vs1. Mức cược %s.";
        effectLabel = "Tác dụng";
        learnLabel = "Học";
        causeWord = "gây";
        inWord = "trong";
        connectionFailedMessage = "Không thể kết nối với máy chủ. Vui lòng kiểm tra lại mạng di động và kết nối lại.";
        dataLoadFailedMessage = "Lấy dữ liệu thất bại vui lòng thử lại.";
        zoneLabel = "Khu";
        beriCurrency = "Beri";
        rubyCurrency = "Ruby";
        extolLabel = "Extol";
        emailOrPhonePrompt = "Email hoặc số điện thoại";
        // Same text as passwordLabel, but a distinct field.
        passwordPrompt = "Mật khẩu";
        characterNameLabel = "Tên nhân vật";
        obtainedLabel = "Nhận được:";
        repeatSuffix = " (lặp)";
        newQuestLabel = "Nhiệm vụ mới";
        questGoToFormat = "Hãy đến gặp %s để nhận nhiệm vụ mới.";
        questInfoLabel = "Thông tin nhiệm vụ";
        teleportLabel = "Dịch chuyển";
        sellPrefixMessage = "Bạn muốn bán ";
        whiteLabel = "Trắng";
        noWhiteItemMessage = "Bạn không có vật phẩm màu trắng nào trong hành trang.";
        whiteGreenLabel = "Trắng-Xanh";
        noWhiteGreenItemMessage = "Bạn không có vật phẩm màu trắng và xanh lá nào trong hành trang.";
        sellMultipleLabel = "Bán nhiều";
        itemWord = "vật phẩm";
        quitGameMessage = "Bạn muốn thoát game? Nhân vật của bạn sẽ vẫn tiếp tục luyện tập.";
        quitToMenuMessage = "Bạn muốn thoát khỏi trò chơi?";
        deleteCharModeMessage = "Bạn có muốn chuyển sang chế độ xóa nhân vật?";
        dayUnit = "ngày";
        hourUnit = "giờ";
        minuteUnit = "phút";
        charDeletedMessage = "nhân vật sẽ bị xóa vĩnh viễn sau";
        charLockedMessage = "nhân vật đang bị khóa, được mở sau";
        deleteCharacterLabel = "Xóa nhân vật";
        innerSkillLabel = "Chiêu nội tại";
        // Ends with a space so that the name of the item being loaded can follow it.
        loadingPrefix = "Đang nạp ";
        loadingDataMessage = "Đang nạp dữ liệu.";
        logoutLabel = "Đăng xuất";
        supportMessage = "tôi là người hỗ trợ";
        // Carries a trailing space. slotPositionLabel is later assigned the same text.
        positionLabel = "Vị trí ";
        freeLabel = "Tự do";
        screenLabel = "Màn hình";
        enterGameLabel = "Vào game";
        chooseSupportLabel = "Chọn hỗ trợ";
        potentialLabel = "Tiềm Năng";
        noPotentialMessage = "Bạn không còn điểm tiềm năng?";
        loggingInMessage = "Đang đăng nhập. Vui lòng chờ.";
        worldChannelLabel = "Kênh thế giới";
        enterContentLabel = "Nhập nội dung";
        upgradeLabel = "Nâng cấp";
        materialLabel = "nguyên liệu";
        // removeOutLabel and takeOutLabel get the same text.
        removeOutLabel = "Lấy ra";
        putIntoLabel = "Bỏ vào";
        enhanceLabel = "Cường Hóa";
        splitItemLabel = "Tách vật phẩm";
        destroyLabel = "Phá hủy";
        combineMaterialLabel = "Ghép Nguyên Liệu";
        combineLabel = "Ghép";
        combineAmountPrompt = "Nhập số lượng bạn muốn ghép.";
        switchToVirtualKeyboardLabel = "Chuyển sang dùng phím ảo";
        switchToTouchLabel = "Chuyển sang dùng chạm";
        slaughterOffStatus = "Tắt trạng thái đồ sát";
        slaughterOnStatus = "Trạng thái Đồ Sát đã bật";
        tradeLabel = "Giao Dịch";
        lockLabel = "Khóa";
        enterMoneyLabel = "Nhập Tiền";
        confirmLabel = "Xác Nhận";
        enterTransferAmountPrompt = "Nhập số tiền bạn muốn chuyển";
        tradeInviteLabel = "Lời mời giao dịch";
        tradeInviteMessage = "muốn mời bạn thực hiện một giao dịch.";
        enterTradeQuantityPrompt = "Nhập số lượng bạn muốn giao dịch.";
        delivererMessage = "tôi là người chuyển hàng";
        transportLabel = "Vận Chuyển";
        exchangeGoodsLabel = "Đổi Hàng";
        selfInfoLabel = "Thông tin bản thân";
        // Ends with ": " so that a number can follow it on the same line.
        xpLabel = "Xp: ";
        pickFriendPrompt = "Hãy chọn cho tôi một người bạn nào";
        supportYouMessage = "Tôi sẽ hỗ trợ cho bạn,lên đường thôi";
        allLabel = "Tất cả";
        chestLabel = "Rương đồ";
        autoStoreLabel = "Tự động cất";
        autoStoreMessage = "Bạn muốn tất cả nguyên liệu và đá khảm tự động được bỏ vào rương mỗi khi về làng?";
        cannotChangeStateMessage = "Không thể thay đổi trạng thái khi đang bị trọng thương";
        quantityLabel = "Số lượng";
        seaOnlySkillMessage = "Kỹ năng này chỉ được sử dụng khi đánh trên biển";
        hpFullMessage = "Bạn đang đầy máu";
        energyFullMessage = "Bạn đang đầy năng lượng";
        lowConfigLabel = "cấu hình thấp";
        awakenSkillMessage = "Thực hiện đúng dãy kỹ năng để đánh thức nhân vật";
        activeSkillLabel = "Chiêu chủ động";
        seaSkillLabel = "Chiêu trên biển";
        professionSkillLabel = "Chiêu nghề nghiệp";
        supportSkillLabel = "Chiêu hỗ trợ";
        newGameLabel = "Chơi mới";
        // Holds a "\n", so the label takes two lines, like receiveExpLabel.
        loginAccountLabel = "Đăng nhập\ntài khoản";
        registrationSuccessMessage = "Bạn đã đang ký thành công tài khoản.";
        guideLabel = "Hướng Dẫn";
        skipLabel = "Bỏ Qua";
        pirateLabel = "Hải tặc";
        goodGameWishMessage = "Chúc bạn chơi game vui vẻ";
        meetGapMessage = "Đến gặp Gap để học";
        ownedLabel = "Đã sở hữu";
        cancelQuestLabel = "Hủy Nv";
        equippedLabel = "Đã trang bị";
        newSkillLabel = "Chiêu thức mới";
        itemUnit = "món";
        // Ends with a space so that a stat name can be appended to it.
        addPotentialPrefix = "Bạn muốn cộng bao nhiêu điểm tiềm năng vào ";
        expandLabel = "Mở rộng";
        takeAllMaterialsLabel = "Lấy hết nguyên liệu";
        takeAllGemsLabel = "Lấy hết đá khảm";
        cutAllMaterialsLabel = "Cất hết nguyên liệu";
        cutAllGemsLabel = "Cất hết đá khảm";
        // takeHowManyPrompt and cutHowManyPrompt each end with a space, with room for an item name
        // to follow.
        takeHowManyPrompt = "Bạn muốn lấy ra bao nhiêu ";
        enterQuantityMessage = "Nhập số lượng.";
        cutHowManyPrompt = "Bạn muốn cất vào bao nhieu ";
        searchLabel = "Tìm kiếm";
        readyLabel = "Sẵn sàng";
        cancelSearchLabel = "Hủy tìm";
        pvpWelcomeMessage = "Chào mừng bạn tham gia vào đấu trường PvP.";
        searchingOpponentMessage = "Đang tìm kiếm đối thủ";
        // The 30-second figure is part of the text and is not linked to any timer value. The "\n"
        // and the trailing space leave room for the remaining time to be appended on a second
        // line.
        readyCountdownMessage = "Bạn có 30s để sẵn sàng.\nThời gian còn lại là: ";
        searchCancelledMessage = "Bạn vừa hủy quá trình tìm kiếm đối thủ.";
        pvpPointsLabel = "Điểm PvP: ";
        winLossLabel = "Thắng/thua: ";
        waitOpponentReadyMessage = "Hãy chờ đối thủ sẵn sàng.";
        // Ends with ":" and no trailing space, unlike readyCountdownMessage. A number appended to
        // it directly has no gap.
        opponentReadyMessage = "Đối thủ đã sẵn sàng.\nThời gian còn lại là:";
        inBattleMessage = "Đang vào trận đấu.";
        noItemToUpgradeMessage = "Bạn chưa bỏ vật phẩm muốn nâng cấp vào.";
        wantToBuyPrefix = "Bạn muốn mua ";
        attackLabel = "Đánh: ";
        supportLabel = "Hỗ trợ: ";
        supportNotLearnedMessage = "Chưa học chiêu hỗ trợ";
        groupInnerPointsLabel = "Điểm nội tại nhóm";
        levelUpSuffix = " Lên cấp";
        supportTabLabel = "Hỗ trợ";
        homeLabel = "Trang chủ";
        forumLabel = "Diễn đàn";
        changePasswordLabel = "Đổi mật khẩu";
        forgotPasswordLabel = "Quên mật khẩu";
        // Despite the Prefix name, the text begins with a space, so it reads properly only after a
        // name.
        partyInvitePrefix = " muốn vào party của bạn.";
        joinGroupLabel = "Vào nhóm";
        adminTestLabel = "Admin Test";
        socketLabel = "Khảm";
        holePunchLabel = "Đục lỗ";
        noItemPutMessage = "Bạn chưa bỏ vật phẩm vào.";
        noGemMessage = "Bạn chưa bỏ đá muốn khảm vào.";
        socketItemLabel = "Khảm vật phẩm";
        holePunchItemLabel = "Đục lỗ vật phẩm";
        splitGemLabel = "Tách đá";
        takeGemLabel = "Lấy đá khảm";
        combineGemLabel = "Ghép đá khảm";
        openNextLabel = "Mở tiếp";
        combineGemShortLabel = "Ghép đá";
        continuePlayLabel = "Chơi tiếp";
        topUpLabel = "Nạp Thẻ";
        cardInfoSendingMessage = "Đang gởi thông tin nạp thẻ.Vui lòng chờ.";
        quitToLoginMessage = "Bạn muốn thoát game và trở về màn hình đăng nhập?";
        lockedLabel = "Đã khóa";
        noCombineAmountMessage = "Bạn chưa nhập số lượng muốn ghép.";
        combineNextLabel = "Ghép tiếp";
        soundLabel = "Âm thanh";
        bgmLabel = "Nhạc nền";
        effectsLabel = "Hiệu ứng";
        unequipLabel = "Tháo ra";
        listLabel = "Danh Sách";
        autoReviveItemLabel = "Tự dùng hồi sinh";
        autoReviveOnMessage = "Tự động hồi sinh đang bật";
        reviveItemMessage = "Sử dụng vật phẩm hồi sinh khi chết.";
        redLineFailMessage = "Vượt RedLine thất bại";
        redLinePassedMessage = "Đã vượt qua được RedLine";
        demonActiveSkillLabel = "Chiêu ác quỷ chủ động";
        demonInnerSkillLabel = "Chiêu ác quỷ nội tại";
        demonSupportSkillLabel = "Chiêu ác quỷ hổ trợ";
        startLabel = "Bắt đầu";
        chooseBannerLabel = "Chọn cờ";
        clearCacheLabel = "Xóa bộ nhớ";
        cacheClearedMessage = "Bộ nhớ tạm sẽ được xóa. Vui lòng khởi động lại game.";
        cannotConnectMessage = "Không thể kết nối. Chạm lên màn hình để thử lại.";
        // The crew rank labels assigned next are plain fields. crewRankNames, built later in
        // initTexts, is a local array and is never stored.
        crewLabel = "Băng";
        brothersLabel = "Anh em";
        minutesAgoSuffix = " phút trước";
        hoursSuffix = " giờ";
        captainRole = "Thuyền trưởng";
        firstMateRole = "Thuyền phó";
        navigatorRole = "Hoa tiêu";
        sailorRole = "Thuyền viên";
        // giftLabel and giveGiftLabel get the same text.
        giftLabel = "Tặng quà";
        questTabLabel = "Nhiệm vụ";
        levelTitleLabel = "Cấp độ";
        expelLabel = "Trục xuất";
        giveGiftLabel = "Tặng quà";
        promoteLabel = "Phong chức";
        // wantPrefix followed by leaveCrewQuestionSuffix forms a question. Neither adds a space at
        // the join, so the space at the end of wantPrefix is the only separator.
        wantPrefix = "Bạn muốn ";
        leaveCrewQuestionSuffix = "rời khỏi băng?";
        leaveCrewLabel = "Rời băng";
        statsLabel = "Chỉ Số";
        crewAnnouncementPrompt = "Nhập vào câu thông báo băng mới.";
        crewAnnouncementLabel = "Thông Báo Bang";
        rejectLabel = "Từ chối";
        applyToCrewSuffix = " muốn xin gia nhập Băng hải tặc của bạn?";
        contributionLabel = "Đóng góp";
        // chooseFlagPrefix ends with a space and flagSuffix begins with one, so a flag name placed
        // between them is spaced on both sides.
        chooseFlagPrefix = "Bạn muốn chọn ";
        flagSuffix = " làm cờ hiệu cho Băng của mình?";
        inviteToCrewLabel = "Mời vào Băng";
        applyToCrewLabel = "Xin vào Băng";
        crewInviteLabel = "Lời mời vào Băng";
        crewInviteSuffix = " muốn mời bạn vào Băng.";
        transformLabel = "Chuyển hóa";
        transferEnhanceLabel = "Chuyển Cường Hóa";
        rateLabel = "Tỉ lệ: ";
        // Ends with a space so that a fee amount can be appended.
        transferEnhanceMessage = "Bạn muốn thực hiện chuyển số cường hóa 2 món đồ với mức phí là ";
        autoAttackRequiredMessage = "Bạn cần cài đặt tự động đánh trước";
        crewSuffix = " (băng)";
        upgradeTabLabel = "Nâng cấp";
        daysAgoLabel = "ngày trước";
        weekAgoLabel = "1 tuần trước";
        youLabel = "Bạn";
        crewStorageLabel = "Kho băng";
        rebirthLabel = "Trùng sinh";
        rebirthPrefix = "Trùng sinh: ";
        noticeLabel = "Thông báo";
        haHaLabel = "Ha ha";
        // The 180-minute figure appears again in healthPlayTimeMessage. The two texts are
        // independent literals, so changing the limit means editing both.
        underageTimeMessage = "Dưới 18 tuổi chỉ có thể chơi 180 phút 1 ngày.";
        receiveGiftLabel = "Nhận quà";
        receivedLabel = "Đã nhận";
        finalAchievementLabel = "Thành tích cuối";
        notSoldLabel = "Chưa bán";
        showNameLabel = "hiển thị tên";
        noDataMessage = "Chưa có dữ liệu";
        pagePrefix = "Trang ";
        waitingRoomCountSuffix = " người ở phòng chờ.";
        showHatLabel = "hiển thị nón";
        fashionWeaponLabel = "vũ khí thời trang";
        pageLabel = "Trang";
        retrieveLabel = "Nhận về";
        stopSellingLabel = "Dừng bán";
        weaponHatLabel = "Vũ khí - Nón";
        outfitLabel = "Trang phục";
        jewelryLabel = "Trang sức";
        demonEnhanceLabel = "Cường hóa Ác quỷ";
        skillEnhanceLabel = "Cường Hóa Kỹ Năng";
        shopLabel = "Cửa hàng";
        currentLabel = "hiện tại";
        deputyBoardLabel = "Phó Bảng";
        maxLabel = "Max";
        maxLevelLabel = "Cấp độ tối đa";
        demonLevelPrefix = "Cấp ác quỷ: ";
        decorationLabel = "Trang trí";
        exchangeGiftLabel = "Đổi quà";
        checkLabel = "Kiểm tra";
        giftsLabel = "Quà tặng";
        // Repeats the 180-minute figure from underageTimeMessage.
        healthPlayTimeMessage = "Chơi quá 180 phút mỗi ngày sẽ hại cho sức khỏe.";
        trialPassedMessage = "Đã vượt qua thác lên trời";
        trialFailedLabel = "Vượt thác thất bại";
        pressSearchWhenReadyLabel = "Nhấn tìm kiếm khi đã sẵn sàng";
        searchingOpponentForYou = "Đang tìm kiếm đối thủ cho bạn";
        inBattleStatusLabel = "Đang vào trận đấu";
        openLabel = "Mở";
        questTitleLabel = "Nhiệm Vụ";
        wantedLabel = "WANTED";
        noMonsterNearMessage = "Không có quái vật sự kiện nào ở gần bạn và chỉ nó thể ném cầu khi gán vào thanh kỹ năng.";
        // Ends with a space so that a required level number can be appended.
        skillLevelInsufficientMessage = "1 Cấp độ của cậu hiện tại không đủ. Hãy quay lại đây khi đạt cấp độ ";
        backgroundLabel = "cảnh nền";
        quickChatLabel = "Chat nhanh";
        serverLabel = "Sv";
        swapItemLabel = "Đổi đồ";
        noEquipmentSetMessage = "Bạn chưa xét bộ trang bị nào cho chức năng này cả.";
        changeCompleteSuffix = " thay đổi hoàn tất.";
        setupCompleteSuffix = " thiết lập hoàn tất.";
        quickCheckLabel = "Xét nhanh";
        materialsLabel = "Nguyên liệu";
        gemsLabel = "Đá khảm";
        bothLabel = "Cả hai";
        systemLabel = "Hệ thống";
        // Ends with ": " so that a time value can follow.
        disconnectedAutoLoginMessage = "Bạn đã mất kết nối với máy chủ và hệ thống đã tự đăng nhập lại lúc: ";
        activityLabel = "Hoạt động: ";
        proficiencyLabel = "Thông Thạo";
        fanpageLabel = "Fanpage";
        perfectLabel = "Hoàn mỹ";
        perfectTitleLabel = "Hoàn Mỹ";
        noGemAttachedMessage = "Bạn chưa bỏ hải thạch vào.";
        craftedByLabel = "Chế tác: ";
        activateLabel = "Kích";
        activateHiddenLineLabel = "Kích Dòng Ẩn";
        treasureLabel = "Kho Báu";
        gruuSoundLabel = "Gruuừ..ừ ..ừ ...";
        woofSoundLabel = "Gâu gâu gâu";
        smashLabel = "Đập";
        addCraftLabel = "Cộng Chế Tác";
        subtractCraftPrefix = "Trừ chế tác: ";
        friendshipLabel = "Giao hữu";
        superRankLabel = "Siêu hạng";
        // Two %s placeholders: the first is the challenger's name, and the second is the amount in
        // the middle of the sentence.
        duelRubyInviteFormat = "%s thách đấu bạn vào 1 trận đấu 1vs1. Phí %s ruby cho thông báo người thua chịu.";
        superGemLabel = "Đá Siêu Cấp";
        superGemDescLabel = "Đá siêu cấp";
        materialGemLabel = "Đá nguyên liệu";
        duelTabLabel = "Thách đấu";
        crewDuelLabel = "Thách đấu Băng";
        duelListLabel = "Danh sách đấu";
        sortLabel = "Sắp xếp";
        // Assigned the same text as positionLabel, trailing space included.
        slotPositionLabel = "Vị trí ";
        needGemsMessage = "Cần có đủ đá muốn đập siêu cấp và đá nguyên liệu để thực hiện thao tác này.";
        // Has no format placeholder, and the number 10 in it is fixed text.
        crewDuelInviteFormat = " muốn thách đấu với băng của bạn. Phí 10 ruby để thông báo đội thua trả.";
        combineItemLabel = "Ghép đồ";
        combineEquipmentLabel = "Ghép trang bị";
        showSupportLabel = "hiển thị bổ trợ";
        taiThoLabel = "tai thỏ";
        underConstructionMessage = "Chức năng đang xây dựng";
        levelDropPrefix = "Rớt cấp: ";
        superEnhanceLabel = "Siêu Cường Hóa";
        dialEnhanceLabel = "Cường Hóa DIAL";
        enhancePlusLabel = "Cường hóa +";
        chooseConfigPrompt = "Vui lòng lựa chọn cấu hình phù hợp?";
        // Display text only. Nothing here reads or sets a configuration level from it.
        configSuggestionText = "(Đề xuất Rất thấp cho Iphone 4 về trước. Thấp cho Iphone 6 về trước.)";
        lowLabel = "Thấp";
        veryLowLabel = "Rất thấp";
        highLabel = "Cao";
        // statsHeader has no closing dashes, unlike infoHeader, gemsHeader and fullSetHeader, so a
        // title can follow it.
        statsHeader = "--- Chỉ số ";
        infoHeader = "--- Thông tin ---";
        gemsHeader = "--- Đá Khảm ---";
        fullSetHeader = "--- Đủ bộ ---";
        materialsCategory = "Nguyên Liệu";
        itemsCategory = "Vật Phẩm";
        sellBeryLabel = "Bán Bery";
        sellBeriPrompt = "Bạn muốn bán bao nhiêu triệu beri?";
        addPrefix = "Cộng ";
        compareFeatureMessage = "Chức năng mới giúp bạn so sánh chỉ số món đồ này với trang bị đang mặc nếu cùng cấp cường hóa.";
        clearMemoLabel = "Xóa ghi nhớ";
        takeMaterialsHint = "Với nguyên liệu và vật phẩm hãy nhận về túi đồ rồi bán lên từ đó.";
        blockInvitesLabel = "Chặn lời mời";
        blockingMessagesMessage = "Bạn đang bật chặn tin nhắn từ người lạ.";
        // Two %s placeholders, filled in order.
        pickItemFromBoxPrompt = "Bạn muốn chọn lấy %s từ %s?";
        noItemSelectedMessage = "Bạn chưa chọn món nào cả từ hộp quà.";
        // Has a space on each side so that a number can sit between two words.
        tierSuffix = " Bậc ";
        superBossLabel = "Siêu trùm";
        // Holds several "\n" breaks, so it renders as a multi-line block.
        statBoostDescription = "Tăng 1 trong 3 chỉ số\n +5% máu\n +3% né đòn\n +20 máu hồi\n(chat 'super' để thay đổi tóc)";
        giftRubyLabel = "Tặng Ruby";
        giftChestLabel = "Rương quà";
        openChestLabel = "Mổ";
        standardSuffix = " Chuẩn";
        // Entries 0 to 10, as listed under the field declaration. Wrapping the array in
        // parentheses has no effect on the value.
        gemColorNames = (new String[]{
                "Đồ sát", "Sát nhân", "Đấu trường", "Chiến đấu", "Đỏ",
                "Lục", "Lam", "Vàng", "Tím", "Cam", "Hồng"});
        // Indexes 0 to 5 follow the letter order shown.
        keyBindings = (new String[]{"Q", "W", "E", "R", "T", "Y"});
        statNames = (new String[]{
                "Sức Mạnh", "Phòng thủ", "Thể Lực", "Tinh Thần", "Nhanh Nhẹn"});
        roleNames = (new String[]{
                "T\u1ea5t c\u1ea3", "V\u00f5 s\u0129", "Ki\u1ebfm kh\u00e1ch",
                "\u0110\u1ea7u b\u1ebfp", "Hoa ti\u00eau", "X\u1ea1 th\u1ee7"});
        String[][] heroNames = (new String[][]{
                new String[0], new String[]{
                "Luffy 1", "Luffy 2"}, new String[]{
                "Zoro 1", "Zoro 2"}, new String[]{
                "Sanji 1", "Sanji 2"}, new String[]{
                "Nami 1", "Nami 2"}, new String[]{
                "Ussop 1", "Usoop 2"}});
        String[] heroGroupNames = (new String[]{
                "Ki\u1ec3u 1", "Ki\u1ec3u 2"});
        // Six entries, one more than statNames.
        statKeys = (new String[]{
                "Att", "Magic", "Def", "Cri", "Cri.D", "Eva"});
        // Six entries, indexes 0 to 5.
        skillTypeNames = (new String[]{
                "Kh\u00f4ng x\u00e1c \u0111\u1ecbnh", "T\u1ea5n c\u00f4ng", "H\u1ed7 tr\u1ee3", "N\u1ed9i t\u1ea1i", "T\u1ea5n c\u00f4ng tr\u00ean bi\u1ec3n", "L\u1ed7i type=4"});
        // Four entries.
        targetNames = (new String[]{
                "t\u1ea5t c\u1ea3", "B\u1ea3n th\u00e2n", "m\u00ecnh + b\u1ea1n", "\u0111\u1ed1i th\u1ee7"});
        // Three entries, matching the row count of pickupOptionGroups.
        lootTypeNames = (new String[]{
                "Vật phẩm", "Dược Phẩm", "Vàng"});
        // Eleven entries. Index 0 is the no-effect text.
        statusEffectNames = (new String[]{
                "Không có gì", "Choáng", "Chảy máu", "Giảm công", "Giảm thủ", "Hoa mắt", "Điện giật", "Lửa cháy", "Trói chân", "Hút năng lượng", "Trúng độc"});
        // Entry 0 is "", so this array stays the same length as roleNames.
        roleDescriptions = (new String[]{
                "",
                "V\u00f5 S\u0129 ch\u1ec9 d\u00e0nh cho nh\u1eefng ng\u01b0\u1eddi c\u00f3 th\u1ec3 l\u1ef1c v\u00e0 s\u1ee9c m\u1ea1nh t\u1eeb \u0111\u00f4i tay l\u00e0 v\u00f4 h\u1ea1n.",
                "Ki\u1ebfm Kh\u00e1ch kh\u00f4ng \u0111\u01a1n gi\u1ea3n l\u00e0 ng\u01b0\u1eddi bi\u1ebft d\u00f9ng ki\u1ebfm m\u00e0 c\u00f2n ph\u1ea3i hi\u1ec3u v\u1ec1 n\u00f3.",
                "\u0110\u1ea7u B\u1ebfp tr\u00ean thuy\u1ec1n h\u1ea3i t\u1eb7c c\u00f3 g\u00ec \u0111\u1eb7t bi\u1ec7t \u00e0... c\u1ee9 nh\u00ecn v\u0169 kh\u00ed c\u1ee7a ta th\u00ec bi\u1ebft.",
                "Hoa Ti\u00eau l\u00e0 c\u00f4ng vi\u1ec7c kh\u00f4ng ch\u1ec9 bi\u1ebft m\u00e0 c\u00f2n ph\u1ea3i \u0111i\u1ec1u khi\u1ec3n \u0111\u01b0\u1ee3c th\u1eddi ti\u1ebft n\u1eefa.",
                "X\u1ea1 Th\u1ee7 ng\u01b0\u1eddi anh h\u00f9ng c\u1ee7a bi\u1ec3n c\u1ea3 ch\u00ednh l\u00e0 ta, kh\u1ea9u s\u00fang n\u00e0y ch\u00ednh l\u00e0 ni\u1ec1m t\u1ef1 h\u00e0o c\u1ee7a ta."
        });
        // Five entries in the order shown.
        enhanceDescriptions = (new String[]{
                "Nguy\u00ean li\u1ec7u c\u01b0\u1eddng h\u00f3a",
                "\u0110\u00e1 nguy\u00ean li\u1ec7u th\u00f4",
                "T\u0103ng 50% c\u01b0\u1eddng h\u00f3a th\u00e0nh c\u00f4ng ",
                "B\u1ea3o hi\u1ec3m c\u01b0\u1eddng h\u00f3a",
                "T\u0103ng 100% c\u01b0\u1eddng h\u00f3a th\u00e0nh c\u00f4ng"});
        // Eight entries. The first seven end with ": ", and the last has no separator.
        guildInfoLabels = (new String[]{
                "T\u00ean b\u0103ng: ", "Thuy\u1ec1n tr\u01b0\u1edfng: ", "C\u1edd hi\u1ec7u: ",
                "C\u1ea5p \u0111\u1ed9: ", "Th/vi\u00ean: ", "H\u1ea1ng: ", "Ruby: ", "Th\u00f4ng B\u00e1o"});
        // menuLabels is declared near the end of the class. Java allows methods to assign fields
        // declared later in the text, so this compiles. It holds sixteen entries, and the last one
        // has the same text as petLabel.
        menuLabels = (new String[]{
                "Danh s\u00e1ch", "K\u1ebb th\u00f9", "C\u00e0i \u0111\u1eb7t", "Ch\u1ecdn c\u1edd",
                "\u0110\u1ed3 s\u00e1t", "C\u1ea3m \u1ee9ng", "Nh\u00f3m", "Chat nhanh", "Tho\u00e1t", "Loa",
                "Bang h\u1ed9i", "N\u1ea1p th\u1ebb", "\u0110\u1ed5i \u0111\u1ed3", "\u0110\u1ea5u gi\u00e1",
                "S\u01b0 \u0111\u1ed3", "Pet"});
        String[] crewRankNames = (new String[]{
                "Thuy\u1ec1n Tr\u01b0\u1edfng", "Thuy\u1ec1n Ph\u00f3", "Hoa Ti\u00eau"});
        // The entries come in a fixed order, and some contain "\n", so each one may take several
        // lines on screen.
        tutorialTexts = (new String[]{
                "Ch\u00e0o m\u1eebng \u0111\u1ebfn v\u1edbi H\u1ea3i t\u1eb7c t\u00ed hon.\nM\u1ecdi \u00fd ki\u1ebfn \u0111\u00f3ng g\u00f3p xin \u0111\u0103ng t\u1ea1i di\u1ec5n \u0111\u00e0n forum.example",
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
                "B\u1ea3n \u0111\u1ed3 s\u0103n Boss \u0111\u00e3 m\u1edf. H\u00e3y \u0111\u1ebfn g\u1eb7p NPC Yoshaku \u0111\u1ec3 th\u1eed s\u1ee9c n\u00e0o."});
        // A jagged array of three rows with 4, 4 and 2 choices. Code that loops over a row must
        // use that row's own length, because row 2 has only indexes 0 and 1.
        pickupOptionGroups = (new String[][]{{"Nh\u1eb7t t\u1ea5t c\u1ea3 v\u1eadt ph\u1ea9m",
                "Nh\u1eb7t v\u1eadt ph\u1ea9m t\u00edm tr\u1edf l\u00ean",
                "Nh\u1eb7t v\u1eadt ph\u1ea9m cam tr\u1edf l\u00ean", "Kh\u00f4ng nh\u1eb7t v\u1eadt ph\u1ea9m"},
                {"Nh\u1eb7t t\u1ea5t c\u1ea3 d\u01b0\u1ee3c ph\u1ea9m",
                "Ch\u1ec9 nh\u1eb7t d\u01b0\u1ee3c ph\u1ea9m m\u00e1u",
                "ch\u1ec9 nh\u1eb7t d\u01b0\u1ee3c ph\u1ea9m n\u0103ng l\u01b0\u1ee3ng",
                "kh\u00f4ng nh\u1eb7t d\u01b0\u1ee3c ph\u1ea9m"},
                {"Nh\u1eb7t t\u1ea5t c\u1ea3 v\u00e0ng", "Kh\u00f4ng nh\u1eb7t v\u00e0ng"}});
        // Four entries. The first two end with a space so that a threshold value can be appended,
        // and the last two are complete phrases.
        potionUsageOptions = (new String[]{"D\u00f9ng khi m\u00e1u d\u01b0\u1edbi ",
                "D\u00f9ng khi n\u0103ng l\u01b0\u1ee3ng d\u01b0\u1edbi ",
                "\u01afu ti\u00ean d\u00f9ng d\u01b0\u1ee3c ph\u1ea9m nh\u1ecf",
                "\u01afu ti\u00ean d\u00f9ng d\u01b0\u1ee3c ph\u1ea9m l\u1edbn"});
        // Three entries.
        skillOptions = (new String[]{"T\u1ea5t c\u1ea3 chi\u00eau th\u1ee9c", "Ch\u1ec9 chi\u00eau c\u01a1 b\u1ea3n",
                "Kh\u00f4ng t\u1ef1 \u0111\u1ed9ng"});
        // Five entries. Indexes 1, 3 and 4 end with a space, leaving room for a skill name after
        // them. Indexes 0 and 2 are complete phrases.
        attackOptions = (new String[]{"\u0110\u00e1nh t\u1ea5t c\u1ea3 chi\u00eau th\u1ee9c",
                "Ch\u1ec9 \u0111\u00e1nh chi\u00eau ", "Kh\u00f4ng t\u1ef1 \u0111\u1ed9ng \u0111\u00e1nh",
                "Kh\u00f4ng d\u00f9ng chi\u00eau ", "T\u1ef1 \u0111\u1ed9ng d\u00f9ng chi\u00eau "});
        // Eight token and display-text pairs. For pair k the token is at index 2k and its text at
        // 2k+1; for example, "map" is at 8 and its text at 9.
        resourceFolderNames = (new String[]{
                "bg", "H\u00ecnh n\u1ec1n", "big", "Nh\u00e2n v\u1eadt", "eff", "Hi\u1ec7u \u1ee9ng",
                "interface", "Giao di\u1ec7n", "map", "\u0110\u1ecba h\u00ecnh", "mfont", "Font ch\u1eef", "point",
                "Giao di\u1ec7n c\u1ea3m \u1ee9ng", "hinhkhonglo", "Kh\u1ed5ng l\u1ed3"});
        // Two entries.
        serialCardLabels = (new String[]{"S\u1ed1 Serial", "M\u00e3 Th\u1ebb"});
        // Seven entries, one for each row of sample data in registrationSampleValues. Both arrays
        // are also nulled by clearFormFields.
        registrationFormLabels = (new String[]{"H\u1ecd v\u00e0 t\u00ean", "N\u0103m sinh(ng\u00e0y.th\u00e1ng.n\u0103m)",
                "\u0110\u1ecba ch\u1ec9 th\u01b0\u1eddng tr\u00fa", "Ch\u1ee9ng minh nh\u00e2n d\u00e2n",
                "Ng\u00e0y c\u1ea5p(ng\u00e0y.th\u00e1ng.n\u0103m)", "N\u01a1i c\u1ea5p",
                "S\u1ed1 \u0111i\u1ec7n tho\u1ea1i/Email"});
        // Seven entries that line up one by one with registrationFormLabels, so a form row i can
        // show label i with sample i.
        registrationSampleValues = (new String[]{"Nguy\u1ec5n V\u0103n A", "01.01.1990", "B\u00ecnh Ch\u00e1nh Tp H\u1ed3 Ch\u00ed Minh",
                "024024024", "10.10.2010", "Tp H\u1ed3 Ch\u00ed Minh", "0909123456"});
        String[] loginHints = (new String[]{"email/s\u1ed1 \u0111i\u1ec7n tho\u1ea1i", "t\u1eeb 6 \u0111\u1ebfn 12 k\u00fd t\u1ef1"});
        // Five entries, indexes 0 to 4.
        tradeStatusLabels = (new String[]{"Ch\u1edd giao d\u1ecbch", "\u0110ang rao b\u00e1n", "\u0110\u00e3 b\u00e1n",
                "H\u1ebft h\u1ea1n", "\u0110\u00e3 mua"});
        // Two entries.
        gearSetNames = (new String[]{"B\u1ed9 trang b\u1ecb v\u00e0ng", "B\u1ed9 trang b\u1ecb \u0111\u1ecf"});
        // Nine entries.
        formationNames = (new String[]{"Ph\u00f2ng th\u1ee7 tr\u1ee5 tr\u00ean", "Ph\u00f2ng th\u1ee7 tr\u1ee5 gi\u1eefa",
                "Ph\u00f2ng th\u1ee7 tr\u1ee5 d\u01b0\u1edbi", "T\u1eadp trung ph\u00f2ng th\u1ee7",
                "T\u1ea5n c\u00f4ng tr\u1ee5 tr\u00ean", "T\u1ea5n c\u00f4ng tr\u1ee5 ch\u00ednh",
                "T\u1ea5n c\u00f4ng tr\u1ee5 d\u01b0\u1edbi", "T\u1ed5ng t\u1ea5n c\u00f4ng",
                "T\u00e2p trung \u0103n b\u00f9a"});
        // Eight entries.
        guildPhrases = (new String[]{"Ph\u00f3 b\u1ea3n Nami n\u00e0o", "V\u01b0\u1ee3t li\u00ean \u1ea3i n\u00e0o anh em",
                "Ai s\u0103n tr\u00f9m kh\u00f4ng", "1 v\u00e9 Mr3 nha", "C\u1ea7n v\u00e0o b\u0103ng",
                "B\u0103ng tuy\u1ec3n th\u00e0nh vi\u00ean", "Cho v\u00e0o nh\u00f3m v\u1edbi",
                "Ai giao d\u1ecbch kh\u00f4ng"});
        // Seven entries. The first five each span 8 levels (30 − 22 = 8, 28 − 20 = 8, and so on,
        // each start two lower than the one before). Entry 5 is a shorter span, and entry 6 is a
        // single space, so the last index still prints something.
        levelRangeLabels = (new String[]{"22 -> 30", "20 -> 28", "18 -> 26", "16 -> 24", "14 -> 22", "1 -> 5", " "});
        // Six entries. The first five start with "  - ", and the sixth starts with four spaces,
        // which lines it up under the text of the entry before it.
        bonusDescriptions = (new String[]{"  - Gi\u1ea3m n\u00e9 \u0111\u1ed1i th\u1ee7 5%",
                "  - Gi\u1ea3m p/\u0111 \u0111\u1ed1i th\u1ee7 5%", "  - Gi\u1ea3m c/m,x/g \u0111\u1ed1i th\u1ee7 5%",
                "  - Nh\u1eadn t\u1eeb ch\u1ed1i t\u1eed th\u1ea7n",
                "  - T\u0103ng ch\u1ec9 s\u1ed1 tr\u00ean l\u00ean 60%", "    S\u00e1t th\u01b0\u01a1ng chu\u1ea9n 10%"});
        String[] gradeRateLabels = (new String[]{"", "S\u01a1 c\u1ea5p 70%", "Trung c\u1ea5p 50%", "Cao c\u1ea5p 30%", ""});
        // Six entries, each a multi-line block joined with "\n".
        guideTexts = (new String[]{"G\u1ee3i \u00fd t\u00e2n th\u1ee7 \u0111\u1ebfn Th\u1ecb tr\u1ea5n v\u1ecf s\u00f2\n Ph\u1ee5 b\u1ea3n s\u0103n tr\u00f9m\n V\u1eadn h\u00e0ng\n Nhi\u1ec7m v\u1ee5 h\u1eb1ng ng\u00e0y\n Kh\u00f3a b\u1ea3o v\u1ec7\n Chi ti\u1ebft h\u00e3y \u0111\u1ebfn b\u1ea3ng h\u01b0\u1edbng d\u1eabn(l\u00e0ng n\u00e0y ho\u1eb7c c\u00e1c l\u00e0ng tr\u01b0\u1edbc)",
                "G\u1ee3i \u00fd t\u00e2n th\u1ee7 \u0111\u1ebfn Th\u1ecb tr\u1ea5n Orang\n C\u01b0\u1eddng h\u00f3a trang b\u1ecb\n V\u00f2ng quay may m\u1eafn\n Th\u00e1ch \u0111\u1ea5u\n Chi ti\u1ebft h\u00e3y \u0111\u1ebfn b\u1ea3ng h\u01b0\u1edbng d\u1eabn(l\u00e0ng n\u00e0y ho\u1eb7c c\u00e1c l\u00e0ng tr\u01b0\u1edbc)",
                "G\u1ee3i \u00fd t\u00e2n th\u1ee7 \u0111\u1ebfn L\u00e0ng Sirup\n C\u01b0\u1eddng h\u00f3a \u00e1c qu\u1ef7\n Chi\u1ebfm \u0111\u1ea3o\n Chi ti\u1ebft h\u00e3y \u0111\u1ebfn b\u1ea3ng h\u01b0\u1edbng d\u1eabn(l\u00e0ng n\u00e0y ho\u1eb7c c\u00e1c l\u00e0ng tr\u01b0\u1edbc)",
                "G\u1ee3i \u00fd \u0111\u1ebfn Nh\u00e0 h\u00e0ng Barati\n B\u0103ng h\u1ea3i t\u1eb7c\n Ph\u1ee5 b\u1ea3n b\u0103ng\n Chi ti\u1ebft h\u00e3y \u0111\u1ebfn b\u1ea3ng h\u01b0\u1edbng d\u1eabn(l\u00e0ng n\u00e0y ho\u1eb7c c\u00e1c l\u00e0ng tr\u01b0\u1edbc)",
                "G\u1ee3i \u00fd \u0111\u1ebfn l\u00e0ng h\u1ea1t d\u1ebb\n Ph\u1ee5 b\u1ea3n b\u1ea3o v\u1ec7 kho b\u00e1u Namie\n Si\u00eau tr\u00f9m\n Chi ti\u1ebft h\u00e3y \u0111\u1ebfn b\u1ea3ng h\u01b0\u1edbng d\u1eabn(l\u00e0ng n\u00e0y ho\u1eb7c c\u00e1c l\u00e0ng tr\u01b0\u1edbc)",
                "G\u1ee3i \u00fd \u0111\u1ebfn Th\u1ecb tr\u1ea5n kh\u1edfi \u0111\u1ea7u\n L\u1ec7nh truy n\u00e3\n Si\u00eau tr\u00f9m\n Th\u00e1ch \u0111\u1ea5u\n Chi ti\u1ebft h\u00e3y \u0111\u1ebfn b\u1ea3ng h\u01b0\u1edbng d\u1eabn(l\u00e0ng n\u00e0y ho\u1eb7c c\u00e1c l\u00e0ng tr\u01b0\u1edbc)"});
        // Seven entries, the same length as blockDescriptions and actionPhrases, so one option
        // index selects a matching entry in all three.
        blockOptions = (new String[]{"Ch\u1eb7n t\u1ea5t c\u1ea3", "Ng\u01b0\u1eddi l\u1ea1 nh\u1eafn tin",
                "M\u1eddi k\u1ebft b\u1ea1n", "M\u1eddi v\u00e0o nh\u00f3m", "M\u1eddi giao d\u1ecbch",
                "M\u1eddi th\u00e1ch \u0111\u1ea5u", "Hi\u1ec3n th\u1ecb l\u1ea1i"});
        // Seven entries lined up with blockOptions. clearFormFields leaves this array alone, while
        // it nulls blockOptions.
        blockDescriptions = (new String[]{"Ch\u1eb7n t\u1ea5t c\u1ea3 m\u1ecdi giao ti\u1ebfp k\u1ec3 c\u1ea3 b\u1ea1n b\u00e8",
                "Ch\u1ec9 c\u00f3 b\u1ea1n b\u00e8 m\u1edbi c\u00f3 th\u1ec3 nh\u1eafn tin",
                "B\u1ecf qua l\u1eddi m\u1eddi k\u1ebft b\u1ea1n", "B\u1ecf qua l\u1eddi m\u1eddi v\u00e0o nh\u00f3m",
                "B\u1ecf qua l\u1eddi m\u1eddi giao d\u1ecbch",
                "B\u1ecf qua l\u1eddi m\u1eddi th\u00e1ch \u0111\u1ea5u",
                "Hi\u1ec3n th\u1ecb b\u1ea3ng n\u00e0y khi ch\u1ea1y l\u1ea1i game"});
        // Seven entries. Indexes 0 and 6 are empty, and 1 to 5 begin and end with a space so that
        // they fit between a name and further text.
        actionPhrases = (new String[]{"", " nh\u1eafn tin cho b\u1ea1n ", " g\u1edfi l\u1eddi m\u1eddi k\u1ebft b\u1ea1n ",
                " m\u1eddi b\u1ea1n v\u00e0o nh\u00f3m ", " mu\u1ed1n giao d\u1ecbch v\u1edbi b\u1ea1n ",
                " th\u00e1ch \u0111\u1ea5u v\u1edbi b\u1ea1n ", ""});
    }

    /**
     * 将所有静态文本字段重置为 null。
     */
    public static void clears() {
        // After this runs, any code that reads one of these fields gets null until initTexts runs
        // again. Each assignment stands alone, so their order has no effect.
        accountLabel = null;
        passwordLabel = null;
        deleteLabel = null;
        chatLabel = null;
        closeLabel = null;
        loginLabel = null;
        backLabel = null;
        retryLabel = null;
        exitLabel = null;
        connectionLostMessage = null;
        nextLabel = null;
        levelLabel = null;
        reviveLabel = null;
        returnToVillageLabel = null;
        reviveChoicePrompt = null;
        returnToVillagePrompt = null;
        receiveExpLabel = null;
        createLabel = null;
        selectLabel = null;
        downloadLabel = null;
        menuLabel = null;
        inventoryLabel = null;
        useLabel = null;
        wearBannerLabel = null;
        slaughterLabel = null;
        infoLabel = null;
        removeBannerLabel = null;
        disableSlaughterLabel = null;
        shortcutsLabel = null;
        keyPrefix = null;
        addPointsLabel = null;
        infoTitle = null;
        priceLabel = null;
        addPointsPrompt = null;
        addPointsButton = null;
        potentialPointsLabel = null;
        skillsLabel = null;
        addOnePointMessage = null;
        skillMaxMessage = null;
        buyLabel = null;
        buyQuantityPrompt = null;
        pleaseWaitMessage = null;
        sellLabel = null;
        discardLabel = null;
        sellPromptFormat = null;
        discardPromptFormat = null;
        questLabel = null;
        mainSuffix = null;
        subSuffix = null;
        equipmentLabel = null;
        receiveLabel = null;
        returnLabel = null;
        communicateLabel = null;
        gatherLabel = null;
        knockdownLabel = null;
        cancelLabel = null;
        displayLabel = null;
        groupInfoLabel = null;
        questItemsLabel = null;
        groupLabel = null;
        groupInviteSuffix = null;
        acceptLabel = null;
        inviteToGroupLabel = null;
        leaveLabel = null;
        kickFromGroupLabel = null;
        addFriendLabel = null;
        functionsLabel = null;
        chatTabLabel = null;
        guildLabel = null;
        incomingMessagesLabel = null;
        guildMasterLabel = null;
        notificationLabel = null;
        thisItemLabel = null;
        changeLabel = null;
        noEquivalentItemMessage = null;
        registerLabel = null;
        nameAndPasswordEmptyMessage = null;
        characterNameEmptyMessage = null;
        doneLabel = null;
        settingsLabel = null;
        priorityLabel = null;
        damageLabel = null;
        mpCostLabel = null;
        targetCountLabel = null;
        splashRangeLabel = null;
        cooldownLabel = null;
        skillLabel = null;
        selfRegenLabel = null;
        autoAttackLabel = null;
        onPrefix = null;
        offPrefix = null;
        addFriendMessage = null;
        emptyListMessage = null;
        friendListLabel = null;
        blacklistLabel = null;
        updateLabel = null;
        nextPageLabel = null;
        previousPageLabel = null;
        removeFriendLabel = null;
        eventsLabel = null;
        friendRequestLabel = null;
        inviteGroupLabel = null;
        viewLabel = null;
        keyInputLabel = null;
        touchInputLabel = null;
        takeOutLabel = null;
        putInLabel = null;
        checkingDataMessage = null;
        notEnoughEnergyMessage = null;
        inventoryFullMessage = null;
        autoPickupMessage = null;
        completionLevelLabel = null;
        completedLabel = null;
        rewardLabel = null;
        questReturnLabel = null;
        duelInviteLabel = null;
        duelLabel = null;
        duelInviteFormat = null;
        effectLabel = null;
        learnLabel = null;
        causeWord = null;
        inWord = null;
        connectionFailedMessage = null;
        dataLoadFailedMessage = null;
        zoneLabel = null;
        beriCurrency = null;
        rubyCurrency = null;
        emailOrPhonePrompt = null;
        passwordPrompt = null;
        characterNameLabel = null;
        obtainedLabel = null;
        repeatSuffix = null;
        newQuestLabel = null;
        questGoToFormat = null;
        questInfoLabel = null;
        teleportLabel = null;
        sellPrefixMessage = null;
        whiteLabel = null;
        noWhiteItemMessage = null;
        whiteGreenLabel = null;
        noWhiteGreenItemMessage = null;
        sellMultipleLabel = null;
        itemWord = null;
        quitGameMessage = null;
        quitToMenuMessage = null;
        deleteCharModeMessage = null;
        dayUnit = null;
        hourUnit = null;
        minuteUnit = null;
        charDeletedMessage = null;
        charLockedMessage = null;
        deleteCharacterLabel = null;
        innerSkillLabel = null;
        loadingPrefix = null;
        loadingDataMessage = null;
        logoutLabel = null;
        supportMessage = null;
        positionLabel = null;
        freeLabel = null;
        screenLabel = null;
        enterGameLabel = null;
        chooseSupportLabel = null;
        potentialLabel = null;
        noPotentialMessage = null;
        loggingInMessage = null;
        worldChannelLabel = null;
        enterContentLabel = null;
        upgradeLabel = null;
        materialLabel = null;
        removeOutLabel = null;
        putIntoLabel = null;
        enhanceLabel = null;
        splitItemLabel = null;
        destroyLabel = null;
        combineMaterialLabel = null;
        combineLabel = null;
        combineAmountPrompt = null;
        switchToVirtualKeyboardLabel = null;
        switchToTouchLabel = null;
        slaughterOffStatus = null;
        slaughterOnStatus = null;
        tradeLabel = null;
        lockLabel = null;
        enterMoneyLabel = null;
        confirmLabel = null;
        enterTransferAmountPrompt = null;
        tradeInviteLabel = null;
        tradeInviteMessage = null;
        enterTradeQuantityPrompt = null;
        delivererMessage = null;
        transportLabel = null;
        exchangeGoodsLabel = null;
        selfInfoLabel = null;
        xpLabel = null;
        pickFriendPrompt = null;
        supportYouMessage = null;
        allLabel = null;
        chestLabel = null;
        autoStoreLabel = null;
        autoStoreMessage = null;
        cannotChangeStateMessage = null;
        quantityLabel = null;
        seaOnlySkillMessage = null;
        hpFullMessage = null;
        energyFullMessage = null;
        lowConfigLabel = null;
        awakenSkillMessage = null;
        activeSkillLabel = null;
        supportSkillLabel = null;
        seaSkillLabel = null;
        professionSkillLabel = null;
        newGameLabel = null;
        loginAccountLabel = null;
        registrationSuccessMessage = null;
        guideLabel = null;
        skipLabel = null;
        pirateLabel = null;
        goodGameWishMessage = null;
        meetGapMessage = null;
        ownedLabel = null;
        cancelQuestLabel = null;
        equippedLabel = null;
        newSkillLabel = null;
        itemUnit = null;
        addPotentialPrefix = null;
        expandLabel = null;
        takeAllMaterialsLabel = null;
        takeAllGemsLabel = null;
        cutAllMaterialsLabel = null;
        cutAllGemsLabel = null;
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
        pvpPointsLabel = null;
        winLossLabel = null;
        waitOpponentReadyMessage = null;
        opponentReadyMessage = null;
        inBattleMessage = null;
        noItemToUpgradeMessage = null;
        wantToBuyPrefix = null;
        attackLabel = null;
        supportLabel = null;
        supportNotLearnedMessage = null;
        groupInnerPointsLabel = null;
        levelUpSuffix = null;
        supportTabLabel = null;
        homeLabel = null;
        forumLabel = null;
        changePasswordLabel = null;
        forgotPasswordLabel = null;
        partyInvitePrefix = null;
        joinGroupLabel = null;
        adminTestLabel = null;
        socketLabel = null;
        holePunchLabel = null;
        noItemPutMessage = null;
        noGemMessage = null;
        socketItemLabel = null;
        holePunchItemLabel = null;
        splitGemLabel = null;
        takeGemLabel = null;
        combineGemLabel = null;
        openNextLabel = null;
        combineGemShortLabel = null;
        continuePlayLabel = null;
        topUpLabel = null;
        cardInfoSendingMessage = null;
        quitToLoginMessage = null;
        lockedLabel = null;
        noCombineAmountMessage = null;
        combineNextLabel = null;
        soundLabel = null;
        bgmLabel = null;
        effectsLabel = null;
        unequipLabel = null;
        listLabel = null;
        autoReviveItemLabel = null;
        autoReviveOnMessage = null;
        reviveItemMessage = null;
        redLineFailMessage = null;
        redLinePassedMessage = null;
        demonActiveSkillLabel = null;
        demonInnerSkillLabel = null;
        demonSupportSkillLabel = null;
        startLabel = null;
        chooseBannerLabel = null;
        clearCacheLabel = null;
        cacheClearedMessage = null;
        cannotConnectMessage = null;
        crewLabel = null;
        brothersLabel = null;
        minutesAgoSuffix = null;
        hoursSuffix = null;
        captainRole = null;
        firstMateRole = null;
        navigatorRole = null;
        sailorRole = null;
        giftLabel = null;
        questTabLabel = null;
        levelTitleLabel = null;
        expelLabel = null;
        giveGiftLabel = null;
        promoteLabel = null;
        leaveCrewLabel = null;
        wantPrefix = null;
        leaveCrewQuestionSuffix = null;
        statsLabel = null;
        crewAnnouncementPrompt = null;
        crewAnnouncementLabel = null;
        rejectLabel = null;
        applyToCrewSuffix = null;
        contributionLabel = null;
        chooseFlagPrefix = null;
        flagSuffix = null;
        inviteToCrewLabel = null;
        applyToCrewLabel = null;
        crewInviteLabel = null;
        crewInviteSuffix = null;
        transformLabel = null;
        transferEnhanceLabel = null;
        rateLabel = null;
        transferEnhanceMessage = null;
        autoAttackRequiredMessage = null;
        crewSuffix = null;
        upgradeTabLabel = null;
        daysAgoLabel = null;
        weekAgoLabel = null;
        youLabel = null;
        crewStorageLabel = null;
        rebirthLabel = null;
        rebirthPrefix = null;
        noticeLabel = null;
        haHaLabel = null;
        underageTimeMessage = null;
        receiveGiftLabel = null;
        receivedLabel = null;
        finalAchievementLabel = null;
        notSoldLabel = null;
        showNameLabel = null;
        pagePrefix = null;
        waitingRoomCountSuffix = null;
        showHatLabel = null;
        fashionWeaponLabel = null;
        pageLabel = null;
        noDataMessage = null;
        retrieveLabel = null;
        stopSellingLabel = null;
        weaponHatLabel = null;
        outfitLabel = null;
        jewelryLabel = null;
        materialsCategory = null;
        itemsCategory = null;
        demonEnhanceLabel = null;
        skillEnhanceLabel = null;
        shopLabel = null;
        currentLabel = null;
        deputyBoardLabel = null;
        maxLabel = null;
        maxLevelLabel = null;
        // extolLabel is cleared here, between maxLevelLabel and demonLevelPrefix, not beside
        // beriCurrency and rubyCurrency where initTexts assigns it.
        extolLabel = null;
        demonLevelPrefix = null;
        decorationLabel = null;
        exchangeGiftLabel = null;
        checkLabel = null;
        giftsLabel = null;
        healthPlayTimeMessage = null;
        trialPassedMessage = null;
        trialFailedLabel = null;
        searchingOpponentForYou = null;
        inBattleStatusLabel = null;
        pressSearchWhenReadyLabel = null;
        openLabel = null;
        questTitleLabel = null;
        wantedLabel = null;
        noMonsterNearMessage = null;
        skillLevelInsufficientMessage = null;
        backgroundLabel = null;
        serverLabel = null;
        swapItemLabel = null;
        noEquipmentSetMessage = null;
        changeCompleteSuffix = null;
        setupCompleteSuffix = null;
        quickCheckLabel = null;
        materialsLabel = null;
        gemsLabel = null;
        bothLabel = null;
        quickChatLabel = null;
        systemLabel = null;
        disconnectedAutoLoginMessage = null;
        activityLabel = null;
        proficiencyLabel = null;
        fanpageLabel = null;
        perfectLabel = null;
        perfectTitleLabel = null;
        noGemAttachedMessage = null;
        craftedByLabel = null;
        activateLabel = null;
        activateHiddenLineLabel = null;
        treasureLabel = null;
        gruuSoundLabel = null;
        woofSoundLabel = null;
        smashLabel = null;
        addCraftLabel = null;
        subtractCraftPrefix = null;
        friendshipLabel = null;
        superRankLabel = null;
        duelRubyInviteFormat = null;
        superGemLabel = null;
        superGemDescLabel = null;
        materialGemLabel = null;
        duelTabLabel = null;
        crewDuelLabel = null;
        duelListLabel = null;
        sortLabel = null;
        slotPositionLabel = null;
        needGemsMessage = null;
        crewDuelInviteFormat = null;
        combineItemLabel = null;
        combineEquipmentLabel = null;
        showSupportLabel = null;
        taiThoLabel = null;
        underConstructionMessage = null;
        levelDropPrefix = null;
        superEnhanceLabel = null;
        dialEnhanceLabel = null;
        enhancePlusLabel = null;
        chooseConfigPrompt = null;
        configSuggestionText = null;
        lowLabel = null;
        veryLowLabel = null;
        highLabel = null;
        infoHeader = null;
        fullSetHeader = null;
        statsHeader = null;
        gemsHeader = null;
        sellBeryLabel = null;
        sellBeriPrompt = null;
        addPrefix = null;
        compareFeatureMessage = null;
        clearMemoLabel = null;
        takeMaterialsHint = null;
        reservedLabel = null;
        blockInvitesLabel = null;
        blockingMessagesMessage = null;
        reservedText = null;
        pickItemFromBoxPrompt = null;
        noItemSelectedMessage = null;
        tierSuffix = null;
        superBossLabel = null;
        statBoostDescription = null;
        giftRubyLabel = null;
        giftChestLabel = null;
        openChestLabel = null;
        standardSuffix = null;
        byLabel = null;
        bountyListLabel = null;
        issuedBountyLabel = null;
        firstPageMessage = null;
        lastPageMessage = null;
        issuedLabel = null;
        claimedLabel = null;
        claimRewardLabel = null;
        emptyListLabelText = null;
        topUpAchievementLabel = null;
        topUpRewardLabel = null;
        topUpAccumulateLabel = null;
        itemNameLabel = null;
        auctionPriceLabel = null;
        buyoutPriceLabel = null;
        timeRemainingLabel = null;
        itemNameShortLabel = null;
        auctionPriceShortLabel = null;
        buyoutShortLabel = null;
        timeShortLabel = null;
        notOpenedLabel = null;
        bossAttackBuffDesc = null;
        playerSkillPrompt = null;
        characterWord = null;
        badgeStorageLabel = null;
        betLabel = null;
        allInLabel = null;
        bigBetLabel = null;
        smallBetLabel = null;
        betPlacedLabel = null;
        doorLabel = null;
        enterBetAmountPrompt = null;
        betAmountRuleMessage = null;
        betHistoryLabel = null;
        pickCakeLabel = null;
        contributeLabel = null;
        rubySpendLabel = null;
        pointsWord = null;
        journeyBadgeLabel = null;
        fashionUpgradeLabel = null;
        cumulativeLabel = null;
        titleLabelPrefix = null;
        masterRole = null;
        discipleRole = null;
        masterLevelPrefix = null;
        personalMasterPointsPrefix = null;
        playerRoleLabel = null;
        apprenticeshipLabel = null;
        apprenticeRequestSuffix = null;
        masterPointsLabel = null;
        leaveMasterLabel = null;
        leaveMasterDescLabel = null;
        // The two pet fields are cleared last among the String fields, even though initTexts
        // assigns them first.
        petCollectionLabel = null;
        petLabel = null;
        // From here on the arrays are cleared. Only the field references are nulled; any array a
        // caller copied into its own variable still holds its entries.
        gemColorNames = null;
        keyBindings = null;
        statNames = null;
        roleNames = null;
        statKeys = null;
        skillTypeNames = null;
        lootTypeNames = null;
        targetNames = null;
        statusEffectNames = null;
        roleDescriptions = null;
        enhanceDescriptions = null;
        guildInfoLabels = null;
        // menuLabels is nulled here even though it is declared further down, which Java allows
        // inside a method.
        menuLabels = null;
        tutorialTexts = null;
        potionUsageOptions = null;
        skillOptions = null;
        attackOptions = null;
        resourceFolderNames = null;
        serialCardLabels = null;
        // These ten arrays are the same set that clearFormFields nulls. Running both methods gives
        // the same state as running clears alone.
        registrationFormLabels = null;
        registrationSampleValues = null;
        tradeStatusLabels = null;
        gearSetNames = null;
        formationNames = null;
        guildPhrases = null;
        levelRangeLabels = null;
        bonusDescriptions = null;
        guideTexts = null;
        blockOptions = null;
        blockDescriptions = null;
        actionPhrases = null;
        // Nulls the outer array reference. Any caller that kept a row still holds that row's
        // strings.
        pickupOptionGroups = null;
    }

    /**
     * These fields come after the static block in the text but have no initializers, so class
     * initialization does not overwrite what the static block and cinitclone leave in them. Adding
     * an initializer here would run after the static block and replace that value.
     */
    public static String[] menuLabels;
    public static String[] potionUsageOptions;
    public static String[] skillOptions;
    public static String[] attackOptions;
    /**
     * Row i holds the choices for loot type i. initTexts gives the rows lengths 4, 4 and 2.
     */
    public static String[][] pickupOptionGroups;
    public static String[] serialCardLabels;
    /**
     * Nulled by both clearFormFields and clears.
     */
    public static String[] registrationFormLabels;
    public static String[] registrationSampleValues;
    public static String[] tradeStatusLabels;
    public static String[] gearSetNames;
    public static String[] formationNames;
    public static String[] guildPhrases;
    public static String[] levelRangeLabels;
    public static String[] bonusDescriptions;
    public static String[] guideTexts;
    public static String[] blockOptions;
    /**
     * Not touched by clearFormFields, so it can outlive blockOptions.
     */
    public static String[] blockDescriptions;
    /**
     * Also not touched by clearFormFields. Entries 0 and 6 are empty strings once initTexts runs.
     */
    public static String[] actionPhrases;
}
