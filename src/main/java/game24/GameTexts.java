/*
 * Holds the client's Vietnamese interface wording as public static fields. These are single
 * labels, prompts and messages, plus string tables indexed by position, such as option lists, stat
 * names and tutorial hints. Every field starts null, and the static initializer does not fill
 * them, so initTexts must run before any caller reads a text. clears later sets the fields back to
 * null. Class loading runs Static.regClass(17) and then cinitclone, which calls
 * IntegerRegistry.register(56) and nulls ten of the tables. All fields are writable shared state,
 * and several tables are laid out to line up with one another index by index.
 */
package game24;

import game24.IntegerRegistry;

/**
 * Has only static members, so callers use it through its fields and its four static methods. It
 * declares no constructor, so Java supplies a public no-argument one, but an instance adds
 * nothing.
 */
public final class GameTexts {
  /**
   * Each scalar text field below follows the same life cycle: null from class load, a Vietnamese
   * literal once initTexts runs, and null again after clears. A read that happens before initTexts
   * returns null. String concatenation then prints the four letters null on screen instead of
   * failing.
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
  /**
   * connectionFailedMessage, connectFailTapMessage and disconnectedAutoLoginMessage are separate
   * connection texts with their own wording, and only the last one ends with a colon and space.
   * Pick the field whose sentence fits the screen, rather than assuming they are interchangeable.
   */
  public static String connectionLostMessage;
  public static String nextLabel;
  public static String levelLabel;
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
  public static String equipBannerLabel;
  public static String slaughterLabel;
  public static String infoLabel;
  public static String removeBannerLabel;
  public static String disableSlaughterLabel;
  public static String hotkeyLabel;
  /**
   * Set with a trailing space, so a key name can be appended directly: keyPrefix +
   * keyBindingNames[0] gives "Phím Q". Removing the space would glue the two words.
   */
  public static String keyPrefix;
  public static String addPointsLabel;
  public static String infoTitle;
  /**
   * Ends with a colon and no space, unlike xpLabel or titleLabel which end with ": ". Any value
   * appended here needs its own leading space.
   */
  public static String priceLabel;
  public static String enterPointsPrompt;
  public static String addPointsTitle;
  public static String potentialPointsLabel;
  public static String skillsLabel;
  public static String addOnePointPrompt;
  public static String skillMaxLevelMessage;
  public static String buyLabel;
  public static String buyQuantityPrompt;
  public static String pleaseWaitMessage;
  public static String sellLabel;
  public static String discardLabel;
  /**
   * Both confirm prompts are %s patterns. sellConfirmPrompt needs three arguments in order and
   * discardConfirmPrompt needs two. With too few arguments, String.format throws
   * MissingFormatArgumentException.
   */
  public static String sellConfirmPrompt;
  public static String discardConfirmPrompt;
  public static String questLabel;
  /**
   * mainSuffix, subSuffix, repeatSuffix and crewSuffix each start with a space and sit in
   * parentheses. They are meant to follow a title directly, as in questLabel + mainSuffix giving
   * "Nhiệm vụ (chính)".
   */
  public static String mainSuffix;
  public static String subSuffix;
  public static String equipmentLabel;
  public static String receiveLabel;
  public static String returnLabel;
  public static String communicateLabel;
  public static String gatherLabel;
  public static String killLabel;
  public static String cancelLabel;
  public static String displayLabel;
  public static String partyInfoLabel;
  public static String questItemsLabel;
  public static String partyLabel;
  /**
   * Starts with a space and ends with a question mark, so it follows a player name directly: name
   * + inviteToPartyPrompt. addFriendPrompt and tradeInviteMessage have no leading space and need
   * one supplied.
   */
  public static String inviteToPartyPrompt;
  public static String acceptLabel;
  public static String inviteToPartyLabel;
  public static String leaveLabel;
  public static String kickFromPartyLabel;
  public static String addFriendLabel;
  public static String functionsLabel;
  public static String chatTalkLabel;
  public static String guildLabel;
  public static String incomingMessagesLabel;
  public static String guildMasterLabel;
  public static String notificationLabel;
  public static String thisItemLabel;
  public static String changeLabel;
  public static String noSimilarItemMessage;
  public static String registerLabel;
  public static String nameAndPasswordEmptyMessage;
  public static String nameEmptyMessage;
  public static String doneLabel;
  public static String settingsLabel;
  public static String priorityLabel;
  public static String damageLabel;
  public static String mpCostLabel;
  public static String targetCountLabel;
  public static String splashRangeLabel;
  public static String cooldownLabel;
  public static String skillLabel;
  public static String selfRecoverLabel;
  public static String autoAttackLabel;
  /**
   * onPrefix and offPrefix end with a space so a feature name can follow. For example, onPrefix +
   * autoAttackLabel reads "Bật Tự động đánh", and offPrefix gives "Tắt Tự động đánh".
   */
  public static String onPrefix;
  public static String offPrefix;
  public static String addFriendPrompt;
  public static String emptyListMessage;
  public static String friendListLabel;
  public static String blacklistLabel;
  public static String updateLabel;
  public static String nextPageLabel;
  public static String previousPageLabel;
  public static String removeFriendLabel;
  public static String eventLabel;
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
  public static String autoPickupLabel;
  public static String completionLevelLabel;
  public static String completedLabel;
  public static String rewardColon;
  public static String turnInQuestLabel;
  /**
   * duelInviteLabel is the dialog title and duelInviteMessage the body, which carries two %s slots
   * filled in order.
   */
  public static String duelInviteLabel;
  public static String duelLabel;
  public static String duelInviteMessage;
  public static String effectLabel;
  public static String learnLabel;
  public static String causeWord;
  public static String inWord;
  public static String connectionFailedMessage;
  public static String getDataFailedMessage;
  public static String zoneLabel;
  public static String beriLabel;
  public static String rubyLabel;
  public static String emailOrPhoneLabel;
  /**
   * Holds the same text as passwordLabel but is a separate field, so one can be reworded without
   * changing the other screen.
   */
  public static String passwordFieldLabel;
  public static String characterNameLabel;
  public static String receivedColon;
  public static String repeatSuffix;
  public static String newQuestLabel;
  public static String goMeetNpcQuestMessage;
  public static String questInfoLabel;
  public static String teleportLabel;
  public static String sellPrefix;
  public static String whiteLabel;
  public static String noWhiteItemsMessage;
  public static String whiteGreenLabel;
  public static String noWhiteGreenItemsMessage;
  public static String sellMultipleLabel;
  public static String itemWord;
  public static String exitGameMessage;
  public static String exitConfirmMessage;
  public static String deleteCharModeMessage;
  /**
   * These three units carry no surrounding spaces, so a caller building a duration must add them.
   * For example, 2 + " " + dayUnit gives "2 ngày".
   */
  public static String dayUnit;
  public static String hourUnit;
  public static String minuteUnit;
  public static String deleteForeverMessage;
  public static String lockedMessage;
  public static String deleteCharacterLabel;
  public static String innateSkillLabel;
  public static String loadingPrefix;
  public static String loadingDataMessage;
  public static String logoutLabel;
  public static String supportNpcLine;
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
  public static String materialWord;
  public static String withdrawLabel;
  public static String depositLabel;
  public static String enhanceLabel;
  public static String splitItemLabel;
  public static String destroyLabel;
  public static String combineMaterialLabel;
  public static String combineLabel;
  public static String combineAmountPrompt;
  public static String switchToVirtualKeysLabel;
  public static String switchToTouchLabel;
  public static String disableSlaughterStateLabel;
  public static String slaughterStateEnabledLabel;
  public static String tradeLabel;
  public static String lockLabel;
  public static String enterMoneyLabel;
  public static String confirmLabel;
  public static String transferAmountPrompt;
  public static String tradeInviteLabel;
  public static String tradeInviteMessage;
  public static String tradeAmountPrompt;
  public static String delivererNpcLine;
  public static String transportLabel;
  public static String exchangeGoodsLabel;
  public static String selfInfoLabel;
  public static String xpLabel;
  public static String chooseFriendMessage;
  public static String helpOfferMessage;
  public static String allLabel;
  public static String chestLabel;
  public static String autoStoreLabel;
  public static String autoStoreMessage;
  public static String cannotChangeWhileInjuredMessage;
  public static String quantityLabel;
  public static String seaOnlySkillMessage;
  public static String fullHealthMessage;
  public static String fullEnergyMessage;
  public static String lowConfigLabel;
  public static String awakenSkillMessage;
  public static String activeSkillLabel;
  public static String supportSkillLabel;
  public static String seaSkillLabel;
  public static String professionSkillLabel;
  public static String newGameLabel;
  public static String loginAccountLabel;
  public static String registeredSuccessMessage;
  public static String guideLabel;
  public static String skipLabel;
  public static String pirateLabel;
  public static String goodGameMessage;
  public static String meetGapLearnMessage;
  public static String ownedLabel;
  public static String cancelCharLabel;
  public static String equippedLabel;
  public static String newSkillLabel;
  public static String itemUnitLabel;
  public static String addPotentialPrompt;
  public static String expandLabel;
  public static String takeAllMaterialsLabel;
  public static String takeAllGemsLabel;
  public static String putAllMaterialsLabel;
  public static String putAllGemsLabel;
  public static String takeOutCountPrompt;
  public static String enterQuantityMessage;
  public static String putInCountPrompt;
  public static String searchLabel;
  public static String readyLabel;
  public static String cancelSearchLabel;
  public static String pvpWelcomeMessage;
  public static String searchingOpponentMessage;
  public static String readyCountdownMessage;
  public static String cancelledSearchMessage;
  public static String pvpPointsLabel;
  public static String winLossLabel;
  public static String waitOpponentReadyMessage;
  public static String opponentReadyMessage;
  public static String enteringMatchMessage;
  public static String noItemToUpgradeMessage;
  public static String wantToBuyPrefix;
  public static String attackColon;
  public static String supportColon;
  public static String noSupportSkillMessage;
  public static String partyInnateLabel;
  public static String levelUpSuffix;
  public static String supportLabel;
  public static String homeLabel;
  public static String forumLabel;
  public static String changePasswordLabel;
  public static String forgotPasswordLabel;
  public static String wantsToJoinPartyMessage;
  public static String joinPartyLabel;
  public static String adminTestLabel;
  public static String socketLabel;
  public static String holePunchLabel;
  public static String noItemPutInMessage;
  public static String noGemMessage;
  public static String socketItemLabel;
  public static String holePunchItemLabel;
  public static String splitGemLabel;
  public static String takeGemLabel;
  public static String combineGemLabel;
  public static String openNextLabel;
  public static String combineGemShortLabel;
  public static String continuePlayLabel;
  public static String topUpCardLabel;
  public static String sendingCardInfoMessage;
  public static String exitToLoginMessage;
  public static String lockedLabel;
  public static String noCombineAmountMessage;
  public static String combineContinueLabel;
  public static String soundLabel;
  public static String bgmLabel;
  public static String effectsLabel;
  public static String unequipLabel;
  public static String listLabel;
  public static String selfReviveItemLabel;
  public static String autoReviveOnMessage;
  public static String reviveItemOnDeathMessage;
  public static String redLineFailedMessage;
  public static String redLinePassedMessage;
  public static String bossActiveSkillLabel;
  public static String bossInnateSkillLabel;
  public static String bossSupportSkillLabel;
  public static String startLabel;
  public static String chooseBannerLabel;
  public static String clearCacheLabel;
  public static String clearCacheMessage;
  public static String connectFailTapMessage;
  public static String crewLabel;
  public static String brothersLabel;
  /**
   * minutesAgoLabel and hoursLabel start with a space, but daysAgoLabel does not. So 5 +
   * minutesAgoLabel gives "5 phút trước", while 5 + daysAgoLabel gives "5ngày trước" unless a
   * space is added. weekAgoLabel already contains its number.
   */
  public static String minutesAgoLabel;
  public static String hoursLabel;
  public static String captainLabel;
  public static String firstMateLabel;
  public static String navigatorLabel;
  public static String sailorLabel;
  public static String giftLabel;
  public static String questTitleLabel;
  public static String levelTitleLabel;
  public static String expelLabel;
  public static String giveGiftLabel;
  public static String promoteLabel;
  public static String leaveCrewLabel;
  /**
   * Ends with a space and pairs with leaveCrewSuffix, which has none: wantToPrefix +
   * leaveCrewSuffix gives "Bạn muốn rời khỏi băng?". Changing either side's spacing breaks the
   * joined sentence.
   */
  public static String wantToPrefix;
  public static String leaveCrewSuffix;
  public static String statsLabel;
  public static String crewAnnouncementPrompt;
  public static String guildAnnouncementLabel;
  public static String rejectLabel;
  public static String requestJoinCrewSuffix;
  public static String contributeLabel;
  /**
   * Pairs with setBannerSuffix around a banner name. The prefix ends with a space and the suffix
   * starts with one, so prefix + name + suffix reads as one question.
   */
  public static String chooseLabelPrefix;
  public static String setBannerSuffix;
  public static String inviteToCrewLabel;
  public static String requestJoinCrewLabel;
  public static String crewInviteLabel;
  public static String crewInviteMessage;
  public static String transformLabel;
  public static String transferEnhanceLabel;
  public static String ratioLabel;
  public static String transferEnhanceMessage;
  public static String needAutoAttackMessage;
  public static String crewSuffix;
  public static String upgradeTitleLabel;
  public static String daysAgoLabel;
  public static String weekAgoLabel;
  public static String youLabel;
  public static String crewStorageLabel;
  public static String rebirthLabel;
  public static String rebirthColon;
  public static String noticeLabel;
  public static String hahaLabel;
  public static String underageLimitMessage;
  public static String claimGiftLabel;
  public static String claimedLabel;
  public static String finalAchievementLabel;
  public static String notSoldLabel;
  public static String showNameLabel;
  /**
   * pagePrefix carries a trailing space for a page number to follow, for example "Trang 3".
   * pageLabel is the same word with no space, for use as a standalone heading.
   */
  public static String pagePrefix;
  public static String peopleInLobbyMessage;
  public static String showHatLabel;
  public static String fashionWeaponLabel;
  public static String pageLabel;
  public static String noDataMessage;
  public static String retrieveLabel;
  public static String stopSellLabel;
  public static String weaponHatLabel;
  public static String outfitLabel;
  public static String jewelryLabel;
  public static String materialsTitleLabel;
  public static String itemsTitleLabel;
  public static String demonEnhanceLabel;
  public static String skillEnhanceLabel;
  public static String shopLabel;
  public static String currentLabel;
  public static String deputyBoardLabel;
  public static String maxLabel;
  public static String maxLevelLabel;
  public static String extolLabel;
  public static String demonLevelColon;
  public static String decorationLabel;
  public static String exchangeGiftLabel;
  public static String checkLabel;
  public static String giftItemLabel;
  public static String overPlayTimeMessage;
  public static String passedWaterfallLabel;
  public static String failedWaterfallLabel;
  public static String searchingForYouMessage;
  public static String enteringMatchLabel;
  public static String searchWhenReadyLabel;
  public static String openLabel;
  public static String questBoardLabel;
  public static String wantedLabel;
  public static String noMonsterNearbyMessage;
  public static String skillLevelNotEnoughMessage;
  public static String backgroundLabel;
  public static String serverLabel;
  public static String swapItemLabel;
  public static String noEquipmentForFunctionMessage;
  public static String changeCompletedMessage;
  public static String setupCompletedMessage;
  public static String quickReviewLabel;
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
  public static String noHeartStoneMessage;
  public static String craftColon;
  public static String triggerLabel;
  public static String hiddenTriggerLabel;
  public static String treasureLabel;
  public static String gruuLabel;
  public static String gauLabel;
  public static String smashLabel;
  public static String addCraftLabel;
  public static String subtractCraftColon;
  public static String friendlyLabel;
  public static String superRankLabel;
  public static String duelRubyMessage;
  public static String superGemLabel;
  public static String superGemLowerLabel;
  public static String materialGemLabel;
  public static String duelTitleLabel;
  public static String crewDuelLabel;
  public static String duelListLabel;
  public static String sortLabel;
  /**
   * Holds the same text as positionPrefix, including its trailing space. It is kept as a separate
   * field so the two places can diverge.
   */
  public static String slotPositionPrefix;
  public static String needSuperGemMessage;
  public static String crewDuelMessage;
  public static String craftItemLabel;
  public static String combineEquipmentLabel;
  public static String showSupportLabel;
  public static String bunnyEarsLabel;
  public static String functionInProgressMessage;
  public static String levelDropColon;
  public static String superEnhanceLabel;
  public static String dialEnhanceLabel;
  public static String enhancePlusLabel;
  public static String chooseConfigMessage;
  public static String configSuggestionMessage;
  public static String lowLabel;
  public static String veryLowLabel;
  public static String highLabel;
  /**
   * infoHeader, gemHeader and fullSetHeader are closed with dashes on both sides. statsHeader ends
   * open after "Chỉ số ", so it expects more text appended after it.
   */
  public static String infoHeader;
  public static String fullSetHeader;
  public static String statsHeader;
  public static String gemHeader;
  public static String sellBeryLabel;
  public static String sellBeriPrompt;
  public static String addPrefix;
  public static String compareFeatureMessage;
  public static String clearMemoryLabel;
  public static String sellMaterialsMessage;
  public static String unusedText;
  public static String blockInviteLabel;
  public static String blockingMessage;
  public static String unusedNotice;
  public static String chooseTakeMessage;
  public static String noBoxItemMessage;
  public static String rankLabel;
  public static String superBossLabel;
  public static String buffStatsMessage;
  public static String giftRubyLabel;
  public static String giftChestLabel;
  public static String unlockLabel;
  public static String standardLabel;
  public static String byLabel;
  public static String wantedListLabel;
  public static String issuedWantedLabel;
  public static String firstPageMessage;
  public static String lastPageMessage;
  public static String issuedLabel;
  public static String receivedLabel;
  public static String claimRewardLabel;
  public static String emptyListLabel;
  public static String cardTopUpAchievementLabel;
  public static String topUpBonusLabel;
  public static String topUpAccumulatedLabel;
  public static String itemNameLabel;
  public static String startPriceLabel;
  public static String buyoutPriceLabel;
  public static String timeRemainingLabel;
  public static String itemNameShortLabel;
  public static String startPriceShortLabel;
  public static String buyoutShortLabel;
  public static String timeShortLabel;
  public static String notOpenedLabel;
  public static String bossBreakMessage;
  public static String playerChallengeMessage;
  public static String characterWord;
  public static String brandCollectionLabel;
  public static String bettingLabel;
  public static String allInLabel;
  public static String taiLabel;
  public static String xiuLabel;
  public static String bettedLabel;
  public static String doorLabel;
  /**
   * enterBetPrompt and betRangeMessage both spell out the allowed bet amounts in their own
   * wording. If the limits change, both strings must be edited together to stay consistent.
   */
  public static String enterBetPrompt;
  public static String betRangeMessage;
  public static String bettingHistoryLabel;
  public static String cakeEatingLabel;
  public static String contributionLabel;
  public static String rubyConsumeLabel;
  public static String pointWord;
  public static String brandHuntLabel;
  public static String fashionUpgradeLabel;
  public static String accumulateCollectLabel;
  public static String titleLabel;
  public static String supportRoleLabel;
  public static String disciplePrompt;
  public static String skillLevelLabel;
  public static String personalPointsLabel;
  public static String playerWord;
  public static String battleSuffix;
  public static String wantToBeSupportMessage;
  public static String pointsLabel;
  public static String lowerSupportLabel;
  public static String supportStudyLabel;
  public static String collectionSetLabel;
  public static String petLabel;
  /**
   * The fields from here to the end are tables read by position. Their lengths and index layouts
   * are set in initTexts, so an index taken from elsewhere must stay within each table's own
   * length.
   */
  public static String[] elementNames;
  public static String[] keyBindingNames;
  public static String[] statNames;
  /**
   * Index 0 holds the "all" entry, and indices 1 to 5 are the five roles. skillDescriptions
   * follows the same order, with an empty string at index 0.
   */
  public static String[] roleNames;
  public static String[] statAbbreviations;
  public static String[] targetTypeNames;
  /**
   * Has three entries, one for each row of pickupOptionLabels, so pickupFilterNames[i] heads the
   * options in pickupOptionLabels[i].
   */
  public static String[] pickupFilterNames;
  public static String[] targetScopeNames;
  public static String[] statusEffectNames;
  public static String[] skillDescriptions;
  public static String[] enhanceItemNames;
  public static String[] crewInfoLabels;
  public static String[] menuItemNames;
  public static String[] tutorialHints;
  public static String[] potionUsageOptions;
  public static String[] autoSkillOptions;
  public static String[] autoAttackOptions;
  public static String[] resourceFolderNames;
  public static String[] serialLabels;
  public static String[] registrationFieldLabels;
  public static String[] sampleRegistrationValues;
  public static String[] tradeStateLabels;
  public static String[] equipmentSetNames;
  public static String[] tacticNames;
  public static String[] crewSuggestionMessages;
  public static String[] levelRanges;
  public static String[] bonusDescriptions;
  public static String[] guideHintMessages;
  /**
   * Lines up with blockOptionDescriptions and chatVerbLabels: all three have seven entries, and
   * the same index refers to the same block option.
   */
  public static String[] blockOptionLabels;
  public static String[] blockOptionDescriptions;
  public static String[] chatVerbLabels;
  /**
   * A jagged table whose rows have four, four and two entries. Code must take each row's own
   * length rather than assume four columns.
   */
  public static String[][] pickupOptionLabels;
  
  
  static {
    // Runs once, when the class is first initialized. The order is fixed: Static.regClass(17) runs
    // before cinitclone, and both complete before any static method of this class returns to its
    // first caller.
    Static.regClass(17);
    cinitclone();
  }
  
  /**
   * Nulls the ten tables that initTexts builds last, and leaves the scalar texts and the other
   * tables untouched. During class load these arrays are already null, so that call has no visible
   * effect. A later call drops these tables, and indexing one of them throws NullPointerException
   * until initTexts runs again.
   */
  public static void clearTextArrays() {
    // Only the static reference is cleared. A caller that already holds this array keeps a usable
    // copy of the reference until it lets go.
    registrationFieldLabels = null;
    sampleRegistrationValues = null;
    tradeStateLabels = null;
    equipmentSetNames = null;
    tacticNames = null;
    crewSuggestionMessages = null;
    levelRanges = null;
    bonusDescriptions = null;
    guideHintMessages = null;
    // blockOptionLabels is nulled here, but its parallel tables blockOptionDescriptions and
    // chatVerbLabels are not. Code that reads all three by one index needs initTexts to have run
    // after the most recent call to this method.
    blockOptionLabels = null;
  }
  
  /**
   * Is public as well as called from the static block, so it can run more than once. Each call
   * repeats IntegerRegistry.register(56) first and then clearTextArrays.
   */
  public static void cinitclone() {
    IntegerRegistry.register(56);
    // Runs after the registration call. Calling cinitclone after initTexts therefore leaves the
    // scalar texts in place but empties ten of the tables.
    clearTextArrays();
  }
  
  /**
   * Fills the text fields with fixed Vietnamese literals and builds new arrays on every call.
   * Running it again after clears or clearTextArrays restores the tables, while arrays handed out
   * earlier stay as separate objects. No assignment reads another field, so statement order does
   * not matter. Any field not assigned below keeps whatever value it had.
   */
  public static void initTexts() {
    // Assignments follow no particular order relative to the declarations. Each one stands alone,
    // so moving a line changes nothing.
    petLabel = "Pet";
    collectionSetLabel = "Bộ Sưu Tập Thú Cưng";
    supportStudyLabel = "Rời Sư đồ";
    lowerSupportLabel = "rời Sư đồ";
    pointsLabel = "Điểm sư đồ";
    wantToBeSupportMessage = " muốn bái bạn làm sư phụ.";
    battleSuffix = "Bái sư";
    playerWord = "Người Chơi";
    titleLabel = "Chức danh: ";
    supportRoleLabel = "Sư phụ";
    disciplePrompt = "Đệ tử";
    skillLevelLabel = "Cấp độ sư đồ: ";
    personalPointsLabel = "Điểm sư đồ cá nhân: ";
    accumulateCollectLabel = "Tích Luỹ Cộng Dồn";
    fashionUpgradeLabel = "Nâng Cấp Thời Trang";
    brandHuntLabel = "HUY HIỆU HÀNH TRÌNH";
    // Lower-case and without spaces, so it is joined into running text. For example, 10 + " " +
    // pointWord gives "10 điểm".
    pointWord = "điểm";
    rubyConsumeLabel = "Tích tiêu Ruby";
    contributionLabel = "Cống hiến";
    cakeEatingLabel = "Vớt bánh";
    bettingHistoryLabel = "Lịch Sử Đặt Cược";
    bettingLabel = "Đặt cược";
    allInLabel = "Tất tay";
    taiLabel = "Tài";
    xiuLabel = "Xỉu";
    bettedLabel = "Đã cược:";
    doorLabel = "Cửa:";
    // The prompt states the bet range as text only. betRangeMessage repeats the rule with
    // examples, stating that 25000 is a multiple of 1000 below the cap while 1500 is not.
    enterBetPrompt = "Nhập số tiền (1000 - 500.000)";
    betRangeMessage = "Vui lòng nhập số tiền chia hết cho 1000 và nhỏ hơn 500.000. Ví dụ 1000, 5000, 25000, ...";
    notOpenedLabel = "Chưa mở";
    itemNameLabel = "Tên vật phẩm";
    // The auction columns come in two forms. itemNameLabel, startPriceLabel, buyoutPriceLabel and
    // timeRemainingLabel are full headings, and the four fields ending in ShortLabel are their
    // abbreviations, such as "Tên VP" for "Tên vật phẩm", for narrow layouts.
    startPriceLabel = "Đấu giá";
    buyoutPriceLabel = "Giá chót";
    timeRemainingLabel = "Thời gian còn";
    itemNameShortLabel = "Tên VP";
    startPriceShortLabel = "Đ.Giá";
    buyoutShortLabel = "G.Chót";
    timeShortLabel = "T.Gian";
    brandCollectionLabel = "Kho Huy Hiệu";
    // Starts in lower case and has no spaces at either end, so it works as a fragment between a
    // name and a value. The caller must add the spacing.
    bossBreakMessage = "gây ra bộc phá tăng sức mạnh trái ác quỷ lên";
    playerChallengeMessage = "chiêu thức người chơi";
    characterWord = "nhân vật";
    cardTopUpAchievementLabel = "Thành Tích Nạp Thẻ";
    topUpAccumulatedLabel = "Tích luỹ nạp";
    topUpBonusLabel = "Phần Thưởng Nạp";
    byLabel = "Bởi";
    wantedListLabel = "Danh Sách Lệnh Truy Nã";
    issuedWantedLabel = "Lệnh Truy Nã Đã Phát";
    firstPageMessage = "Bạn đang ở trang đầu tiên";
    lastPageMessage = "Bạn đang ở trang cuối cùng";
    issuedLabel = "Đã Phát";
    receivedLabel = "Đã Nhận";
    claimRewardLabel = "Nhận thưởng";
    emptyListLabel = "Danh sách trống";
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
    reviveChoiceQuestion = "Bạn muốn hồi phục bằng cách?";
    returnToVillageQuestion = "Bạn muốn về làng để hồi phục?";
    // Contains a newline, so the label renders on two lines. loginAccountLabel does the same, and
    // code that measures text width must handle the break.
    receiveExpLabel = "Nhận\nKinh nghiệm";
    createLabel = "Tạo";
    selectLabel = "Chọn";
    downloadLabel = "Tải";
    menuLabel = "Menu";
    inventoryLabel = "Hành Trang";
    useLabel = "Sử dụng";
    equipBannerLabel = "Đeo cờ chiến";
    slaughterLabel = "Đồ sát";
    infoLabel = "Thông tin";
    removeBannerLabel = "Tháo cờ";
    disableSlaughterLabel = "Tắt đồ sát";
    hotkeyLabel = "Phím tắt";
    keyPrefix = "Phím ";
    addPointsLabel = "Cộng điểm";
    infoTitle = "Thông Tin";
    priceLabel = "Giá:";
    enterPointsPrompt = "Nhập số điểm muốn cộng.";
    addPointsTitle = "Cộng Điểm";
    potentialPointsLabel = "Điểm tiềm năng";
    skillsLabel = "Kỹ Năng";
    addOnePointPrompt = "Bạn muốn cộng 1 điểm vào đây.";
    skillMaxLevelMessage = "Chiêu thức đã đạt cấp tối đa.";
    buyLabel = "Mua";
    buyQuantityPrompt = "Bạn muốn mua với số lượng bao nhiêu?";
    pleaseWaitMessage = "Vui lòng chờ.";
    sellLabel = "Bán";
    discardLabel = "Vứt bỏ";
    // String.format(sellConfirmPrompt, "X", "500", beriLabel) gives "Bạn muốn bán   X Giá:", then
    // a newline, then " 500 Beri?". The three spaces after "bán" and the line break are part of
    // the literal.
    sellConfirmPrompt = "Bạn muốn bán   %s Giá:\n %s %s?";
    // String.format(discardConfirmPrompt, "3", itemWord) gives "Bạn muốn vứt bỏ 3 vật phẩm?". The
    // first slot is the count and the second the noun.
    discardConfirmPrompt = "Bạn muốn vứt bỏ %s %s?";
    questLabel = "Nhiệm vụ";
    mainSuffix = " (chính)";
    subSuffix = " (phụ)";
    equipmentLabel = "Trang Bị";
    receiveLabel = "Nhận";
    returnLabel = "Trả";
    communicateLabel = "Giao tiếp";
    gatherLabel = "Thu thập";
    killLabel = "Hạ gục";
    cancelLabel = "Hủy";
    displayLabel = "Hiển thị";
    partyInfoLabel = "Thông tin nhóm";
    questItemsLabel = "Vật phẩm nhiệm vụ";
    partyLabel = "Nhóm";
    inviteToPartyPrompt = " mời bạn vào nhóm?";
    acceptLabel = "Chấp nhận";
    inviteToPartyLabel = "Mời vào nhóm";
    leaveLabel = "Rời";
    kickFromPartyLabel = "Kick khỏi nhóm";
    addFriendLabel = "Kết bạn";
    functionsLabel = "Chức Năng";
    chatTalkLabel = "Trò chuyện";
    guildLabel = "Bang hội";
    guildMasterLabel = "Bang chủ";
    incomingMessagesLabel = "Tin đến";
    notificationLabel = "Thông báo";
    thisItemLabel = "mục này";
    changeLabel = "Thay đổi";
    noSimilarItemMessage = "Không có trang bị tương tự trong hành trang.";
    registerLabel = "Đăng ký";
    nameAndPasswordEmptyMessage = "Tên và mật khẩu không được để trống.";
    nameEmptyMessage = "Tên nhân vật không thể để trống.";
    doneLabel = "Xong";
    settingsLabel = "Cài đặt";
    priorityLabel = "Ưu tiên";
    damageLabel = "Sát thương";
    mpCostLabel = "Hao tổn MP";
    targetCountLabel = "Số mục tiêu";
    splashRangeLabel = "Phạm vi lan";
    cooldownLabel = "Hồi chiêu";
    skillLabel = "Chiêu thức";
    selfRecoverLabel = "tự hồi phục";
    autoAttackLabel = "Tự động đánh";
    onPrefix = "Bật ";
    offPrefix = "Tắt ";
    // Has no leading space, unlike inviteToPartyPrompt. A name must be followed by a space before
    // it: name + " " + addFriendPrompt.
    addFriendPrompt = "muốn thêm bạn vào danh sách bạn bè.";
    emptyListMessage = "Không có ai trong danh sách.";
    friendListLabel = "Danh sách bạn bè";
    blacklistLabel = "Danh sách đen";
    updateLabel = "Cập nhật";
    nextPageLabel = "Trang sau";
    previousPageLabel = "Trang trước";
    removeFriendLabel = "Xóa bạn";
    eventLabel = "Sự kiện";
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
    autoPickupLabel = "tự nhặt đồ";
    completionLevelLabel = "Mức độ hoàn thành";
    completedLabel = "Đã hoàn thành";
    rewardColon = "Phần thưởng:";
    // Ends with ": " so a quest name can follow directly, as in turnInQuestLabel + title.
    turnInQuestLabel = "Trả nhiệm vụ: ";
    duelInviteLabel = "Lời mời thách đấu";
    duelLabel = "Thách đấu";
    // Two %s slots: first a player name, then the stake amount. Both must be passed, in that
    // order.
    duelInviteMessage = "%s muốn mời bạn vào 1 trận đấu 1vs1. Mức cược %s.";
    effectLabel = "Tác dụng";
    learnLabel = "Học";
    causeWord = "gây";
    inWord = "trong";
    connectionFailedMessage = "Không thể kết nối với máy chủ. Vui lòng kiểm tra lại mạng di động và kết nối lại.";
    getDataFailedMessage = "Lấy dữ liệu thất bại vui lòng thử lại.";
    zoneLabel = "Khu";
    beriLabel = "Beri";
    rubyLabel = "Ruby";
    extolLabel = "Extol";
    emailOrPhoneLabel = "Email hoặc số điện thoại";
    passwordFieldLabel = "Mật khẩu";
    characterNameLabel = "Tên nhân vật";
    receivedColon = "Nhận được:";
    repeatSuffix = " (lặp)";
    newQuestLabel = "Nhiệm vụ mới";
    // A single %s slot for the name of the character to visit. String.format with one argument
    // fills it.
    goMeetNpcQuestMessage = "Hãy đến gặp %s để nhận nhiệm vụ mới.";
    questInfoLabel = "Thông tin nhiệm vụ";
    teleportLabel = "Dịch chuyển";
    // Ends with a space so the item description follows directly. Compare sellConfirmPrompt, which
    // is a full pattern and not a prefix.
    sellPrefix = "Bạn muốn bán ";
    whiteLabel = "Trắng";
    noWhiteItemsMessage = "Bạn không có vật phẩm màu trắng nào trong hành trang.";
    whiteGreenLabel = "Trắng-Xanh";
    noWhiteGreenItemsMessage = "Bạn không có vật phẩm màu trắng và xanh lá nào trong hành trang.";
    sellMultipleLabel = "Bán nhiều";
    itemWord = "vật phẩm";
    exitGameMessage = "Bạn muốn thoát game? Nhân vật của bạn sẽ vẫn tiếp tục luyện tập.";
    exitConfirmMessage = "Bạn muốn thoát khỏi trò chơi?";
    deleteCharModeMessage = "Bạn có muốn chuyển sang chế độ xóa nhân vật?";
    dayUnit = "ngày";
    hourUnit = "giờ";
    minuteUnit = "phút";
    // deleteForeverMessage and lockedMessage both end in the word "sau" with no trailing space. A
    // duration built from dayUnit, hourUnit and minuteUnit is appended after a space the caller
    // adds.
    deleteForeverMessage = "nhân vật sẽ bị xóa vĩnh viễn sau";
    lockedMessage = "nhân vật đang bị khóa, được mở sau";
    deleteCharacterLabel = "Xóa nhân vật";
    innateSkillLabel = "Chiêu nội tại";
    loadingPrefix = "Đang nạp ";
    loadingDataMessage = "Đang nạp dữ liệu.";
    logoutLabel = "Đăng xuất";
    supportNpcLine = "tôi là người hỗ trợ";
    positionPrefix = "Vị trí ";
    freeLabel = "Tự do";
    screenLabel = "Màn hình";
    enterGameLabel = "Vào game";
    chooseSupportLabel = "Chọn hỗ trợ";
    potentialLabel = "Tiềm Năng";
    noPotentialPointsMessage = "Bạn không còn điểm tiềm năng?";
    loggingInMessage = "Đang đăng nhập. Vui lòng chờ.";
    worldChannelLabel = "Kênh thế giới";
    enterContentLabel = "Nhập nội dung";
    upgradeLabel = "Nâng cấp";
    materialWord = "nguyên liệu";
    withdrawLabel = "Lấy ra";
    depositLabel = "Bỏ vào";
    enhanceLabel = "Cường Hóa";
    splitItemLabel = "Tách vật phẩm";
    destroyLabel = "Phá hủy";
    combineMaterialLabel = "Ghép Nguyên Liệu";
    combineLabel = "Ghép";
    combineAmountPrompt = "Nhập số lượng bạn muốn ghép.";
    switchToVirtualKeysLabel = "Chuyển sang dùng phím ảo";
    switchToTouchLabel = "Chuyển sang dùng chạm";
    disableSlaughterStateLabel = "Tắt trạng thái đồ sát";
    slaughterStateEnabledLabel = "Trạng thái Đồ Sát đã bật";
    tradeLabel = "Giao Dịch";
    lockLabel = "Khóa";
    enterMoneyLabel = "Nhập Tiền";
    confirmLabel = "Xác Nhận";
    transferAmountPrompt = "Nhập số tiền bạn muốn chuyển";
    tradeInviteLabel = "Lời mời giao dịch";
    // Has no leading space, so a sender name needs one after it: name + " " + tradeInviteMessage.
    tradeInviteMessage = "muốn mời bạn thực hiện một giao dịch.";
    tradeAmountPrompt = "Nhập số lượng bạn muốn giao dịch.";
    delivererNpcLine = "tôi là người chuyển hàng";
    transportLabel = "Vận Chuyển";
    exchangeGoodsLabel = "Đổi Hàng";
    selfInfoLabel = "Thông tin bản thân";
    xpLabel = "Xp: ";
    chooseFriendMessage = "Hãy chọn cho tôi một người bạn nào";
    helpOfferMessage = "Tôi sẽ hỗ trợ cho bạn,lên đường thôi";
    allLabel = "Tất cả";
    chestLabel = "Rương đồ";
    autoStoreLabel = "Tự động cất";
    autoStoreMessage = "Bạn muốn tất cả nguyên liệu và đá khảm tự động được bỏ vào rương mỗi khi về làng?";
    cannotChangeWhileInjuredMessage = "Không thể thay đổi trạng thái khi đang bị trọng thương";
    quantityLabel = "Số lượng";
    seaOnlySkillMessage = "Kỹ năng này chỉ được sử dụng khi đánh trên biển";
    fullHealthMessage = "Bạn đang đầy máu";
    fullEnergyMessage = "Bạn đang đầy năng lượng";
    lowConfigLabel = "cấu hình thấp";
    awakenSkillMessage = "Thực hiện đúng dãy kỹ năng để đánh thức nhân vật";
    activeSkillLabel = "Chiêu chủ động";
    seaSkillLabel = "Chiêu trên biển";
    professionSkillLabel = "Chiêu nghề nghiệp";
    supportSkillLabel = "Chiêu hỗ trợ";
    newGameLabel = "Chơi mới";
    loginAccountLabel = "Đăng nhập\ntài khoản";
    registeredSuccessMessage = "Bạn đã đang ký thành công tài khoản.";
    guideLabel = "Hướng Dẫn";
    skipLabel = "Bỏ Qua";
    pirateLabel = "Hải tặc";
    goodGameMessage = "Chúc bạn chơi game vui vẻ";
    meetGapLearnMessage = "Đến gặp Gap để học";
    ownedLabel = "Đã sở hữu";
    cancelCharLabel = "Hủy Nv";
    equippedLabel = "Đã trang bị";
    newSkillLabel = "Chiêu thức mới";
    itemUnitLabel = "món";
    // Ends with a trailing space so a stat name can follow. For example, adding statNames[0] gives
    // "...điểm tiềm năng vào Sức Mạnh".
    addPotentialPrompt = "Bạn muốn cộng bao nhiêu điểm tiềm năng vào ";
    expandLabel = "Mở rộng";
    takeAllMaterialsLabel = "Lấy hết nguyên liệu";
    // takeOutCountPrompt and putInCountPrompt both end with a space for an item name, after which
    // the caller can add the question mark.
    takeOutCountPrompt = "Bạn muốn lấy ra bao nhiêu ";
    enterQuantityMessage = "Nhập số lượng.";
    putInCountPrompt = "Bạn muốn cất vào bao nhieu ";
    searchLabel = "Tìm kiếm";
    readyLabel = "Sẵn sàng";
    cancelSearchLabel = "Hủy tìm";
    pvpWelcomeMessage = "Chào mừng bạn tham gia vào đấu trường PvP.";
    searchingOpponentMessage = "Đang tìm kiếm đối thủ";
    // Ends with ": " so the remaining seconds follow directly. opponentReadyMessage ends with ":"
    // and no space, so the same number needs a space there. Both contain a newline.
    readyCountdownMessage = "Bạn có 30s để sẵn sàng.\nThời gian còn lại là: ";
    cancelledSearchMessage = "Bạn vừa hủy quá trình tìm kiếm đối thủ.";
    pvpPointsLabel = "Điểm PvP: ";
    winLossLabel = "Thắng/thua: ";
    waitOpponentReadyMessage = "Hãy chờ đối thủ sẵn sàng.";
    opponentReadyMessage = "Đối thủ đã sẵn sàng.\nThời gian còn lại là:";
    enteringMatchMessage = "Đang vào trận đấu.";
    noItemToUpgradeMessage = "Bạn chưa bỏ vật phẩm muốn nâng cấp vào.";
    wantToBuyPrefix = "Bạn muốn mua ";
    attackColon = "Đánh: ";
    supportColon = "Hỗ trợ: ";
    noSupportSkillMessage = "Chưa học chiêu hỗ trợ";
    partyInnateLabel = "Điểm nội tại nhóm";
    levelUpSuffix = " Lên cấp";
    supportLabel = "Hỗ trợ";
    homeLabel = "Trang chủ";
    forumLabel = "Diễn đàn";
    changePasswordLabel = "Đổi mật khẩu";
    forgotPasswordLabel = "Quên mật khẩu";
    wantsToJoinPartyMessage = " muốn vào party của bạn.";
    joinPartyLabel = "Vào nhóm";
    adminTestLabel = "Admin Test";
    socketLabel = "Khảm";
    holePunchLabel = "Đục lỗ";
    noItemPutInMessage = "Bạn chưa bỏ vật phẩm vào.";
    noGemMessage = "Bạn chưa bỏ đá muốn khảm vào.";
    socketItemLabel = "Khảm vật phẩm";
    holePunchItemLabel = "Đục lỗ vật phẩm";
    splitGemLabel = "Tách đá";
    takeGemLabel = "Lấy đá khảm";
    combineGemLabel = "Ghép đá khảm";
    openNextLabel = "Mở tiếp";
    combineGemShortLabel = "Ghép đá";
    continuePlayLabel = "Chơi tiếp";
    topUpCardLabel = "Nạp Thẻ";
    sendingCardInfoMessage = "Đang gởi thông tin nạp thẻ.Vui lòng chờ.";
    exitToLoginMessage = "Bạn muốn thoát game và trở về màn hình đăng nhập?";
    lockedLabel = "Đã khóa";
    noCombineAmountMessage = "Bạn chưa nhập số lượng muốn ghép.";
    combineContinueLabel = "Ghép tiếp";
    soundLabel = "Âm thanh";
    bgmLabel = "Nhạc nền";
    effectsLabel = "Hiệu ứng";
    unequipLabel = "Tháo ra";
    listLabel = "Danh Sách";
    selfReviveItemLabel = "Tự dùng hồi sinh";
    autoReviveOnMessage = "Tự động hồi sinh đang bật";
    reviveItemOnDeathMessage = "Sử dụng vật phẩm hồi sinh khi chết.";
    redLineFailedMessage = "Vượt RedLine thất bại";
    redLinePassedMessage = "Đã vượt qua được RedLine";
    bossActiveSkillLabel = "Chiêu ác quỷ chủ động";
    bossInnateSkillLabel = "Chiêu ác quỷ nội tại";
    bossSupportSkillLabel = "Chiêu ác quỷ hổ trợ";
    startLabel = "Bắt đầu";
    chooseBannerLabel = "Chọn cờ";
    clearCacheLabel = "Xóa bộ nhớ";
    clearCacheMessage = "Bộ nhớ tạm sẽ được xóa. Vui lòng khởi động lại game.";
    connectFailTapMessage = "Không thể kết nối. Chạm lên màn hình để thử lại.";
    crewLabel = "Băng";
    brothersLabel = "Anh em";
    minutesAgoLabel = " phút trước";
    hoursLabel = " giờ";
    captainLabel = "Thuyền trưởng";
    firstMateLabel = "Thuyền phó";
    navigatorLabel = "Hoa tiêu";
    sailorLabel = "Thuyền viên";
    giftLabel = "Tặng quà";
    questTitleLabel = "Nhiệm vụ";
    levelTitleLabel = "Cấp độ";
    expelLabel = "Trục xuất";
    giveGiftLabel = "Tặng quà";
    promoteLabel = "Phong chức";
    // Used as a generic "Bạn muốn " opener. Whatever follows must start with a word, since this
    // string already supplies the separating space.
    wantToPrefix = "Bạn muốn ";
    leaveCrewSuffix = "rời khỏi băng?";
    leaveCrewLabel = "Rời băng";
    statsLabel = "Chỉ Số";
    crewAnnouncementPrompt = "Nhập vào câu thông báo băng mới.";
    guildAnnouncementLabel = "Thông Báo Bang";
    rejectLabel = "Từ chối";
    requestJoinCrewSuffix = " muốn xin gia nhập Băng hải tặc của bạn?";
    contributeLabel = "Đóng góp";
    chooseLabelPrefix = "Bạn muốn chọn ";
    setBannerSuffix = " làm cờ hiệu cho Băng của mình?";
    inviteToCrewLabel = "Mời vào Băng";
    requestJoinCrewLabel = "Xin vào Băng";
    crewInviteLabel = "Lời mời vào Băng";
    crewInviteMessage = " muốn mời bạn vào Băng.";
    transformLabel = "Chuyển hóa";
    transferEnhanceLabel = "Chuyển Cường Hóa";
    ratioLabel = "Tỉ lệ: ";
    // Ends with "là " so the fee amount follows directly, and a currency label can be appended
    // after the amount.
    transferEnhanceMessage = "Bạn muốn thực hiện chuyển số cường hóa 2 món đồ với mức phí là ";
    needAutoAttackMessage = "Bạn cần cài đặt tự động đánh trước";
    crewSuffix = " (băng)";
    upgradeTitleLabel = "Nâng cấp";
    daysAgoLabel = "ngày trước";
    // Carries its own count, unlike daysAgoLabel. It is shown as is, with no number in front.
    weekAgoLabel = "1 tuần trước";
    youLabel = "Bạn";
    crewStorageLabel = "Kho băng";
    rebirthLabel = "Trùng sinh";
    rebirthColon = "Trùng sinh: ";
    noticeLabel = "Thông báo";
    hahaLabel = "Ha ha";
    // This message and overPlayTimeMessage both state 180 minutes as literal text. Changing the
    // limit means editing both strings.
    underageLimitMessage = "Dưới 18 tuổi chỉ có thể chơi 180 phút 1 ngày.";
    claimGiftLabel = "Nhận quà";
    claimedLabel = "Đã nhận";
    finalAchievementLabel = "Thành tích cuối";
    notSoldLabel = "Chưa bán";
    showNameLabel = "hiển thị tên";
    noDataMessage = "Chưa có dữ liệu";
    pagePrefix = "Trang ";
    peopleInLobbyMessage = " người ở phòng chờ.";
    showHatLabel = "hiển thị nón";
    fashionWeaponLabel = "vũ khí thời trang";
    pageLabel = "Trang";
    retrieveLabel = "Nhận về";
    stopSellLabel = "Dừng bán";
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
    demonLevelColon = "Cấp ác quỷ: ";
    decorationLabel = "Trang trí";
    exchangeGiftLabel = "Đổi quà";
    checkLabel = "Kiểm tra";
    giftItemLabel = "Quà tặng";
    overPlayTimeMessage = "Chơi quá 180 phút mỗi ngày sẽ hại cho sức khỏe.";
    passedWaterfallLabel = "Đã vượt qua thác lên trời";
    failedWaterfallLabel = "Vượt thác thất bại";
    searchWhenReadyLabel = "Nhấn tìm kiếm khi đã sẵn sàng";
    searchingForYouMessage = "Đang tìm kiếm đối thủ cho bạn";
    enteringMatchLabel = "Đang vào trận đấu";
    openLabel = "Mở";
    questBoardLabel = "Nhiệm Vụ";
    wantedLabel = "WANTED";
    noMonsterNearbyMessage = "Không có quái vật sự kiện nào ở gần bạn và chỉ nó thể ném cầu khi gán vào thanh kỹ năng.";
    // Ends with a space so the required level number follows directly.
    skillLevelNotEnoughMessage = "1 Cấp độ của cậu hiện tại không đủ. Hãy quay lại đây khi đạt cấp độ ";
    backgroundLabel = "cảnh nền";
    quickChatLabel = "Chat nhanh";
    serverLabel = "Sv";
    swapItemLabel = "Đổi đồ";
    noEquipmentForFunctionMessage = "Bạn chưa xét bộ trang bị nào cho chức năng này cả.";
    // changeCompletedMessage and setupCompletedMessage start with a space so they follow a count
    // or name directly, as in 3 + changeCompletedMessage.
    changeCompletedMessage = " thay đổi hoàn tất.";
    setupCompletedMessage = " thiết lập hoàn tất.";
    quickReviewLabel = "Xét nhanh";
    materialsLabel = "Nguyên liệu";
    gemsLabel = "Đá khảm";
    bothLabel = "Cả hai";
    takeAllGemsLabel = "Lấy hết đá khảm";
    putAllMaterialsLabel = "Cất hết nguyên liệu";
    putAllGemsLabel = "Cất hết đá khảm";
    systemLabel = "Hệ thống";
    // Ends with ": " so a clock time can be appended right after it.
    disconnectedAutoLoginMessage = "Bạn đã mất kết nối với máy chủ và hệ thống đã tự đăng nhập lại lúc: ";
    activityLabel = "Hoạt động: ";
    proficiencyLabel = "Thông Thạo";
    fanpageLabel = "Fanpage";
    perfectLabel = "Hoàn mỹ";
    perfectTitleLabel = "Hoàn Mỹ";
    noHeartStoneMessage = "Bạn chưa bỏ hải thạch vào.";
    craftColon = "Chế tác: ";
    triggerLabel = "Kích";
    hiddenTriggerLabel = "Kích Dòng Ẩn";
    treasureLabel = "Kho Báu";
    gruuLabel = "Gruuừ..ừ ..ừ ...";
    gauLabel = "Gâu gâu gâu";
    smashLabel = "Đập";
    addCraftLabel = "Cộng Chế Tác";
    subtractCraftColon = "Trừ chế tác: ";
    friendlyLabel = "Giao hữu";
    superRankLabel = "Siêu hạng";
    // Two %s slots: the challenger's name first, then the ruby fee. crewDuelMessage has its fee
    // written into the text and no slots, so it is not a format pattern.
    duelRubyMessage = "%s thách đấu bạn vào 1 trận đấu 1vs1. Phí %s ruby cho thông báo người thua chịu.";
    superGemLabel = "Đá Siêu Cấp";
    superGemLowerLabel = "Đá siêu cấp";
    materialGemLabel = "Đá nguyên liệu";
    duelTitleLabel = "Thách đấu";
    crewDuelLabel = "Thách đấu Băng";
    duelListLabel = "Danh sách đấu";
    sortLabel = "Sắp xếp";
    slotPositionPrefix = "Vị trí ";
    needSuperGemMessage = "Cần có đủ đá muốn đập siêu cấp và đá nguyên liệu để thực hiện thao tác này.";
    // Starts with a space so it follows a crew or player name directly. Its fee of 10 is fixed
    // text, not a placeholder.
    crewDuelMessage = " muốn thách đấu với băng của bạn. Phí 10 ruby để thông báo đội thua trả.";
    craftItemLabel = "Ghép đồ";
    combineEquipmentLabel = "Ghép trang bị";
    showSupportLabel = "hiển thị bổ trợ";
    bunnyEarsLabel = "tai thỏ";
    functionInProgressMessage = "Chức năng đang xây dựng";
    levelDropColon = "Rớt cấp: ";
    superEnhanceLabel = "Siêu Cường Hóa";
    dialEnhanceLabel = "Cường Hóa DIAL";
    enhancePlusLabel = "Cường hóa +";
    chooseConfigMessage = "Vui lòng lựa chọn cấu hình phù hợp?";
    configSuggestionMessage = "(Đề xuất Rất thấp cho Iphone 4 về trước. Thấp cho Iphone 6 về trước.)";
    lowLabel = "Thấp";
    veryLowLabel = "Rất thấp";
    highLabel = "Cao";
    statsHeader = "--- Chỉ số ";
    infoHeader = "--- Thông tin ---";
    gemHeader = "--- Đá Khảm ---";
    fullSetHeader = "--- Đủ bộ ---";
    materialsTitleLabel = "Nguyên Liệu";
    itemsTitleLabel = "Vật Phẩm";
    sellBeryLabel = "Bán Bery";
    sellBeriPrompt = "Bạn muốn bán bao nhiêu triệu beri?";
    addPrefix = "Cộng ";
    compareFeatureMessage = "Chức năng mới giúp bạn so sánh chỉ số món đồ này với trang bị đang mặc nếu cùng cấp cường hóa.";
    clearMemoryLabel = "Xóa ghi nhớ";
    sellMaterialsMessage = "Với nguyên liệu và vật phẩm hãy nhận về túi đồ rồi bán lên từ đó.";
    blockInviteLabel = "Chặn lời mời";
    blockingMessage = "Bạn đang bật chặn tin nhắn từ người lạ.";
    // Two %s slots in order. String.format(chooseTakeMessage, "A", "B") gives "Bạn muốn chọn lấy A
    // từ B?".
    chooseTakeMessage = "Bạn muốn chọn lấy %s từ %s?";
    noBoxItemMessage = "Bạn chưa chọn món nào cả từ hộp quà.";
    // Padded with a space on both sides, so it sits between two values, as in name + rankLabel +
    // 2.
    rankLabel = " Bậc ";
    superBossLabel = "Siêu trùm";
    // Contains bare percent signs and newlines, so it must be shown as plain text. Passing it to
    // String.format as a pattern would make format read "% m" as a conversion and throw. The same
    // applies to bonusDescriptions and enhanceItemNames.
    buffStatsMessage = "Tăng 1 trong 3 chỉ số\n +5% máu\n +3% né đòn\n +20 máu hồi\n(chat 'super' để thay đổi tóc)";
    giftRubyLabel = "Tặng Ruby";
    giftChestLabel = "Rương quà";
    unlockLabel = "Mổ";
    standardLabel = " Chuẩn";
    // Eleven entries. Indices 0 to 3 are state names such as slaughter and arena, and indices 4 to
    // 10 are seven colour names, so index 4 is red and index 10 is pink.
    elementNames = new String[] { "Đồ sát", "Sát nhân", "Đấu trường", "Chiến đấu", "Đỏ", "Lục" , "Lam", "Vàng", "Tím", "Cam", "Hồng" };
    // Six one-letter key names in order, Q through Y. They are meant to be appended to keyPrefix.
    keyBindingNames = new String[] { "Q", "W", "E", "R", "T", "Y" };
    statNames = new String[] { "Sức Mạnh", "Phòng thủ", "Thể Lực", "Tinh Thần", "Nhanh Nhẹn" };
    // Six entries, with index 0 meaning all roles. Role index 2 gives "Kiếm khách", and
    // skillDescriptions[2] begins with the same role name.
    roleNames = new String[] { "Tất cả", "Võ sĩ", "Kiếm khách", "Đầu bếp", "Hoa tiêu", "Xạ thủ" };
    String[][] characterVariants = new String[][] { new String[0], { "Luffy 1", "Luffy 2" }, { "Zoro 1", "Zoro 2" }, { "Sanji 1", "Sanji 2" }, { "Nami 1", "Nami 2" }, { "Ussop 1", "Usoop 2" } };
    String[] styleNames = new String[] { "Kiểu 1", "Kiểu 2" };
    // Six abbreviations, which is more than the five entries of statNames. The two tables do not
    // line up index by index.
    statAbbreviations = new String[] { "Att", "Magic", "Def", "Cri", "Cri.D", "Eva" };
    targetTypeNames = new String[] { "Không xác định", "Tấn công", "Hỗ trợ", "Nội tại", "Tấn công trên biển", "Lỗi type=4" };
    // Four scopes, starting with index 0 for all targets and index 1 for self. Indices 4 and above
    // are outside the array.
    targetScopeNames = new String[] { "tất cả", "Bản thân", "mình + bạn", "đối thủ" };
    pickupFilterNames = new String[] { "Vật phẩm", "Dược Phẩm", "Vàng" };
    // Eleven entries, with index 0 being the no-effect text. A real effect code therefore maps to
    // an index from 1 to 10.
    statusEffectNames = new String[] { "Không có gì", "Choáng", "Chảy máu", "Giảm công", "Giảm thủ", "Hoa mắt", "Điện giật", "Lửa cháy", "Trói chân", "Hút năng lượng", "Trúng độc" };
    // Six entries in roleNames order. Index 0 is empty because roleNames[0] is the "all" entry,
    // which has no description.
    skillDescriptions = new String[] {
        "", 
        "Võ Sĩ chỉ dành cho những người có thể lực và sức mạnh từ đôi tay là vô hạn.", 
        "Kiếm Khách không đơn giản là người biết dùng kiếm mà còn phải hiểu về nó.", 
        "Đầu Bếp trên thuyền hải tặc có gì đặt biệt à... cứ nhìn vũ khí của ta thì biết.", 
        "Hoa Tiêu là công việc không chỉ biết mà còn phải điều khiển được thời tiết nữa.", 
        "Xạ Thủ người anh hùng của biển cả chính là ta, khẩu súng này chính là niềm tự hào của ta." };
    // Five entries. Index 2 keeps a trailing space, and indices 2 and 4 contain bare percent
    // signs, so they must not be used as format patterns.
    enhanceItemNames = new String[] { "Nguyên liệu cường hóa", "Đá nguyên liệu thô", "Tăng 50% cường hóa thành công ", "Bảo hiểm cường hóa", "Tăng 100% cường hóa thành công" };
    // Eight entries. The first seven end with ": " and are followed by a value. The last, "Thông
    // Báo", is a heading with no colon.
    crewInfoLabels = new String[] { "Tên băng: ", "Thuyền trưởng: ", "Cờ hiệu: ", "Cấp độ: ", "Th/viên: ", "Hạng: ", "Ruby: ", "Thông Báo" };
    // Sixteen menu entries in fixed order. Code that selects by index depends on this order, so
    // inserting an entry shifts every later index.
    menuItemNames = new String[] { "Danh sách", "Kẻ thù", "Cài đặt", "Chọn cờ", "Đồ sát", "Cảm ứng", "Nhóm", "Chat nhanh", "Thoát", "Loa", "Bang hội", "Nạp thẻ", "Đổi đồ", "Đấu giá", "Sư đồ", "Pet" };
    String[] shipRoleNames = new String[] { "Thuyền Trưởng", "Thuyền Phó", "Hoa Tiêu" };
    // Forty-five hints, many in consecutive pairs where the first uses key-press wording and the
    // second touch wording. Index 4 says press the key and index 5 says tap. Inserting or removing
    // one entry shifts every later pair and mixes the two input modes.
    tutorialHints = new String[] {
        "Chào mừng đến với Hải tặc tí hon.\nMọi ý kiến đóng góp xin đăng tại diễn đàn forum.example", 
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
        "Bản đồ săn Boss đã mở. Hãy đến gặp NPC Yoshaku để thử sức nào." };
    // Row i matches pickupFilterNames[i]. Row 2 for gold has only two options, so a choice index
    // of 2 or 3 valid in rows 0 and 1 would throw ArrayIndexOutOfBoundsException there.
    pickupOptionLabels = new String[][] {
        { "Nhặt tất cả vật phẩm", "Nhặt vật phẩm tím trở lên", "Nhặt vật phẩm cam trở lên", "Không nhặt vật phẩm" }, 
        { "Nhặt tất cả dược phẩm", "Chỉ nhặt dược phẩm máu", "chỉ nhặt dược phẩm năng lượng", "không nhặt dược phẩm" }, 
        { "Nhặt tất cả vàng", "Không nhặt vàng" } };
    // Indices 0 and 1 end with a space so a threshold can follow, as in "Dùng khi máu dưới " +
    // "50%". Indices 2 and 3 are complete phrases.
    potionUsageOptions = new String[] { "Dùng khi máu dưới ", "Dùng khi năng lượng dưới ", "Ưu tiên dùng dược phẩm nhỏ", "Ưu tiên dùng dược phẩm lớn" };
    autoSkillOptions = new String[] { "Tất cả chiêu thức", "Chỉ chiêu cơ bản", "Không tự động" };
    // Indices 1, 3 and 4 end with a space because a skill name is appended. Indices 0 and 2 are
    // complete on their own.
    autoAttackOptions = new String[] { "Đánh tất cả chiêu thức", "Chỉ đánh chiêu ", "Không tự động đánh", "Không dùng chiêu ", "Tự động dùng chiêu " };
    // Sixteen entries read as eight pairs. Each even index is a short folder key and the next odd
    // index its display name, so index 4 "eff" pairs with index 5 "Hiệu ứng". Adding a folder
    // means adding two entries together.
    resourceFolderNames = new String[] { "bg", "Hình nền", "big", "Nhân vật", "eff", "Hiệu ứng", "interface", "Giao diện", "map", "Địa hình", "mfont", "Font chữ", "point", "Giao diện cảm ứng", "hinhkhonglo", "Khổng lồ" };
    // Two labels for the two fields of a card entry, serial first and code second.
    serialLabels = new String[] { "Số Serial", "Mã Thẻ" };
    // Seven field labels that line up with the seven entries of sampleRegistrationValues. Index 1
    // asks for a date in day.month.year form, and its sample is "01.01.1990".
    registrationFieldLabels = new String[] { "Họ và tên", "Năm sinh(ngày.tháng.năm)", "Địa chỉ thường trú", "Chứng minh nhân dân", "Ngày cấp(ngày.tháng.năm)", "Nơi cấp", "Số điện thoại/Email" };
    // Example values indexed the same way as registrationFieldLabels. Both arrays must grow or
    // shrink together.
    sampleRegistrationValues = new String[] { "Nguyễn Văn A", "01.01.1990", "Bình Chánh Tp Hồ Chí Minh", "024024024", "10.10.2010", "Tp Hồ Chí Minh", "0909123456" };
    String[] registrationHints = new String[] { "email/số điện thoại", "từ 6 đến 12 ký tự" };
    // Five states, so a state code outside 0 to 4 has no label.
    tradeStateLabels = new String[] { "Chờ giao dịch", "Đang rao bán", "Đã bán", "Hết hạn", "Đã mua" };
    equipmentSetNames = new String[] { "Bộ trang bị vàng", "Bộ trang bị đỏ" };
    tacticNames = new String[] { "Phòng thủ trụ trên", "Phòng thủ trụ giữa", "Phòng thủ trụ dưới", "Tập trung phòng thủ", "Tấn công trụ trên", "Tấn công trụ chính", "Tấn công trụ dưới", "Tổng tấn công", "Tâp trung ăn bùa" };
    crewSuggestionMessages = new String[] { "Phó bản Nami nào", "Vượt liên ải nào anh em", "Ai săn trùm không", "1 vé Mr3 nha", "Cần vào băng", "Băng tuyển thành viên", "Cho vào nhóm với", "Ai giao dịch không" };
    // Seven entries. The last is a single space, which gives a blank but non-empty cell for the
    // final slot.
    levelRanges = new String[] { "22 -> 30", "20 -> 28", "18 -> 26", "16 -> 24", "14 -> 22", "1 -> 5", " " };
    // The last entry is indented four spaces without a dash, so it lines up as a continuation
    // under the entry before it rather than as its own bullet. The percent signs rule out use as a
    // format pattern.
    bonusDescriptions = new String[] { "  - Giảm né đối thủ 5%", "  - Giảm p/đ đối thủ 5%", "  - Giảm c/m,x/g đối thủ 5%", "  - Nhận từ chối tử thần", "  - Tăng chỉ số trên lên 60%", "    Sát thương chuẩn 10%" };
    String[] tierLabels = new String[] { "", "Sơ cấp 70%", "Trung cấp 50%", "Cao cấp 30%", "" };
    // Six multi-line hints separated by newlines. Each one ends with the same closing line
    // pointing to the guide board.
    guideHintMessages = new String[] {
        "Gợi ý tân thủ đến Thị trấn vỏ sò\n Phụ bản săn trùm\n Vận hàng\n Nhiệm vụ hằng ngày\n Khóa bảo vệ\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)", 
        "Gợi ý tân thủ đến Thị trấn Orang\n Cường hóa trang bị\n Vòng quay may mắn\n Thách đấu\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)", 
        "Gợi ý tân thủ đến Làng Sirup\n Cường hóa ác quỷ\n Chiếm đảo\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)", 
        "Gợi ý đến Nhà hàng Barati\n Băng hải tặc\n Phụ bản băng\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)", 
        "Gợi ý đến làng hạt dẻ\n Phụ bản bảo vệ kho báu Namie\n Siêu trùm\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)", 
        "Gợi ý đến Thị trấn khởi đầu\n Lệnh truy nã\n Siêu trùm\n Thách đấu\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)" };
    // Index 0 blocks everything and index 6 controls whether the panel is shown again. Indices 1
    // to 5 are the individual invite or message types.
    blockOptionLabels = new String[] { "Chặn tất cả", "Người lạ nhắn tin", "Mời kết bạn", "Mời vào nhóm", "Mời giao dịch", "Mời thách đấu", "Hiển thị lại" };
    // One explanation per entry of blockOptionLabels at the same index. For example, index 3 pairs
    // "Mời vào nhóm" with "Bỏ qua lời mời vào nhóm".
    blockOptionDescriptions = new String[] { "Chặn tất cả mọi giao tiếp kể cả bạn bè", "Chỉ có bạn bè mới có thể nhắn tin", "Bỏ qua lời mời kết bạn", "Bỏ qua lời mời vào nhóm", "Bỏ qua lời mời giao dịch", "Bỏ qua lời mời thách đấu", "Hiển thị bảng này khi chạy lại game" };
    // Indices 1 to 5 give the action phrase for the same message type as blockOptionLabels.
    // Indices 0 and 6 are empty because those options are not message kinds. The phrases are
    // padded with spaces on both sides to sit between two names.
    chatVerbLabels = new String[] { "", " nhắn tin cho bạn ", " gởi lời mời kết bạn ", " mời bạn vào nhóm ", " muốn giao dịch với bạn ", " thách đấu với bạn ", "" };
  }
  
  /**
   * Reverses initTexts by setting the scalar texts and all of the table fields to null. Any read
   * afterwards sees null until initTexts runs again. Arrays and strings already held by callers
   * stay reachable through those callers' references, and only the static references are dropped.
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
    connectionLostMessage = null;
    nextLabel = null;
    levelLabel = null;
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
    equipBannerLabel = null;
    slaughterLabel = null;
    infoLabel = null;
    removeBannerLabel = null;
    disableSlaughterLabel = null;
    hotkeyLabel = null;
    keyPrefix = null;
    addPointsLabel = null;
    infoTitle = null;
    priceLabel = null;
    enterPointsPrompt = null;
    addPointsTitle = null;
    potentialPointsLabel = null;
    skillsLabel = null;
    addOnePointPrompt = null;
    skillMaxLevelMessage = null;
    buyLabel = null;
    buyQuantityPrompt = null;
    pleaseWaitMessage = null;
    sellLabel = null;
    discardLabel = null;
    sellConfirmPrompt = null;
    discardConfirmPrompt = null;
    questLabel = null;
    mainSuffix = null;
    subSuffix = null;
    equipmentLabel = null;
    receiveLabel = null;
    returnLabel = null;
    communicateLabel = null;
    gatherLabel = null;
    killLabel = null;
    cancelLabel = null;
    displayLabel = null;
    partyInfoLabel = null;
    questItemsLabel = null;
    partyLabel = null;
    inviteToPartyPrompt = null;
    acceptLabel = null;
    inviteToPartyLabel = null;
    leaveLabel = null;
    kickFromPartyLabel = null;
    addFriendLabel = null;
    functionsLabel = null;
    chatTalkLabel = null;
    guildLabel = null;
    incomingMessagesLabel = null;
    guildMasterLabel = null;
    notificationLabel = null;
    thisItemLabel = null;
    changeLabel = null;
    noSimilarItemMessage = null;
    registerLabel = null;
    nameAndPasswordEmptyMessage = null;
    nameEmptyMessage = null;
    doneLabel = null;
    settingsLabel = null;
    priorityLabel = null;
    damageLabel = null;
    mpCostLabel = null;
    targetCountLabel = null;
    splashRangeLabel = null;
    cooldownLabel = null;
    skillLabel = null;
    selfRecoverLabel = null;
    autoAttackLabel = null;
    onPrefix = null;
    offPrefix = null;
    addFriendPrompt = null;
    emptyListMessage = null;
    friendListLabel = null;
    blacklistLabel = null;
    updateLabel = null;
    nextPageLabel = null;
    previousPageLabel = null;
    removeFriendLabel = null;
    eventLabel = null;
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
    autoPickupLabel = null;
    completionLevelLabel = null;
    completedLabel = null;
    rewardColon = null;
    turnInQuestLabel = null;
    duelInviteLabel = null;
    duelLabel = null;
    duelInviteMessage = null;
    effectLabel = null;
    learnLabel = null;
    causeWord = null;
    inWord = null;
    connectionFailedMessage = null;
    getDataFailedMessage = null;
    zoneLabel = null;
    beriLabel = null;
    rubyLabel = null;
    emailOrPhoneLabel = null;
    passwordFieldLabel = null;
    characterNameLabel = null;
    receivedColon = null;
    repeatSuffix = null;
    newQuestLabel = null;
    goMeetNpcQuestMessage = null;
    questInfoLabel = null;
    teleportLabel = null;
    sellPrefix = null;
    whiteLabel = null;
    noWhiteItemsMessage = null;
    whiteGreenLabel = null;
    noWhiteGreenItemsMessage = null;
    sellMultipleLabel = null;
    itemWord = null;
    exitGameMessage = null;
    exitConfirmMessage = null;
    deleteCharModeMessage = null;
    dayUnit = null;
    hourUnit = null;
    minuteUnit = null;
    deleteForeverMessage = null;
    lockedMessage = null;
    deleteCharacterLabel = null;
    innateSkillLabel = null;
    loadingPrefix = null;
    loadingDataMessage = null;
    logoutLabel = null;
    supportNpcLine = null;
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
    materialWord = null;
    withdrawLabel = null;
    depositLabel = null;
    enhanceLabel = null;
    splitItemLabel = null;
    destroyLabel = null;
    combineMaterialLabel = null;
    combineLabel = null;
    combineAmountPrompt = null;
    switchToVirtualKeysLabel = null;
    switchToTouchLabel = null;
    disableSlaughterStateLabel = null;
    slaughterStateEnabledLabel = null;
    tradeLabel = null;
    lockLabel = null;
    enterMoneyLabel = null;
    confirmLabel = null;
    transferAmountPrompt = null;
    tradeInviteLabel = null;
    tradeInviteMessage = null;
    tradeAmountPrompt = null;
    delivererNpcLine = null;
    transportLabel = null;
    exchangeGoodsLabel = null;
    selfInfoLabel = null;
    xpLabel = null;
    chooseFriendMessage = null;
    helpOfferMessage = null;
    allLabel = null;
    chestLabel = null;
    autoStoreLabel = null;
    autoStoreMessage = null;
    cannotChangeWhileInjuredMessage = null;
    quantityLabel = null;
    seaOnlySkillMessage = null;
    fullHealthMessage = null;
    fullEnergyMessage = null;
    lowConfigLabel = null;
    awakenSkillMessage = null;
    activeSkillLabel = null;
    supportSkillLabel = null;
    seaSkillLabel = null;
    professionSkillLabel = null;
    newGameLabel = null;
    loginAccountLabel = null;
    registeredSuccessMessage = null;
    guideLabel = null;
    skipLabel = null;
    pirateLabel = null;
    goodGameMessage = null;
    meetGapLearnMessage = null;
    ownedLabel = null;
    cancelCharLabel = null;
    equippedLabel = null;
    newSkillLabel = null;
    itemUnitLabel = null;
    addPotentialPrompt = null;
    expandLabel = null;
    takeAllMaterialsLabel = null;
    takeAllGemsLabel = null;
    putAllMaterialsLabel = null;
    putAllGemsLabel = null;
    takeOutCountPrompt = null;
    enterQuantityMessage = null;
    putInCountPrompt = null;
    searchLabel = null;
    readyLabel = null;
    cancelSearchLabel = null;
    pvpWelcomeMessage = null;
    searchingOpponentMessage = null;
    readyCountdownMessage = null;
    cancelledSearchMessage = null;
    pvpPointsLabel = null;
    winLossLabel = null;
    waitOpponentReadyMessage = null;
    opponentReadyMessage = null;
    enteringMatchMessage = null;
    noItemToUpgradeMessage = null;
    wantToBuyPrefix = null;
    attackColon = null;
    supportColon = null;
    noSupportSkillMessage = null;
    partyInnateLabel = null;
    levelUpSuffix = null;
    supportLabel = null;
    homeLabel = null;
    forumLabel = null;
    changePasswordLabel = null;
    forgotPasswordLabel = null;
    wantsToJoinPartyMessage = null;
    joinPartyLabel = null;
    adminTestLabel = null;
    socketLabel = null;
    holePunchLabel = null;
    noItemPutInMessage = null;
    noGemMessage = null;
    socketItemLabel = null;
    holePunchItemLabel = null;
    splitGemLabel = null;
    takeGemLabel = null;
    combineGemLabel = null;
    openNextLabel = null;
    combineGemShortLabel = null;
    continuePlayLabel = null;
    topUpCardLabel = null;
    sendingCardInfoMessage = null;
    exitToLoginMessage = null;
    lockedLabel = null;
    noCombineAmountMessage = null;
    combineContinueLabel = null;
    soundLabel = null;
    bgmLabel = null;
    effectsLabel = null;
    unequipLabel = null;
    listLabel = null;
    selfReviveItemLabel = null;
    autoReviveOnMessage = null;
    reviveItemOnDeathMessage = null;
    redLineFailedMessage = null;
    redLinePassedMessage = null;
    bossActiveSkillLabel = null;
    bossInnateSkillLabel = null;
    bossSupportSkillLabel = null;
    startLabel = null;
    chooseBannerLabel = null;
    clearCacheLabel = null;
    clearCacheMessage = null;
    connectFailTapMessage = null;
    crewLabel = null;
    brothersLabel = null;
    minutesAgoLabel = null;
    hoursLabel = null;
    captainLabel = null;
    firstMateLabel = null;
    navigatorLabel = null;
    sailorLabel = null;
    giftLabel = null;
    questTitleLabel = null;
    levelTitleLabel = null;
    expelLabel = null;
    giveGiftLabel = null;
    promoteLabel = null;
    leaveCrewLabel = null;
    wantToPrefix = null;
    leaveCrewSuffix = null;
    statsLabel = null;
    crewAnnouncementPrompt = null;
    guildAnnouncementLabel = null;
    rejectLabel = null;
    requestJoinCrewSuffix = null;
    contributeLabel = null;
    chooseLabelPrefix = null;
    setBannerSuffix = null;
    inviteToCrewLabel = null;
    requestJoinCrewLabel = null;
    crewInviteLabel = null;
    crewInviteMessage = null;
    transformLabel = null;
    transferEnhanceLabel = null;
    ratioLabel = null;
    transferEnhanceMessage = null;
    needAutoAttackMessage = null;
    crewSuffix = null;
    upgradeTitleLabel = null;
    daysAgoLabel = null;
    weekAgoLabel = null;
    youLabel = null;
    crewStorageLabel = null;
    rebirthLabel = null;
    rebirthColon = null;
    noticeLabel = null;
    hahaLabel = null;
    underageLimitMessage = null;
    claimGiftLabel = null;
    claimedLabel = null;
    finalAchievementLabel = null;
    notSoldLabel = null;
    showNameLabel = null;
    pagePrefix = null;
    peopleInLobbyMessage = null;
    showHatLabel = null;
    fashionWeaponLabel = null;
    pageLabel = null;
    noDataMessage = null;
    retrieveLabel = null;
    stopSellLabel = null;
    weaponHatLabel = null;
    outfitLabel = null;
    jewelryLabel = null;
    materialsTitleLabel = null;
    itemsTitleLabel = null;
    demonEnhanceLabel = null;
    skillEnhanceLabel = null;
    shopLabel = null;
    currentLabel = null;
    deputyBoardLabel = null;
    maxLabel = null;
    maxLevelLabel = null;
    extolLabel = null;
    demonLevelColon = null;
    decorationLabel = null;
    exchangeGiftLabel = null;
    checkLabel = null;
    giftItemLabel = null;
    overPlayTimeMessage = null;
    passedWaterfallLabel = null;
    failedWaterfallLabel = null;
    searchingForYouMessage = null;
    enteringMatchLabel = null;
    searchWhenReadyLabel = null;
    openLabel = null;
    questBoardLabel = null;
    wantedLabel = null;
    noMonsterNearbyMessage = null;
    skillLevelNotEnoughMessage = null;
    backgroundLabel = null;
    serverLabel = null;
    swapItemLabel = null;
    noEquipmentForFunctionMessage = null;
    changeCompletedMessage = null;
    setupCompletedMessage = null;
    quickReviewLabel = null;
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
    noHeartStoneMessage = null;
    craftColon = null;
    triggerLabel = null;
    hiddenTriggerLabel = null;
    treasureLabel = null;
    gruuLabel = null;
    gauLabel = null;
    smashLabel = null;
    addCraftLabel = null;
    subtractCraftColon = null;
    friendlyLabel = null;
    superRankLabel = null;
    duelRubyMessage = null;
    superGemLabel = null;
    superGemLowerLabel = null;
    materialGemLabel = null;
    duelTitleLabel = null;
    crewDuelLabel = null;
    duelListLabel = null;
    sortLabel = null;
    slotPositionPrefix = null;
    needSuperGemMessage = null;
    crewDuelMessage = null;
    craftItemLabel = null;
    combineEquipmentLabel = null;
    showSupportLabel = null;
    bunnyEarsLabel = null;
    functionInProgressMessage = null;
    levelDropColon = null;
    superEnhanceLabel = null;
    dialEnhanceLabel = null;
    enhancePlusLabel = null;
    chooseConfigMessage = null;
    configSuggestionMessage = null;
    lowLabel = null;
    veryLowLabel = null;
    highLabel = null;
    infoHeader = null;
    fullSetHeader = null;
    statsHeader = null;
    gemHeader = null;
    sellBeryLabel = null;
    sellBeriPrompt = null;
    addPrefix = null;
    compareFeatureMessage = null;
    clearMemoryLabel = null;
    sellMaterialsMessage = null;
    unusedText = null;
    blockInviteLabel = null;
    blockingMessage = null;
    unusedNotice = null;
    chooseTakeMessage = null;
    noBoxItemMessage = null;
    rankLabel = null;
    superBossLabel = null;
    buffStatsMessage = null;
    giftRubyLabel = null;
    giftChestLabel = null;
    unlockLabel = null;
    standardLabel = null;
    byLabel = null;
    wantedListLabel = null;
    issuedWantedLabel = null;
    firstPageMessage = null;
    lastPageMessage = null;
    issuedLabel = null;
    receivedLabel = null;
    claimRewardLabel = null;
    emptyListLabel = null;
    cardTopUpAchievementLabel = null;
    topUpBonusLabel = null;
    topUpAccumulatedLabel = null;
    itemNameLabel = null;
    startPriceLabel = null;
    buyoutPriceLabel = null;
    timeRemainingLabel = null;
    itemNameShortLabel = null;
    startPriceShortLabel = null;
    buyoutShortLabel = null;
    timeShortLabel = null;
    notOpenedLabel = null;
    bossBreakMessage = null;
    playerChallengeMessage = null;
    characterWord = null;
    brandCollectionLabel = null;
    bettingLabel = null;
    allInLabel = null;
    taiLabel = null;
    xiuLabel = null;
    bettedLabel = null;
    doorLabel = null;
    enterBetPrompt = null;
    betRangeMessage = null;
    bettingHistoryLabel = null;
    cakeEatingLabel = null;
    contributionLabel = null;
    rubyConsumeLabel = null;
    pointWord = null;
    brandHuntLabel = null;
    fashionUpgradeLabel = null;
    accumulateCollectLabel = null;
    titleLabel = null;
    supportRoleLabel = null;
    disciplePrompt = null;
    skillLevelLabel = null;
    personalPointsLabel = null;
    playerWord = null;
    battleSuffix = null;
    wantToBeSupportMessage = null;
    pointsLabel = null;
    lowerSupportLabel = null;
    supportStudyLabel = null;
    collectionSetLabel = null;
    petLabel = null;
    // Clearing the tables is independent of the scalar fields above, so the order of these
    // statements has no effect.
    elementNames = null;
    keyBindingNames = null;
    statNames = null;
    roleNames = null;
    statAbbreviations = null;
    targetTypeNames = null;
    pickupFilterNames = null;
    targetScopeNames = null;
    statusEffectNames = null;
    skillDescriptions = null;
    enhanceItemNames = null;
    crewInfoLabels = null;
    menuItemNames = null;
    tutorialHints = null;
    potionUsageOptions = null;
    autoSkillOptions = null;
    autoAttackOptions = null;
    resourceFolderNames = null;
    serialLabels = null;
    registrationFieldLabels = null;
    sampleRegistrationValues = null;
    tradeStateLabels = null;
    equipmentSetNames = null;
    tacticNames = null;
    crewSuggestionMessages = null;
    levelRanges = null;
    bonusDescriptions = null;
    guideHintMessages = null;
    blockOptionLabels = null;
    blockOptionDescriptions = null;
    chatVerbLabels = null;
    // After this line no table is reachable through this class. A later initTexts call builds new
    // arrays rather than reusing the old ones.
    pickupOptionLabels = null;
  }
}
