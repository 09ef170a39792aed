/*
 * Holds the game's user-facing text as public static String and String[] fields that other classes
 * read directly. Loading the class runs two registration calls and then nulls ten of the arrays,
 * but it sets none of the text, so every field reads null until initTexts runs. initTexts fills
 * the fields with fixed Vietnamese text and builds new array objects each time it is called;
 * clears sets the fields back to null. All callers share these mutable statics, so the order that
 * matters is initTexts before any read, and initTexts again after clears.
 */
package game15;

/**
 * Final, with only static members, so all readers share one copy of each field; a value written by
 * any caller is what every later reader sees, and no locking guards these writes.
 */
public final class GameStrings {
    /**
     * Starts null, like each field declared here. In this class only initTexts gives it text and
     * clears puts null back, so code that reads it before initTexts gets null, not text.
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
    public static String connectionLostMessage;
    public static String nextLabel;
    public static String levelLabel;
    public static String reviveLabel;
    public static String returnToVillageLabel;
    public static String revivePrompt;
    public static String returnToVillagePrompt;
    /**
     * Its text contains a newline, so it spans two lines wherever the drawing code honours \n;
     * loginAccountLabel is built the same way.
     */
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
    public static String hotkeysLabel;
    /**
     * Its text ends in a space, so whatever is appended keeps a gap: appending Q yields the
     * prefix, one space, then Q. Trimming the value would run the two words together.
     */
    public static String keyPrefix;
    public static String addPointsLabel;
    public static String infoHeader;
    public static String priceLabel;
    public static String addPointsPrompt;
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
     * Holds three %s placeholders. If it is passed to String.format, three arguments fill them in
     * order, and the embedded \n moves the last two onto a second line. With arguments A, 100 and
     * B, A lands after the opening words, then the price wording and the line break, then 100 and
     * B separated by one space before the question mark.
     */
    public static String sellConfirmFormat;
    /**
     * Holds two %s placeholders separated by one space. With the arguments 5 and B, String.format
     * produces the opening words, then 5 B, then the question mark. Giving String.format fewer
     * than two arguments throws MissingFormatArgumentException.
     */
    public static String discardConfirmFormat;
    public static String questLabel;
    public static String mainSuffix;
    public static String subSuffix;
    public static String equipmentLabel;
    public static String receiveLabel;
    public static String returnLabel;
    public static String communicateLabel;
    public static String gatherLabel;
    public static String defeatLabel;
    public static String cancelLabel;
    public static String displayLabel;
    public static String groupInfoLabel;
    public static String questItemsLabel;
    public static String groupLabel;
    public static String groupInvitePrompt;
    public static String acceptLabel;
    public static String inviteToGroupLabel;
    public static String leaveLabel;
    public static String kickFromGroupLabel;
    public static String addFriendLabel;
    public static String functionsLabel;
    public static String chatTabLabel;
    public static String guildLabel;
    public static String inboxLabel;
    public static String guildMasterLabel;
    public static String notificationLabel;
    public static String thisItemLabel;
    public static String changeLabel;
    public static String noSimilarEquipmentMessage;
    public static String registerLabel;
    public static String nameAndPasswordRequired;
    public static String characterNameRequired;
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
     * onPrefix and offPrefix each end in one space, so each keeps a gap before the text that
     * follows it. If one of them is edited and the other is not, their spacing no longer matches.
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
    public static String eventsLabel;
    public static String friendRequestLabel;
    /**
     * initTexts gives this the same text as inviteToGroupLabel, but the two are separate fields,
     * so rewording one leaves the other unchanged.
     */
    public static String groupInviteLabel;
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
    public static String rewardLabel;
    public static String questReturnLabel;
    public static String duelInviteLabel;
    public static String duelLabel;
    /**
     * Two %s placeholders: the first opens the sentence and the second comes near the end, after
     * the stake wording. Formatting with P and 500 puts P first and 500 second, so the arguments
     * must follow that order.
     */
    public static String duelInviteFormat;
    public static String effectLabel;
    public static String learnLabel;
    public static String inflictLabel;
    public static String inLabel;
    public static String connectionFailedMessage;
    public static String loadDataFailedMessage;
    public static String zoneLabel;
    public static String beriCurrency;
    public static String rubyCurrency;
    public static String extolLabel;
    public static String emailOrPhoneLabel;
    /**
     * Receives the same text as passwordLabel in initTexts. It is still a separate field, so
     * changing the wording of one does not change the other.
     */
    public static String passwordHint;
    public static String characterNameLabel;
    public static String receivedLabel;
    public static String repeatSuffix;
    public static String newQuestLabel;
    /**
     * One %s placeholder in the middle of the sentence. String.format with a single argument N
     * inserts N there; String.format ignores any extra arguments, so a second value passed in by
     * mistake does not appear in the text.
     */
    public static String goMeetNpcFormat;
    public static String questInfoLabel;
    public static String teleportLabel;
    public static String sellPromptPrefix;
    public static String whiteLabel;
    public static String noWhiteItemsMessage;
    public static String whiteGreenLabel;
    public static String noWhiteGreenItemsMessage;
    public static String sellMultipleLabel;
    public static String itemLabel;
    public static String exitGamePrompt;
    public static String exitConfirmPrompt;
    public static String deleteCharacterModePrompt;
    public static String dayUnit;
    public static String hourUnit;
    public static String minuteUnit;
    public static String characterDeletedMessage;
    public static String characterLockedMessage;
    public static String deleteCharacterLabel;
    public static String innateSkillLabel;
    public static String loadingLabel;
    public static String loadingDataMessage;
    public static String logoutLabel;
    public static String imSupportLabel;
    public static String positionLabel;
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
    /**
     * Set to the same text as takeOutLabel; the two fields are assigned independently.
     */
    public static String withdrawLabel;
    public static String putIntoLabel;
    public static String enhanceLabel;
    public static String splitItemLabel;
    public static String destroyLabel;
    public static String combineMaterialLabel;
    public static String combineLabel;
    public static String combineQuantityPrompt;
    public static String switchToVirtualKeysLabel;
    public static String switchToTouchLabel;
    public static String disableSlaughterStatusLabel;
    public static String slaughterEnabledMessage;
    public static String tradeLabel;
    public static String lockLabel;
    public static String enterMoneyLabel;
    public static String confirmLabel;
    public static String transferAmountPrompt;
    public static String tradeInviteLabel;
    public static String tradeInviteText;
    public static String tradeQuantityPrompt;
    public static String imCarrierLabel;
    public static String transportLabel;
    public static String exchangeItemsLabel;
    public static String bodyInfoLabel;
    public static String xpPrefix;
    public static String chooseFriendPrompt;
    public static String helpYouPrompt;
    public static String allLabel;
    public static String itemChestLabel;
    public static String autoStoreLabel;
    public static String autoStorePrompt;
    public static String cannotChangeWhileInjuredMessage;
    public static String quantityLabel;
    public static String seaOnlySkillMessage;
    public static String fullHealthMessage;
    public static String fullEnergyMessage;
    public static String lowConfigLabel;
    public static String skillChainPrompt;
    public static String activeSkillLabel;
    public static String supportSkillLabel;
    public static String seaSkillLabel;
    public static String professionSkillLabel;
    public static String newGameLabel;
    public static String loginAccountLabel;
    public static String registeredAccountMessage;
    public static String guideLabel;
    public static String skipLabel;
    public static String pirateLabel;
    public static String wishFunMessage;
    public static String meetGapMessage;
    public static String ownedLabel;
    public static String cancelQuestLabel;
    public static String equippedLabel;
    public static String newSkillLabel;
    public static String itemUnit;
    public static String potentialPointsPrompt;
    public static String expandLabel;
    public static String takeAllMaterialsLabel;
    public static String takeAllGemsLabel;
    public static String storeAllMaterialsLabel;
    public static String storeAllGemsLabel;
    public static String takeOutAmountPrompt;
    public static String enterQuantityMessage;
    public static String putInAmountPrompt;
    public static String searchLabel;
    public static String readyLabel;
    public static String cancelSearchLabel;
    public static String pvpWelcomeMessage;
    public static String searchingOpponentMessage;
    public static String readyCountdownMessage;
    public static String searchCancelledMessage;
    public static String pvpPointsLabel;
    public static String winLossLabel;
    public static String waitOpponentMessage;
    public static String opponentReadyMessage;
    public static String enteringMatchMessage;
    public static String noItemToUpgradeMessage;
    public static String wantToBuyPrefix;
    public static String attackPrefix;
    public static String supportPrefix;
    public static String supportNotLearnedMessage;
    public static String groupInnatePointsLabel;
    public static String levelUpSuffix;
    public static String supportLabel;
    public static String homeLabel;
    public static String forumLabel;
    public static String changePasswordLabel;
    public static String forgotPasswordLabel;
    public static String joinPartyPrompt;
    public static String joinGroupLabel;
    public static String adminTestLabel;
    public static String socketLabel;
    public static String holePunchLabel;
    public static String noItemPlacedMessage;
    public static String noGemPlacedMessage;
    public static String socketItemLabel;
    public static String holePunchItemLabel;
    public static String separateGemLabel;
    public static String takeGemLabel;
    public static String combineGemLabel;
    public static String continueOpenLabel;
    public static String combineGemShortLabel;
    public static String continuePlayLabel;
    public static String topUpCardLabel;
    public static String sendingCardInfoMessage;
    public static String exitToLoginPrompt;
    public static String lockedLabel;
    public static String noCombineQuantityMessage;
    public static String continueCombineLabel;
    public static String soundLabel;
    public static String musicLabel;
    public static String effectsLabel;
    public static String unequipLabel;
    public static String listLabel;
    public static String autoUseReviveLabel;
    public static String autoReviveOnMessage;
    public static String useReviveItemMessage;
    public static String redLineFailedMessage;
    public static String redLinePassedMessage;
    public static String activeDevilSkillLabel;
    public static String innateDevilSkillLabel;
    public static String supportDevilSkillLabel;
    public static String startLabel;
    public static String chooseBannerLabel;
    public static String clearMemoryLabel;
    public static String clearMemoryMessage;
    public static String cannotConnectMessage;
    public static String crewLabel;
    public static String brothersLabel;
    /**
     * minutesAgo and hoursLabel start with a space, but daysAgo and weekAgo do not. A number
     * joined straight onto minutesAgo, for example 5, gives 5, a space, then the text, while the
     * same join onto daysAgo gives no gap.
     */
    public static String minutesAgo;
    public static String hoursLabel;
    public static String captainTitle;
    public static String viceCaptainTitle;
    public static String navigatorTitle;
    public static String sailorTitle;
    public static String giftLabel;
    /**
     * Holds the same text as questLabel, but in a separate field; questTitleLabel spells the same
     * words with different capitals.
     */
    public static String questTabLabel;
    public static String rankLabel;
    public static String expelLabel;
    /**
     * Gets the same text as giftLabel in initTexts; keeping both in step is done by hand.
     */
    public static String giftMenuLabel;
    public static String promoteLabel;
    public static String leaveCrewLabel;
    public static String wantPrefix;
    public static String leaveCrewSuffix;
    public static String statsLabel;
    public static String crewAnnouncementPrompt;
    public static String crewNoticeLabel;
    public static String rejectLabel;
    public static String joinRequestSuffix;
    public static String contributionLabel;
    public static String chooseSymbolPrefix;
    public static String crewFlagPrompt;
    public static String inviteToCrewLabel;
    public static String requestJoinCrewLabel;
    public static String crewInviteLabel;
    public static String crewInviteText;
    public static String transformLabel;
    public static String transferEnhanceLabel;
    public static String rateLabel;
    public static String transferEnhanceTextPrompt;
    public static String needAutoAttackMessage;
    public static String crewSuffix;
    /**
     * Same text as upgradeLabel, assigned separately.
     */
    public static String upgradeTabLabel;
    public static String daysAgo;
    public static String weekAgo;
    public static String youLabel;
    public static String crewStorageLabel;
    public static String rebirthLabel;
    public static String rebirthPrefix;
    /**
     * Same text as notificationLabel; rewording needs both assignments changed if the two should
     * match.
     */
    public static String noticeLabel;
    public static String hahaLabel;
    public static String underageTimeLimitMessage;
    public static String receiveGiftLabel;
    public static String receivedStatusLabel;
    public static String finalAchievementLabel;
    public static String notSoldLabel;
    public static String showNameLabel;
    /**
     * pagePrefix ends in a space and pageLabel does not. Joining a page number to pagePrefix, such
     * as 3, gives the word, a space, then 3.
     */
    public static String pagePrefix;
    public static String waitingRoomSuffix;
    public static String showHatLabel;
    public static String fashionWeaponLabel;
    public static String pageLabel;
    public static String noDataLabel;
    public static String retrieveLabel;
    public static String stopSellingLabel;
    public static String weaponHatLabel;
    public static String outfitLabel;
    public static String jewelryLabel;
    /**
     * materialsTitleLabel and materialsLabel differ only in letter case, as do perfectTitleLabel
     * and perfectLabel, and superGemLabel and superGemLowerLabel; pick whichever casing the screen
     * needs.
     */
    public static String materialsTitleLabel;
    public static String itemsTitleLabel;
    public static String devilEnhanceLabel;
    public static String skillEnhanceLabel;
    public static String shopLabel;
    public static String currentLabel;
    public static String deputyBoardLabel;
    public static String maxLabel;
    public static String maxLevelLabel;
    public static String devilLevelPrefix;
    public static String decorationLabel;
    public static String exchangeGiftLabel;
    public static String checkLabel;
    public static String giftItemsLabel;
    public static String playTimeHealthWarning;
    public static String passedWaterfallLabel;
    public static String failedWaterfallLabel;
    public static String searchingForYouMessage;
    public static String enteringMatchLabel;
    public static String pressSearchWhenReadyLabel;
    public static String openLabel;
    public static String questTitleLabel;
    public static String wantedLabel;
    public static String noNearbyMonsterMessage;
    public static String skillLevelInsufficientMessage;
    public static String backgroundLabel;
    public static String serverAbbrevLabel;
    public static String swapItemsLabel;
    public static String noEquipSetMessage;
    public static String changeCompleteSuffix;
    public static String setupCompleteSuffix;
    public static String quickInspectLabel;
    public static String materialsLabel;
    public static String gemsLabel;
    public static String bothLabel;
    public static String quickChatLabel;
    public static String systemLabel;
    public static String autoReloginMessage;
    public static String activityPrefix;
    public static String proficiencyLabel;
    public static String fanpageLabel;
    public static String perfectLabel;
    public static String perfectTitleLabel;
    public static String noStoneMessage;
    public static String craftPrefix;
    public static String stimulateLabel;
    public static String hiddenLineStimulateLabel;
    public static String treasureLabel;
    public static String gruuChantLabel;
    public static String barkLabel;
    public static String smashLabel;
    public static String addCraftLabel;
    public static String removeCraftPrefix;
    public static String friendlyLabel;
    public static String superRankLabel;
    /**
     * Holds two %s placeholders: a name at the start and an amount in the middle. Formatting with
     * P and 10 places P first and 10 after the fee wording.
     */
    public static String duelRubyFormat;
    public static String superGemLabel;
    public static String superGemLowerLabel;
    public static String materialGemLabel;
    /**
     * Holds the same text as duelLabel, stored apart from it.
     */
    public static String duelTabLabel;
    public static String crewDuelLabel;
    public static String duelListLabel;
    public static String sortLabel;
    /**
     * Matches positionLabel exactly, trailing space included, yet is assigned on its own line in
     * initTexts.
     */
    public static String rankPositionLabel;
    public static String needGemsMessage;
    /**
     * Unlike the other Format fields, it contains no %s, so String.format returns it unchanged.
     * The leading space keeps it apart from text placed before it, and the ruby fee is fixed
     * inside the text.
     */
    public static String crewDuelFormat;
    public static String combineItemsLabel;
    public static String combineEquipmentLabel;
    public static String showSupportLabel;
    public static String bunnyEarsLabel;
    public static String underConstructionMessage;
    public static String levelDropPrefix;
    public static String superEnhanceLabel;
    public static String dialEnhanceLabel;
    public static String enhancePlusLabel;
    public static String configChoicePrompt;
    public static String configRecommendationText;
    public static String lowLabel;
    public static String veryLowLabel;
    public static String highLabel;
    /**
     * Of the four dash headers, statsHeader alone ends in a space with no closing dashes, so text
     * appended to it continues the header line; infoHeaderDashes, gemsHeader and fullSetHeader are
     * complete as they stand.
     */
    public static String infoHeaderDashes;
    public static String fullSetHeader;
    public static String statsHeader;
    public static String gemsHeader;
    public static String sellBeryLabel;
    public static String sellBeriPrompt;
    public static String addPrefix;
    public static String statCompareMessage;
    public static String clearMemoLabel;
    public static String materialsSellMessage;
    public static String reservedLabel;
    public static String blockInvitesLabel;
    public static String blockStrangerMessage;
    public static String reservedMessage;
    /**
     * Holds two %s placeholders; with arguments X and Y, X comes after the verb and Y after the
     * following preposition, before the question mark.
     */
    public static String chooseTakeFormat;
    public static String noBoxItemChosenMessage;
    public static String tierSuffix;
    public static String superBossLabel;
    public static String superBossBuffText;
    public static String giftRubyLabel;
    public static String giftChestLabel;
    public static String openChestLabel;
    public static String standardSuffix;
    public static String byLabel;
    public static String wantedListLabel;
    public static String issuedWantedLabel;
    public static String firstPageMessage;
    public static String lastPageMessage;
    public static String issuedLabel;
    public static String claimedLabel;
    public static String claimRewardLabel;
    public static String emptyListLabel;
    public static String cardRechargeAchievementLabel;
    public static String rechargeBonusLabel;
    public static String rechargeAccumulatedLabel;
    public static String itemNameLabel;
    public static String bidPriceLabel;
    public static String buyoutPriceLabel;
    public static String timeRemainingLabel;
    public static String itemShortLabel;
    public static String bidShortLabel;
    public static String buyoutShortLabel;
    public static String timeShortLabel;
    public static String notOpenedLabel;
    public static String devilSkillEffectText;
    public static String playerSkillText;
    public static String characterLabel;
    public static String beriEmblemLabel;
    public static String bidLabel;
    public static String quickSellLabel;
    public static String winLabel;
    public static String loseLabel;
    public static String bidMadeLabel;
    public static String gateLabel;
    public static String enterAmountPrompt;
    public static String amountRangeMessage;
    public static String auctionHistoryLabel;
    public static String breadEatingLabel;
    public static String contributionPointsLabel;
    public static String rubySpendLabel;
    public static String pointsUnit;
    public static String glorySkillLabel;
    public static String outfitUpgradeLabel;
    public static String accumulateLabel;
    public static String titleLabel;
    public static String supportRoleLabel;
    public static String discipleLabel;
    public static String masterLevelLabel;
    public static String personalMasteryLabel;
    public static String playerLabel;
    public static String masterLabel;
    public static String needSupportMessage;
    public static String masteryPointsLabel;
    public static String masteryPointsLowerLabel;
    public static String masteryTitleLabel;
    public static String collectionSetLabel;
    public static String petLabel;
    /**
     * The arrays from here on are read by position, so an entry's index is part of its meaning:
     * inserting or removing an element shifts every later index. Each array is null until
     * initTexts, which replaces it with a new array object on every call.
     */
    public static String[] combatTypeNames;
    /**
     * Six one-letter entries at indices 0 to 5. Reading index 6, or any negative index, throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String[] skillKeyNames;
    public static String[] attributeNames;
    /**
     * Six entries. Index 0 holds the same text as allLabel, and the five role names follow at 1 to
     * 5.
     */
    public static String[] roleNames;
    public static String[] combatStatKeys;
    public static String[] targetTypeNames;
    public static String[] itemCategoryNames;
    public static String[] skillTargetNames;
    /**
     * Eleven entries, indices 0 to 10. Index 0 is the entry for no effect, so a status code of 0
     * reads that entry rather than a named effect.
     */
    public static String[] statusEffectNames;
    /**
     * Six entries, with index 0 empty, so one index addresses both a role's name in roleNames and
     * its description here; adding a role means adding an entry to both arrays at the same
     * position.
     */
    public static String[] roleDescriptions;
    public static String[] enhanceDescriptions;
    /**
     * Eight entries; the first seven end in a colon and a space so that a value can follow, and
     * the last is a heading with no colon.
     */
    public static String[] crewInfoLabels;
    public static String[] mainMenuLabels;
    /**
     * Forty-five tutorial steps at indices 0 to 44; a step is found only by its position, so
     * reordering the array changes which text each step shows.
     */
    public static String[] tutorialTexts;
    public static String[] potionUseOptions;
    public static String[] autoSkillOptions;
    public static String[] autoAttackOptions;
    /**
     * Sixteen entries that alternate between a short lower-case token and a display name, giving
     * eight pairs at indices 2k and 2k+1; a loop that reads both must step by two and stop before
     * index 16.
     */
    public static String[] assetFolderNames;
    public static String[] cardTypeLabels;
    /**
     * Seven entries, the same count as sampleIdentityValues, so index i of one lines up with index
     * i of the other.
     */
    public static String[] identityFormLabels;
    public static String[] sampleIdentityValues;
    public static String[] tradeStatusLabels;
    public static String[] equipmentSetNames;
    public static String[] formationNames;
    public static String[] recruitmentMessages;
    /**
     * Seven entries; the last is a single space, so a lookup at index 6 yields blank-looking text
     * rather than null.
     */
    public static String[] levelRanges;
    public static String[] bonusDescriptions;
    public static String[] guideTexts;
    /**
     * Seven entries each, like blockDescriptions, so one index selects an option and its
     * description.
     */
    public static String[] blockOptions;
    public static String[] blockDescriptions;
    /**
     * Seven entries. The first and last are empty strings, and each of the five in between starts
     * and ends with a space so that it can sit between two other pieces of text.
     */
    public static String[] interactionTexts;
    /**
     * Jagged: three rows of four, four and two entries. Row lengths must be read per row, because
     * pageGroupTexts[2][2] throws ArrayIndexOutOfBoundsException.
     */
    public static String[][] pageGroupTexts;

    static {
        // Runs once, when the class is first initialised, before any static member here is used.
        // It makes only these two calls, and initTexts is not one of them, so loading the class
        // leaves every text field null.
        Static.regClass(17);
        // Called after Static.regClass, so the registration comes first and the ten arrays are
        // nulled last.
        initStatics();
    }

    /**
     * Nulls exactly ten arrays, from identityFormLabels through blockOptions. blockDescriptions,
     * interactionTexts, pageGroupTexts and every String field keep their current values, so after
     * this call the ten arrays read null while the rest are untouched until initTexts rebuilds
     * them.
     */
    public static void clearSecondaryArrays() {
        identityFormLabels = null;
        sampleIdentityValues = null;
        tradeStatusLabels = null;
        equipmentSetNames = null;
        formationNames = null;
        recruitmentMessages = null;
        levelRanges = null;
        bonusDescriptions = null;
        guideTexts = null;
        blockOptions = null;
    }

    /**
     * Public, so other code can call it again after loading; each call repeats IntList.add(56) and
     * then nulls the same ten arrays as clearSecondaryArrays.
     */
    public static void initStatics() {
        IntList.add(56);
        clearSecondaryArrays();
    }

    /**
     * Writes literal text into the fields and builds new arrays on each call. A caller that kept a
     * reference to an earlier array keeps the old object, while the field now points at the new
     * one. The locals created inside are dropped when the method returns.
     */
    public static void initTexts() {
        // No statement in this method reads another field; each assigns a literal, so their order
        // has no effect on the result, and they need not follow the declaration order above.
        petLabel = "Pet";
        collectionSetLabel = "Bộ Sưu Tập Thú Cưng";
        masteryTitleLabel = "Rời Sư đồ";
        masteryPointsLowerLabel = "rời Sư đồ";
        masteryPointsLabel = "Điểm sư đồ";
        // Starts with a space and ends with its own full stop, so a name joined in front of it
        // completes the sentence; groupInvitePrompt, joinPartyPrompt and joinRequestSuffix are
        // shaped the same way.
        needSupportMessage = " muốn bái bạn làm sư phụ.";
        masterLabel = "Bái sư";
        playerLabel = "Người Chơi";
        titleLabel = "Chức danh: ";
        supportRoleLabel = "Sư phụ";
        discipleLabel = "Đệ tử";
        masterLevelLabel = "Cấp độ sư đồ: ";
        personalMasteryLabel = "Điểm sư đồ cá nhân: ";
        accumulateLabel = "Tích Luỹ Cộng Dồn";
        outfitUpgradeLabel = "Nâng Cấp Thời Trang";
        glorySkillLabel = "HUY HIỆU HÀNH TRÌNH";
        pointsUnit = "điểm";
        rubySpendLabel = "Tích tiêu Ruby";
        contributionPointsLabel = "Cống hiến";
        breadEatingLabel = "Vớt bánh";
        auctionHistoryLabel = "Lịch Sử Đặt Cược";
        bidLabel = "Đặt cược";
        quickSellLabel = "Tất tay";
        winLabel = "Tài";
        loseLabel = "Xỉu";
        bidMadeLabel = "Đã cược:";
        gateLabel = "Cửa:";
        // The bounds 1000 and 500.000 appear only inside this text and amountRangeMessage; nothing
        // in this class checks an entered amount, so changing the accepted range means editing
        // both strings by hand. The dot in 500.000 is a thousands separator, as is usual in
        // Vietnamese.
        enterAmountPrompt = "Nhập số tiền (1000 - 500.000)";
        // The examples 1000, 5000 and 25000 each divide evenly by 1000 (25000 / 1000 = 25) and
        // stay below the stated ceiling, so they agree with the rule the message states.
        amountRangeMessage = "Vui lòng nhập số tiền chia hết cho 1000 và nhỏ hơn 500.000. Ví dụ 1000, 5000, 25000, ...";
        notOpenedLabel = "Chưa mở";
        itemNameLabel = "Tên vật phẩm";
        bidPriceLabel = "Đấu giá";
        buyoutPriceLabel = "Giá chót";
        timeRemainingLabel = "Thời gian còn";
        itemShortLabel = "Tên VP";
        bidShortLabel = "Đ.Giá";
        buyoutShortLabel = "G.Chót";
        timeShortLabel = "T.Gian";
        beriEmblemLabel = "Kho Huy Hiệu";
        devilSkillEffectText = "gây ra bộc phá tăng sức mạnh trái ác quỷ lên";
        playerSkillText = "chiêu thức người chơi";
        characterLabel = "nhân vật";
        cardRechargeAchievementLabel = "Thành Tích Nạp Thẻ";
        rechargeAccumulatedLabel = "Tích luỹ nạp";
        rechargeBonusLabel = "Phần Thưởng Nạp";
        byLabel = "Bởi";
        wantedListLabel = "Danh Sách Lệnh Truy Nã";
        issuedWantedLabel = "Lệnh Truy Nã Đã Phát";
        firstPageMessage = "Bạn đang ở trang đầu tiên";
        lastPageMessage = "Bạn đang ở trang cuối cùng";
        issuedLabel = "Đã Phát";
        claimedLabel = "Đã Nhận";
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
        // A two-letter abbreviation and not a word, so a level number joined straight to it, such
        // as 12, reads Lv12 with no space.
        levelLabel = "Lv";
        reviveLabel = "Hồi sinh";
        returnToVillageLabel = "Về làng";
        revivePrompt = "Bạn muốn hồi phục bằng cách?";
        returnToVillagePrompt = "Bạn muốn về làng để hồi phục?";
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
        hotkeysLabel = "Phím tắt";
        keyPrefix = "Phím ";
        addPointsLabel = "Cộng điểm";
        infoHeader = "Thông Tin";
        priceLabel = "Giá:";
        addPointsPrompt = "Nhập số điểm muốn cộng.";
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
        // Keeps three spaces between the opening words and the first %s; they belong to the text
        // and appear unchanged in the formatted output.
        sellConfirmFormat = "Bạn muốn bán   %s Giá:\n %s %s?";
        discardConfirmFormat = "Bạn muốn vứt bỏ %s %s?";
        questLabel = "Nhiệm vụ";
        mainSuffix = " (chính)";
        subSuffix = " (phụ)";
        equipmentLabel = "Trang Bị";
        receiveLabel = "Nhận";
        returnLabel = "Trả";
        communicateLabel = "Giao tiếp";
        gatherLabel = "Thu thập";
        defeatLabel = "Hạ gục";
        cancelLabel = "Hủy";
        displayLabel = "Hiển thị";
        groupInfoLabel = "Thông tin nhóm";
        questItemsLabel = "Vật phẩm nhiệm vụ";
        groupLabel = "Nhóm";
        groupInvitePrompt = " mời bạn vào nhóm?";
        acceptLabel = "Chấp nhận";
        inviteToGroupLabel = "Mời vào nhóm";
        leaveLabel = "Rời";
        kickFromGroupLabel = "Kick khỏi nhóm";
        addFriendLabel = "Kết bạn";
        functionsLabel = "Chức Năng";
        chatTabLabel = "Trò chuyện";
        guildLabel = "Bang hội";
        inboxLabel = "Tin đến";
        guildMasterLabel = "Bang chủ";
        notificationLabel = "Thông báo";
        thisItemLabel = "mục này";
        changeLabel = "Thay đổi";
        noSimilarEquipmentMessage = "Không có trang bị tương tự trong hành trang.";
        registerLabel = "Đăng ký";
        nameAndPasswordRequired = "Tên và mật khẩu không được để trống.";
        characterNameRequired = "Tên nhân vật không thể để trống.";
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
        addFriendPrompt = "muốn thêm bạn vào danh sách bạn bè.";
        emptyListMessage = "Không có ai trong danh sách.";
        friendListLabel = "Danh sách bạn bè";
        blacklistLabel = "Danh sách đen";
        updateLabel = "Cập nhật";
        nextPageLabel = "Trang sau";
        previousPageLabel = "Trang trước";
        removeFriendLabel = "Xóa bạn";
        eventsLabel = "Sự kiện";
        friendRequestLabel = "Lời mời kết bạn";
        groupInviteLabel = "Mời vào nhóm";
        viewLabel = "Xem";
        // keyInputLabel and touchInputLabel are a pair of input-mode labels;
        // switchToVirtualKeysLabel and switchToTouchLabel further down are a separate pair with
        // longer wording.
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
        rewardLabel = "Phần thưởng:";
        questReturnLabel = "Trả nhiệm vụ: ";
        duelInviteLabel = "Lời mời thách đấu";
        duelLabel = "Thách đấu";
        duelInviteFormat = "%s muốn mời bạn vào 1 trận đấu 1vs1. Mức cược %s.";
        effectLabel = "Tác dụng";
        learnLabel = "Học";
        inflictLabel = "gây";
        inLabel = "trong";
        connectionFailedMessage = "Không thể kết nối với máy chủ. Vui lòng kiểm tra lại mạng di động và kết nối lại.";
        loadDataFailedMessage = "Lấy dữ liệu thất bại vui lòng thử lại.";
        zoneLabel = "Khu";
        // beriCurrency and rubyCurrency are bare names with no spaces, so a number shown with them
        // needs its own separator.
        beriCurrency = "Beri";
        rubyCurrency = "Ruby";
        extolLabel = "Extol";
        emailOrPhoneLabel = "Email hoặc số điện thoại";
        passwordHint = "Mật khẩu";
        characterNameLabel = "Tên nhân vật";
        receivedLabel = "Nhận được:";
        repeatSuffix = " (lặp)";
        newQuestLabel = "Nhiệm vụ mới";
        goMeetNpcFormat = "Hãy đến gặp %s để nhận nhiệm vụ mới.";
        questInfoLabel = "Thông tin nhiệm vụ";
        teleportLabel = "Dịch chuyển";
        sellPromptPrefix = "Bạn muốn bán ";
        whiteLabel = "Trắng";
        noWhiteItemsMessage = "Bạn không có vật phẩm màu trắng nào trong hành trang.";
        whiteGreenLabel = "Trắng-Xanh";
        noWhiteGreenItemsMessage = "Bạn không có vật phẩm màu trắng và xanh lá nào trong hành trang.";
        sellMultipleLabel = "Bán nhiều";
        itemLabel = "vật phẩm";
        exitGamePrompt = "Bạn muốn thoát game? Nhân vật của bạn sẽ vẫn tiếp tục luyện tập.";
        exitConfirmPrompt = "Bạn muốn thoát khỏi trò chơi?";
        deleteCharacterModePrompt = "Bạn có muốn chuyển sang chế độ xóa nhân vật?";
        dayUnit = "ngày";
        hourUnit = "giờ";
        minuteUnit = "phút";
        characterDeletedMessage = "nhân vật sẽ bị xóa vĩnh viễn sau";
        characterLockedMessage = "nhân vật đang bị khóa, được mở sau";
        deleteCharacterLabel = "Xóa nhân vật";
        innateSkillLabel = "Chiêu nội tại";
        // Ends in a space, so the name of whatever is loading can be appended straight after it;
        // loadingDataMessage is the full sentence and takes nothing after it.
        loadingLabel = "Đang nạp ";
        loadingDataMessage = "Đang nạp dữ liệu.";
        logoutLabel = "Đăng xuất";
        imSupportLabel = "tôi là người hỗ trợ";
        // Ends in a space so that a number placed after it stays separate, for example 3 giving
        // the word, a space, then 3.
        positionLabel = "Vị trí ";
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
        materialLabel = "nguyên liệu";
        withdrawLabel = "Lấy ra";
        putIntoLabel = "Bỏ vào";
        enhanceLabel = "Cường Hóa";
        splitItemLabel = "Tách vật phẩm";
        destroyLabel = "Phá hủy";
        combineMaterialLabel = "Ghép Nguyên Liệu";
        combineLabel = "Ghép";
        combineQuantityPrompt = "Nhập số lượng bạn muốn ghép.";
        switchToVirtualKeysLabel = "Chuyển sang dùng phím ảo";
        switchToTouchLabel = "Chuyển sang dùng chạm";
        disableSlaughterStatusLabel = "Tắt trạng thái đồ sát";
        slaughterEnabledMessage = "Trạng thái Đồ Sát đã bật";
        tradeLabel = "Giao Dịch";
        lockLabel = "Khóa";
        enterMoneyLabel = "Nhập Tiền";
        confirmLabel = "Xác Nhận";
        transferAmountPrompt = "Nhập số tiền bạn muốn chuyển";
        tradeInviteLabel = "Lời mời giao dịch";
        tradeInviteText = "muốn mời bạn thực hiện một giao dịch.";
        tradeQuantityPrompt = "Nhập số lượng bạn muốn giao dịch.";
        imCarrierLabel = "tôi là người chuyển hàng";
        transportLabel = "Vận Chuyển";
        exchangeItemsLabel = "Đổi Hàng";
        bodyInfoLabel = "Thông tin bản thân";
        xpPrefix = "Xp: ";
        chooseFriendPrompt = "Hãy chọn cho tôi một người bạn nào";
        helpYouPrompt = "Tôi sẽ hỗ trợ cho bạn,lên đường thôi";
        allLabel = "Tất cả";
        itemChestLabel = "Rương đồ";
        autoStoreLabel = "Tự động cất";
        autoStorePrompt = "Bạn muốn tất cả nguyên liệu và đá khảm tự động được bỏ vào rương mỗi khi về làng?";
        cannotChangeWhileInjuredMessage = "Không thể thay đổi trạng thái khi đang bị trọng thương";
        quantityLabel = "Số lượng";
        seaOnlySkillMessage = "Kỹ năng này chỉ được sử dụng khi đánh trên biển";
        fullHealthMessage = "Bạn đang đầy máu";
        fullEnergyMessage = "Bạn đang đầy năng lượng";
        lowConfigLabel = "cấu hình thấp";
        skillChainPrompt = "Thực hiện đúng dãy kỹ năng để đánh thức nhân vật";
        activeSkillLabel = "Chiêu chủ động";
        supportSkillLabel = "Chiêu hỗ trợ";
        seaSkillLabel = "Chiêu trên biển";
        professionSkillLabel = "Chiêu nghề nghiệp";
        newGameLabel = "Chơi mới";
        loginAccountLabel = "Đăng nhập\ntài khoản";
        registeredAccountMessage = "Bạn đã đang ký thành công tài khoản.";
        guideLabel = "Hướng Dẫn";
        skipLabel = "Bỏ Qua";
        pirateLabel = "Hải tặc";
        wishFunMessage = "Chúc bạn chơi game vui vẻ";
        meetGapMessage = "Đến gặp Gap để học";
        ownedLabel = "Đã sở hữu";
        cancelQuestLabel = "Hủy Nv";
        equippedLabel = "Đã trang bị";
        newSkillLabel = "Chiêu thức mới";
        itemUnit = "món";
        // Ends in a space with no question mark, so the sentence is finished by whatever name is
        // appended to it.
        potentialPointsPrompt = "Bạn muốn cộng bao nhiêu điểm tiềm năng vào ";
        expandLabel = "Mở rộng";
        takeAllMaterialsLabel = "Lấy hết nguyên liệu";
        takeAllGemsLabel = "Lấy hết đá khảm";
        storeAllMaterialsLabel = "Cất hết nguyên liệu";
        storeAllGemsLabel = "Cất hết đá khảm";
        // takeOutAmountPrompt and putInAmountPrompt both end in a space and leave the question
        // open for an appended item name.
        takeOutAmountPrompt = "Bạn muốn lấy ra bao nhiêu ";
        enterQuantityMessage = "Nhập số lượng.";
        putInAmountPrompt = "Bạn muốn cất vào bao nhieu ";
        searchLabel = "Tìm kiếm";
        readyLabel = "Sẵn sàng";
        cancelSearchLabel = "Hủy tìm";
        pvpWelcomeMessage = "Chào mừng bạn tham gia vào đấu trường PvP.";
        searchingOpponentMessage = "Đang tìm kiếm đối thủ";
        // The embedded \n puts the countdown on a second line, and the text ends in a colon and a
        // space so that a number appended after it reads as 25 after the colon; the 30-second
        // figure is fixed inside the text.
        readyCountdownMessage = "Bạn có 30s để sẵn sàng.\nThời gian còn lại là: ";
        searchCancelledMessage = "Bạn vừa hủy quá trình tìm kiếm đối thủ.";
        pvpPointsLabel = "Điểm PvP: ";
        winLossLabel = "Thắng/thua: ";
        waitOpponentMessage = "Hãy chờ đối thủ sẵn sàng.";
        // Ends in a colon with no following space, unlike readyCountdownMessage, so a number
        // joined straight on, such as 12, sits directly against the colon.
        opponentReadyMessage = "Đối thủ đã sẵn sàng.\nThời gian còn lại là:";
        enteringMatchMessage = "Đang vào trận đấu.";
        noItemToUpgradeMessage = "Bạn chưa bỏ vật phẩm muốn nâng cấp vào.";
        wantToBuyPrefix = "Bạn muốn mua ";
        attackPrefix = "Đánh: ";
        supportPrefix = "Hỗ trợ: ";
        supportNotLearnedMessage = "Chưa học chiêu hỗ trợ";
        groupInnatePointsLabel = "Điểm nội tại nhóm";
        levelUpSuffix = " Lên cấp";
        supportLabel = "Hỗ trợ";
        homeLabel = "Trang chủ";
        forumLabel = "Diễn đàn";
        changePasswordLabel = "Đổi mật khẩu";
        forgotPasswordLabel = "Quên mật khẩu";
        joinPartyPrompt = " muốn vào party của bạn.";
        joinGroupLabel = "Vào nhóm";
        adminTestLabel = "Admin Test";
        socketLabel = "Khảm";
        holePunchLabel = "Đục lỗ";
        noItemPlacedMessage = "Bạn chưa bỏ vật phẩm vào.";
        noGemPlacedMessage = "Bạn chưa bỏ đá muốn khảm vào.";
        socketItemLabel = "Khảm vật phẩm";
        holePunchItemLabel = "Đục lỗ vật phẩm";
        separateGemLabel = "Tách đá";
        takeGemLabel = "Lấy đá khảm";
        combineGemLabel = "Ghép đá khảm";
        continueOpenLabel = "Mở tiếp";
        combineGemShortLabel = "Ghép đá";
        continuePlayLabel = "Chơi tiếp";
        topUpCardLabel = "Nạp Thẻ";
        sendingCardInfoMessage = "Đang gởi thông tin nạp thẻ.Vui lòng chờ.";
        exitToLoginPrompt = "Bạn muốn thoát game và trở về màn hình đăng nhập?";
        lockedLabel = "Đã khóa";
        noCombineQuantityMessage = "Bạn chưa nhập số lượng muốn ghép.";
        continueCombineLabel = "Ghép tiếp";
        soundLabel = "Âm thanh";
        musicLabel = "Nhạc nền";
        effectsLabel = "Hiệu ứng";
        unequipLabel = "Tháo ra";
        listLabel = "Danh Sách";
        autoUseReviveLabel = "Tự dùng hồi sinh";
        autoReviveOnMessage = "Tự động hồi sinh đang bật";
        useReviveItemMessage = "Sử dụng vật phẩm hồi sinh khi chết.";
        redLineFailedMessage = "Vượt RedLine thất bại";
        redLinePassedMessage = "Đã vượt qua được RedLine";
        activeDevilSkillLabel = "Chiêu ác quỷ chủ động";
        innateDevilSkillLabel = "Chiêu ác quỷ nội tại";
        supportDevilSkillLabel = "Chiêu ác quỷ hổ trợ";
        startLabel = "Bắt đầu";
        chooseBannerLabel = "Chọn cờ";
        clearMemoryLabel = "Xóa bộ nhớ";
        clearMemoryMessage = "Bộ nhớ tạm sẽ được xóa. Vui lòng khởi động lại game.";
        cannotConnectMessage = "Không thể kết nối. Chạm lên màn hình để thử lại.";
        crewLabel = "Băng";
        brothersLabel = "Anh em";
        minutesAgo = " phút trước";
        hoursLabel = " giờ";
        captainTitle = "Thuyền trưởng";
        viceCaptainTitle = "Thuyền phó";
        navigatorTitle = "Hoa tiêu";
        sailorTitle = "Thuyền viên";
        giftLabel = "Tặng quà";
        questTabLabel = "Nhiệm vụ";
        rankLabel = "Cấp độ";
        expelLabel = "Trục xuất";
        giftMenuLabel = "Tặng quà";
        promoteLabel = "Phong chức";
        leaveCrewLabel = "Rời băng";
        wantPrefix = "Bạn muốn ";
        leaveCrewSuffix = "rời khỏi băng?";
        statsLabel = "Chỉ Số";
        crewAnnouncementPrompt = "Nhập vào câu thông báo băng mới.";
        crewNoticeLabel = "Thông Báo Bang";
        rejectLabel = "Từ chối";
        joinRequestSuffix = " muốn xin gia nhập Băng hải tặc của bạn?";
        contributionLabel = "Đóng góp";
        chooseSymbolPrefix = "Bạn muốn chọn ";
        crewFlagPrompt = " làm cờ hiệu cho Băng của mình?";
        inviteToCrewLabel = "Mời vào Băng";
        requestJoinCrewLabel = "Xin vào Băng";
        crewInviteLabel = "Lời mời vào Băng";
        crewInviteText = " muốn mời bạn vào Băng.";
        transformLabel = "Chuyển hóa";
        transferEnhanceLabel = "Chuyển Cường Hóa";
        rateLabel = "Tỉ lệ: ";
        // Ends in a space, so the fee appended to it reads as a separate word; the count of two
        // items is fixed in the text.
        transferEnhanceTextPrompt = "Bạn muốn thực hiện chuyển số cường hóa 2 món đồ với mức phí là ";
        needAutoAttackMessage = "Bạn cần cài đặt tự động đánh trước";
        crewSuffix = " (băng)";
        upgradeTabLabel = "Nâng cấp";
        daysAgo = "ngày trước";
        weekAgo = "1 tuần trước";
        youLabel = "Bạn";
        crewStorageLabel = "Kho băng";
        rebirthLabel = "Trùng sinh";
        rebirthPrefix = "Trùng sinh: ";
        noticeLabel = "Thông báo";
        hahaLabel = "Ha ha";
        // The 180-minute figure also appears in playTimeHealthWarning; the two strings carry it
        // independently, so changing the limit means editing both.
        underageTimeLimitMessage = "Dưới 18 tuổi chỉ có thể chơi 180 phút 1 ngày.";
        receiveGiftLabel = "Nhận quà";
        receivedStatusLabel = "Đã nhận";
        finalAchievementLabel = "Thành tích cuối";
        notSoldLabel = "Chưa bán";
        showNameLabel = "hiển thị tên";
        noDataLabel = "Chưa có dữ liệu";
        pagePrefix = "Trang ";
        waitingRoomSuffix = " người ở phòng chờ.";
        showHatLabel = "hiển thị nón";
        fashionWeaponLabel = "vũ khí thời trang";
        pageLabel = "Trang";
        retrieveLabel = "Nhận về";
        stopSellingLabel = "Dừng bán";
        weaponHatLabel = "Vũ khí - Nón";
        outfitLabel = "Trang phục";
        jewelryLabel = "Trang sức";
        materialsTitleLabel = "Nguyên Liệu";
        itemsTitleLabel = "Vật Phẩm";
        devilEnhanceLabel = "Cường hóa Ác quỷ";
        skillEnhanceLabel = "Cường Hóa Kỹ Năng";
        shopLabel = "Cửa hàng";
        currentLabel = "hiện tại";
        deputyBoardLabel = "Phó Bảng";
        maxLabel = "Max";
        maxLevelLabel = "Cấp độ tối đa";
        devilLevelPrefix = "Cấp ác quỷ: ";
        decorationLabel = "Trang trí";
        exchangeGiftLabel = "Đổi quà";
        checkLabel = "Kiểm tra";
        giftItemsLabel = "Quà tặng";
        playTimeHealthWarning = "Chơi quá 180 phút mỗi ngày sẽ hại cho sức khỏe.";
        passedWaterfallLabel = "Đã vượt qua thác lên trời";
        failedWaterfallLabel = "Vượt thác thất bại";
        searchingForYouMessage = "Đang tìm kiếm đối thủ cho bạn";
        enteringMatchLabel = "Đang vào trận đấu";
        pressSearchWhenReadyLabel = "Nhấn tìm kiếm khi đã sẵn sàng";
        openLabel = "Mở";
        questTitleLabel = "Nhiệm Vụ";
        wantedLabel = "WANTED";
        noNearbyMonsterMessage = "Không có quái vật sự kiện nào ở gần bạn và chỉ nó thể ném cầu khi gán vào thanh kỹ năng.";
        // Ends in a space so that a required level appended after it stays a separate word.
        skillLevelInsufficientMessage = "1 Cấp độ của cậu hiện tại không đủ. Hãy quay lại đây khi đạt cấp độ ";
        backgroundLabel = "cảnh nền";
        serverAbbrevLabel = "Sv";
        swapItemsLabel = "Đổi đồ";
        noEquipSetMessage = "Bạn chưa xét bộ trang bị nào cho chức năng này cả.";
        changeCompleteSuffix = " thay đổi hoàn tất.";
        setupCompleteSuffix = " thiết lập hoàn tất.";
        quickInspectLabel = "Xét nhanh";
        materialsLabel = "Nguyên liệu";
        gemsLabel = "Đá khảm";
        bothLabel = "Cả hai";
        quickChatLabel = "Chat nhanh";
        systemLabel = "Hệ thống";
        // Ends in a colon and a space, so an appended time reads straight after it.
        autoReloginMessage = "Bạn đã mất kết nối với máy chủ và hệ thống đã tự đăng nhập lại lúc: ";
        activityPrefix = "Hoạt động: ";
        proficiencyLabel = "Thông Thạo";
        fanpageLabel = "Fanpage";
        perfectLabel = "Hoàn mỹ";
        perfectTitleLabel = "Hoàn Mỹ";
        noStoneMessage = "Bạn chưa bỏ hải thạch vào.";
        craftPrefix = "Chế tác: ";
        stimulateLabel = "Kích";
        hiddenLineStimulateLabel = "Kích Dòng Ẩn";
        treasureLabel = "Kho Báu";
        gruuChantLabel = "Gruuừ..ừ ..ừ ...";
        barkLabel = "Gâu gâu gâu";
        smashLabel = "Đập";
        addCraftLabel = "Cộng Chế Tác";
        removeCraftPrefix = "Trừ chế tác: ";
        friendlyLabel = "Giao hữu";
        superRankLabel = "Siêu hạng";
        // Two %s placeholders: the challenger comes first and the ruby fee second, so with
        // arguments P and 10 the result names P and then charges 10.
        duelRubyFormat = "%s thách đấu bạn vào 1 trận đấu 1vs1. Phí %s ruby cho thông báo người thua chịu.";
        superGemLabel = "Đá Siêu Cấp";
        superGemLowerLabel = "Đá siêu cấp";
        materialGemLabel = "Đá nguyên liệu";
        duelTabLabel = "Thách đấu";
        crewDuelLabel = "Thách đấu Băng";
        duelListLabel = "Danh sách đấu";
        sortLabel = "Sắp xếp";
        rankPositionLabel = "Vị trí ";
        needGemsMessage = "Cần có đủ đá muốn đập siêu cấp và đá nguyên liệu để thực hiện thao tác này.";
        // The fee of 10 is written into the text itself, so this string needs no argument; it also
        // starts with a space for the name placed before it.
        crewDuelFormat = " muốn thách đấu với băng của bạn. Phí 10 ruby để thông báo đội thua trả.";
        combineItemsLabel = "Ghép đồ";
        combineEquipmentLabel = "Ghép trang bị";
        showSupportLabel = "hiển thị bổ trợ";
        bunnyEarsLabel = "tai thỏ";
        underConstructionMessage = "Chức năng đang xây dựng";
        levelDropPrefix = "Rớt cấp: ";
        superEnhanceLabel = "Siêu Cường Hóa";
        dialEnhanceLabel = "Cường Hóa DIAL";
        enhancePlusLabel = "Cường hóa +";
        configChoicePrompt = "Vui lòng lựa chọn cấu hình phù hợp?";
        configRecommendationText = "(Đề xuất Rất thấp cho Iphone 4 về trước. Thấp cho Iphone 6 về trước.)";
        lowLabel = "Thấp";
        veryLowLabel = "Rất thấp";
        highLabel = "Cao";
        // The four dash headers are assigned in a different order from their declarations; since
        // every assignment here is a literal, this has no effect.
        statsHeader = "--- Chỉ số ";
        infoHeaderDashes = "--- Thông tin ---";
        gemsHeader = "--- Đá Khảm ---";
        fullSetHeader = "--- Đủ bộ ---";
        sellBeryLabel = "Bán Bery";
        sellBeriPrompt = "Bạn muốn bán bao nhiêu triệu beri?";
        addPrefix = "Cộng ";
        statCompareMessage = "Chức năng mới giúp bạn so sánh chỉ số món đồ này với trang bị đang mặc nếu cùng cấp cường hóa.";
        clearMemoLabel = "Xóa ghi nhớ";
        materialsSellMessage = "Với nguyên liệu và vật phẩm hãy nhận về túi đồ rồi bán lên từ đó.";
        blockInvitesLabel = "Chặn lời mời";
        blockStrangerMessage = "Bạn đang bật chặn tin nhắn từ người lạ.";
        chooseTakeFormat = "Bạn muốn chọn lấy %s từ %s?";
        noBoxItemChosenMessage = "Bạn chưa chọn món nào cả từ hộp quà.";
        // Has a space on both sides, so it can sit between a name and a number, for example A,
        // then the word, then 2.
        tierSuffix = " Bậc ";
        superBossLabel = "Siêu trùm";
        // Four \n breaks give five lines. It also contains percent signs followed by a space; used
        // as a String.format pattern, such a sign would be read as a conversion and throw
        // UnknownFormatConversionException, so the text can only be shown as it is.
        superBossBuffText = "Tăng 1 trong 3 chỉ số\n +5% máu\n +3% né đòn\n +20 máu hồi\n(chat 'super' để thay đổi tóc)";
        giftRubyLabel = "Tặng Ruby";
        giftChestLabel = "Rương quà";
        openChestLabel = "Mổ";
        standardSuffix = " Chuẩn";
        // Eleven entries, indices 0 to 10; any index outside that range throws
        // ArrayIndexOutOfBoundsException.
        combatTypeNames = new String[]{"Đồ sát", "Sát nhân", "Đấu trường", "Chiến đấu", "Đỏ", "Lục", "Lam",
                "Vàng", "Tím", "Cam", "Hồng"};
        // Six letters, one for each index from 0 to 5, in keyboard row order.
        skillKeyNames = new String[]{"Q", "W", "E", "R", "T", "Y"};
        attributeNames = new String[]{"Sức Mạnh", "Phòng thủ", "Thể Lực", "Tinh Thần", "Nhanh Nhẹn"};
        // The non-empty description for role i in roleDescriptions sits at the same index i as its
        // name here, for i from 1 to 5.
        roleNames = new String[]{"Tất cả", "Võ sĩ", "Kiếm khách", "Đầu bếp", "Hoa tiêu", "Xạ thủ"};
        // The local tables in this method are built but not kept in any field.
        String[][] crewCharacterNames = new String[][]{new String[0], new String[]{"Luffy 1", "Luffy 2"}, new String[]{"Zoro 1", "Zoro 2"},
                new String[]{"Sanji 1", "Sanji 2"}, new String[]{"Nami 1", "Nami 2"}, new String[]{"Ussop 1", "Usoop 2"}};
        String[] styleNames = new String[]{"Kiểu 1", "Kiểu 2"};
        // Six ASCII abbreviations at indices 0 to 5, written without accents, unlike most other
        // entries.
        combatStatKeys = new String[]{"Att", "Magic", "Def", "Cri", "Cri.D", "Eva"};
        // Six entries, 0 to 5; the last one spells out a type number inside its own text, and that
        // number is not its index.
        targetTypeNames = new String[]{"Không xác định", "Tấn công", "Hỗ trợ", "Nội tại", "Tấn công trên biển", "Lỗi type=4"};
        // Four entries, 0 to 3; index 0 is lower case while the others start with a capital.
        skillTargetNames = new String[]{"tất cả", "Bản thân", "mình + bạn", "đối thủ"};
        // Three entries, the same count as the rows in pageGroupTexts at the end of this method.
        itemCategoryNames = new String[]{"Vật phẩm", "Dược Phẩm", "Vàng"};
        // Eleven entries, written here in the same order as the indices used to read them, with
        // index 0 first.
        statusEffectNames = new String[]{"Không có gì", "Choáng", "Chảy máu", "Giảm công", "Giảm thủ", "Hoa mắt",
                "Điện giật", "Lửa cháy", "Trói chân", "Hút năng lượng", "Trúng độc"};
        // Index 0 is the empty string, so a lookup for role 0 yields empty text rather than null
        // or an exception.
        roleDescriptions = new String[]{"", "Võ Sĩ chỉ dành cho những người có thể lực và sức mạnh từ đôi tay là vô hạn.",
                "Kiếm Khách không đơn giản là người biết dùng kiếm mà còn phải hiểu về nó.",
                "Đầu Bếp trên thuyền hải tặc có gì đặt biệt à... cứ nhìn vũ khí của ta thì biết.",
                "Hoa Tiêu là công việc không chỉ biết mà còn phải điều khiển được thời tiết nữa.",
                "Xạ Thủ người anh hùng của biển cả chính là ta, khẩu súng này chính là niềm tự hào của ta."};
        // Five entries. Index 2 ends in a space, and indices 2 and 4 contain a percent sign
        // followed by a space, so this text must not be used as a String.format pattern.
        enhanceDescriptions = new String[]{"Nguyên liệu cường hóa", "Đá nguyên liệu thô",
                "Tăng 50% cường hóa thành công ", "Bảo hiểm cường hóa", "Tăng 100% cường hóa thành công"};
        // Eight entries; the first seven end in a colon and a space for a value to follow, and
        // index 7 is a heading of its own.
        crewInfoLabels = new String[]{"Tên băng: ", "Thuyền trưởng: ", "Cờ hiệu: ", "Cấp độ: ", "Th/viên: ",
                "Hạng: ", "Ruby: ", "Thông Báo"};
        // Sixteen menu entries, 0 to 15; some repeat the text of single fields, such as the
        // block-list and settings wording, but they are separate strings.
        mainMenuLabels = new String[]{"Danh sách", "Kẻ thù", "Cài đặt", "Chọn cờ", "Đồ sát", "Cảm ứng", "Nhóm",
                "Chat nhanh", "Thoát", "Loa", "Bang hội", "Nạp thẻ", "Đổi đồ", "Đấu giá", "Sư đồ", "Pet"};
        String[] crewRankNames = new String[]{"Thuyền Trưởng", "Thuyền Phó", "Hoa Tiêu"};
        // Forty-five entries, 0 to 44. The first contains an embedded \n. Inserting a step
        // anywhere shifts every later step, and any code that selects steps by number would then
        // show different text.
        tutorialTexts = new String[]{"Chào mừng đến với Hải tặc tí hon.\nMọi ý kiến đóng góp xin đăng tại diễn đàn forum.example",
                "Nếu bạn là 1 người mới hãy chọn Hướng Dẫn để chúng tôi có thể giúp bạn, nếu không bạn có thể chọn Bỏ Qua",
                "Đây là phần hiển thị máu , năng lượng và cấp độ", "Các kỹ năng của bạn sẽ được hiển thị ở đây",
                "Bấm phím tương ứng để dùng", "Chạm vào để dùng", "Bấm các phím điều hướng hoặc 2,4,6,8 để di chuyển",
                "Chạm vào đây nếu bạn muốn di chuyển", "Nếu bạn muốn di chuyển đến đâu cứ chạm vào đó",
                "Bạn sẽ đổi mục tiêu khi bấm phím trái", "Bạn sẽ đổi mục tiêu khi chạm vào đây",
                "Muốn giao tiếp với ai hay đánh con quái nào bạn chỉ cần chạm vào đó",
                "Muốn trò chuyện với những người xung quanh thì bạn hãy nhấn dấu *",
                "Muốn trò chuyện với những người xung quanh thì bạn hãy chạm vào đây",
                "Bạn vừa có 1 tin nhắn hãy mở ra xem ai đã gởi bằng cách nhấn #",
                "Bạn vừa có 1 tin nhắn hãy mở ra xem ai đã gởi bằng cách chạm vào đây",
                "Đây là nơi hiển thị thông tin mục tiêu của bạn",
                "Bạn có đến 2 thanh kỹ năng hãy chuyển đổi qua lại bằng phím 0",
                "Bạn có đến 2 thanh kỹ năng hãy chuyển đổi qua lại bằng cách chạm vào đây",
                "chuyển mục tiêu vào vật phẩm để nhặt nó", "Chạm vào vật phẩm để nhặt nó",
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
        // Four entries. Indices 0 and 1 end in a space so that a threshold can be appended, for
        // example 50, while 2 and 3 are complete phrases.
        potionUseOptions = new String[]{"Dùng khi máu dưới ", "Dùng khi năng lượng dưới ", "Ưu tiên dùng dược phẩm nhỏ",
                "Ưu tiên dùng dược phẩm lớn"};
        // Three entries, 0 to 2, each a complete phrase with no trailing space.
        autoSkillOptions = new String[]{"Tất cả chiêu thức", "Chỉ chiêu cơ bản", "Không tự động"};
        // Five entries. Indices 1, 3 and 4 end in a space for an appended skill name, and 0 and 2
        // are complete phrases.
        autoAttackOptions = new String[]{"Đánh tất cả chiêu thức", "Chỉ đánh chiêu ", "Không tự động đánh",
                "Không dùng chiêu ", "Tự động dùng chiêu "};
        // Eight token/name pairs, with tokens at even indices 0, 2, ... 14 and their display names
        // at the odd index just after; the token at index 14 has the name at 15.
        assetFolderNames = new String[]{"bg", "Hình nền", "big", "Nhân vật", "eff", "Hiệu ứng", "interface",
                "Giao diện", "map", "Địa hình", "mfont", "Font chữ", "point", "Giao diện cảm ứng",
                "hinhkhonglo", "Khổng lồ"};
        // Two entries, index 0 and index 1, each a complete field caption.
        cardTypeLabels = new String[]{"Số Serial", "Mã Thẻ"};
        // Seven captions. Indices 1 and 4 give a day.month.year layout in parentheses, which the
        // dates at those same indices in sampleIdentityValues follow.
        identityFormLabels = new String[]{"Họ và tên", "Năm sinh(ngày.tháng.năm)", "Địa chỉ thường trú",
                "Chứng minh nhân dân", "Ngày cấp(ngày.tháng.năm)", "Nơi cấp", "Số điện thoại/Email"};
        // Seven entries that match identityFormLabels by index; index 1 and index 4 are dates
        // written day.month.year with dots, as the captions ask.
        sampleIdentityValues = new String[]{"Nguyễn Văn A", "01.01.1990", "Bình Chánh Tp Hồ Chí Minh", "024024024",
                "10.10.2010", "Tp Hồ Chí Minh", "0909123456"};
        String[] accountHints = new String[]{"email/số điện thoại", "từ 6 đến 12 ký tự"};
        // Five entries, 0 to 4, each a short status phrase.
        tradeStatusLabels = new String[]{"Chờ giao dịch", "Đang rao bán", "Đã bán", "Hết hạn", "Đã mua"};
        // Two entries, 0 and 1; index 2 is out of range.
        equipmentSetNames = new String[]{"Bộ trang bị vàng", "Bộ trang bị đỏ"};
        // Nine entries, 0 to 8; an index of 9 or more throws ArrayIndexOutOfBoundsException.
        formationNames = new String[]{"Phòng thủ trụ trên", "Phòng thủ trụ giữa", "Phòng thủ trụ dưới",
                "Tập trung phòng thủ", "Tấn công trụ trên", "Tấn công trụ chính", "Tấn công trụ dưới",
                "Tổng tấn công", "Tâp trung ăn bùa"};
        // Eight short chat phrases, 0 to 7, each complete with no leading or trailing space.
        recruitmentMessages = new String[]{"Phó bản Nami nào", "Vượt liên ải nào anh em", "Ai săn trùm không",
                "1 vé Mr3 nha", "Cần vào băng", "Băng tuyển thành viên", "Cho vào nhóm với", "Ai giao dịch không"};
        // The first five ranges each span eight levels, and each starts two lower than the one
        // before it: 22 to 30 is 30 - 22 = 8, down to 14 to 22. Index 5 spans only 1 to 5, and
        // index 6 is a single space.
        levelRanges = new String[]{"22 -> 30", "20 -> 28", "18 -> 26", "16 -> 24", "14 -> 22", "1 -> 5", " "};
        // Six entries. The first five start with two spaces and a dash; the last starts with four
        // spaces and no dash, so it lines up as a continuation of the line above it. The percent
        // signs rule these out as String.format patterns.
        bonusDescriptions = new String[]{"  - Giảm né đối thủ 5%", "  - Giảm p/đ đối thủ 5%",
                "  - Giảm c/m,x/g đối thủ 5%", "  - Nhận từ chối tử thần",
                "  - Tăng chỉ số trên lên 60%", "    Sát thương chuẩn 10%"};
        String[] highlightTags = new String[]{"", "Sơ cấp 70%", "Trung cấp 50%", "Cao cấp 30%", ""};
        // Six multi-line entries separated by \n; each ends with the same closing line, so a
        // change to that line has to be made in all six.
        guideTexts = new String[]{"Gợi ý tân thủ đến Thị trấn vỏ sò\n Phụ bản săn trùm\n Vận hàng\n Nhiệm vụ hằng ngày\n Khóa bảo vệ\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
                "Gợi ý tân thủ đến Thị trấn Orang\n Cường hóa trang bị\n Vòng quay may mắn\n Thách đấu\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
                "Gợi ý tân thủ đến Làng Sirup\n Cường hóa ác quỷ\n Chiếm đảo\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
                "Gợi ý đến Nhà hàng Barati\n Băng hải tặc\n Phụ bản băng\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
                "Gợi ý đến làng hạt dẻ\n Phụ bản bảo vệ kho báu Namie\n Siêu trùm\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
                "Gợi ý đến Thị trấn khởi đầu\n Lệnh truy nã\n Siêu trùm\n Thách đấu\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)"};
        // Seven entries, indexed in step with blockDescriptions; index 6 is the re-show option
        // rather than a block.
        blockOptions = new String[]{"Chặn tất cả", "Người lạ nhắn tin", "Mời kết bạn", "Mời vào nhóm",
                "Mời giao dịch", "Mời thách đấu", "Hiển thị lại"};
        // Seven descriptions; index i describes the option at index i of blockOptions.
        blockDescriptions = new String[]{"Chặn tất cả mọi giao tiếp kể cả bạn bè", "Chỉ có bạn bè mới có thể nhắn tin",
                "Bỏ qua lời mời kết bạn", "Bỏ qua lời mời vào nhóm", "Bỏ qua lời mời giao dịch",
                "Bỏ qua lời mời thách đấu", "Hiển thị bảng này khi chạy lại game"};
        // Seven entries. Indices 0 and 6 are empty, and 1 to 5 are phrases padded with a space at
        // each end so that they can sit between a name and other text.
        interactionTexts = new String[]{"", " nhắn tin cho bạn ", " gởi lời mời kết bạn ", " mời bạn vào nhóm ",
                " muốn giao dịch với bạn ", " thách đấu với bạn ", ""};
        // Rows hold four, four and two entries; each row is a separate array literal, so adding an
        // option to one row does not change the lengths of the others.
        pageGroupTexts = new String[][]{{"Nhặt tất cả vật phẩm", "Nhặt vật phẩm tím trở lên",
                "Nhặt vật phẩm cam trở lên", "Không nhặt vật phẩm"},
                {"Nhặt tất cả dược phẩm", "Chỉ nhặt dược phẩm máu", "chỉ nhặt dược phẩm năng lượng",
                        "không nhặt dược phẩm"},
                {"Nhặt tất cả vàng", "Không nhặt vàng"}};
    }

    /**
     * Sets the text fields and arrays to null, mostly in declaration order. It does not call
     * initTexts or initStatics, so until initTexts runs again every read returns null, and any
     * String or array a caller copied out earlier remains usable.
     */
    public static void clears() {
        // Each line drops only the reference held in this class; a caller that kept the value in
        // its own variable still has it.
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
        revivePrompt = null;
        returnToVillagePrompt = null;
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
        hotkeysLabel = null;
        keyPrefix = null;
        addPointsLabel = null;
        infoHeader = null;
        priceLabel = null;
        addPointsPrompt = null;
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
        defeatLabel = null;
        cancelLabel = null;
        displayLabel = null;
        groupInfoLabel = null;
        questItemsLabel = null;
        groupLabel = null;
        groupInvitePrompt = null;
        acceptLabel = null;
        inviteToGroupLabel = null;
        leaveLabel = null;
        kickFromGroupLabel = null;
        addFriendLabel = null;
        functionsLabel = null;
        chatTabLabel = null;
        guildLabel = null;
        inboxLabel = null;
        guildMasterLabel = null;
        notificationLabel = null;
        thisItemLabel = null;
        changeLabel = null;
        noSimilarEquipmentMessage = null;
        registerLabel = null;
        nameAndPasswordRequired = null;
        characterNameRequired = null;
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
        eventsLabel = null;
        friendRequestLabel = null;
        groupInviteLabel = null;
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
        rewardLabel = null;
        questReturnLabel = null;
        duelInviteLabel = null;
        duelLabel = null;
        duelInviteFormat = null;
        effectLabel = null;
        learnLabel = null;
        inflictLabel = null;
        inLabel = null;
        connectionFailedMessage = null;
        loadDataFailedMessage = null;
        zoneLabel = null;
        beriCurrency = null;
        rubyCurrency = null;
        emailOrPhoneLabel = null;
        passwordHint = null;
        characterNameLabel = null;
        receivedLabel = null;
        repeatSuffix = null;
        newQuestLabel = null;
        goMeetNpcFormat = null;
        questInfoLabel = null;
        teleportLabel = null;
        sellPromptPrefix = null;
        whiteLabel = null;
        noWhiteItemsMessage = null;
        whiteGreenLabel = null;
        noWhiteGreenItemsMessage = null;
        sellMultipleLabel = null;
        itemLabel = null;
        exitGamePrompt = null;
        exitConfirmPrompt = null;
        deleteCharacterModePrompt = null;
        dayUnit = null;
        hourUnit = null;
        minuteUnit = null;
        characterDeletedMessage = null;
        characterLockedMessage = null;
        deleteCharacterLabel = null;
        innateSkillLabel = null;
        loadingLabel = null;
        loadingDataMessage = null;
        logoutLabel = null;
        imSupportLabel = null;
        positionLabel = null;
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
        withdrawLabel = null;
        putIntoLabel = null;
        enhanceLabel = null;
        splitItemLabel = null;
        destroyLabel = null;
        combineMaterialLabel = null;
        combineLabel = null;
        combineQuantityPrompt = null;
        switchToVirtualKeysLabel = null;
        switchToTouchLabel = null;
        disableSlaughterStatusLabel = null;
        slaughterEnabledMessage = null;
        tradeLabel = null;
        lockLabel = null;
        enterMoneyLabel = null;
        confirmLabel = null;
        transferAmountPrompt = null;
        tradeInviteLabel = null;
        tradeInviteText = null;
        tradeQuantityPrompt = null;
        imCarrierLabel = null;
        transportLabel = null;
        exchangeItemsLabel = null;
        bodyInfoLabel = null;
        xpPrefix = null;
        chooseFriendPrompt = null;
        helpYouPrompt = null;
        allLabel = null;
        itemChestLabel = null;
        autoStoreLabel = null;
        autoStorePrompt = null;
        cannotChangeWhileInjuredMessage = null;
        quantityLabel = null;
        seaOnlySkillMessage = null;
        fullHealthMessage = null;
        fullEnergyMessage = null;
        lowConfigLabel = null;
        skillChainPrompt = null;
        activeSkillLabel = null;
        supportSkillLabel = null;
        seaSkillLabel = null;
        professionSkillLabel = null;
        newGameLabel = null;
        loginAccountLabel = null;
        registeredAccountMessage = null;
        guideLabel = null;
        skipLabel = null;
        pirateLabel = null;
        wishFunMessage = null;
        meetGapMessage = null;
        ownedLabel = null;
        cancelQuestLabel = null;
        equippedLabel = null;
        newSkillLabel = null;
        itemUnit = null;
        potentialPointsPrompt = null;
        expandLabel = null;
        takeAllMaterialsLabel = null;
        takeAllGemsLabel = null;
        storeAllMaterialsLabel = null;
        storeAllGemsLabel = null;
        takeOutAmountPrompt = null;
        enterQuantityMessage = null;
        putInAmountPrompt = null;
        searchLabel = null;
        readyLabel = null;
        cancelSearchLabel = null;
        pvpWelcomeMessage = null;
        searchingOpponentMessage = null;
        readyCountdownMessage = null;
        searchCancelledMessage = null;
        pvpPointsLabel = null;
        winLossLabel = null;
        waitOpponentMessage = null;
        opponentReadyMessage = null;
        enteringMatchMessage = null;
        noItemToUpgradeMessage = null;
        wantToBuyPrefix = null;
        attackPrefix = null;
        supportPrefix = null;
        supportNotLearnedMessage = null;
        groupInnatePointsLabel = null;
        levelUpSuffix = null;
        supportLabel = null;
        homeLabel = null;
        forumLabel = null;
        changePasswordLabel = null;
        forgotPasswordLabel = null;
        joinPartyPrompt = null;
        joinGroupLabel = null;
        adminTestLabel = null;
        socketLabel = null;
        holePunchLabel = null;
        noItemPlacedMessage = null;
        noGemPlacedMessage = null;
        socketItemLabel = null;
        holePunchItemLabel = null;
        separateGemLabel = null;
        takeGemLabel = null;
        combineGemLabel = null;
        continueOpenLabel = null;
        combineGemShortLabel = null;
        continuePlayLabel = null;
        topUpCardLabel = null;
        sendingCardInfoMessage = null;
        exitToLoginPrompt = null;
        lockedLabel = null;
        noCombineQuantityMessage = null;
        continueCombineLabel = null;
        soundLabel = null;
        musicLabel = null;
        effectsLabel = null;
        unequipLabel = null;
        listLabel = null;
        autoUseReviveLabel = null;
        autoReviveOnMessage = null;
        useReviveItemMessage = null;
        redLineFailedMessage = null;
        redLinePassedMessage = null;
        activeDevilSkillLabel = null;
        innateDevilSkillLabel = null;
        supportDevilSkillLabel = null;
        startLabel = null;
        chooseBannerLabel = null;
        clearMemoryLabel = null;
        clearMemoryMessage = null;
        cannotConnectMessage = null;
        crewLabel = null;
        brothersLabel = null;
        minutesAgo = null;
        hoursLabel = null;
        captainTitle = null;
        viceCaptainTitle = null;
        navigatorTitle = null;
        sailorTitle = null;
        giftLabel = null;
        questTabLabel = null;
        rankLabel = null;
        expelLabel = null;
        giftMenuLabel = null;
        promoteLabel = null;
        leaveCrewLabel = null;
        wantPrefix = null;
        leaveCrewSuffix = null;
        statsLabel = null;
        crewAnnouncementPrompt = null;
        crewNoticeLabel = null;
        rejectLabel = null;
        joinRequestSuffix = null;
        contributionLabel = null;
        chooseSymbolPrefix = null;
        crewFlagPrompt = null;
        inviteToCrewLabel = null;
        requestJoinCrewLabel = null;
        crewInviteLabel = null;
        crewInviteText = null;
        transformLabel = null;
        transferEnhanceLabel = null;
        rateLabel = null;
        transferEnhanceTextPrompt = null;
        needAutoAttackMessage = null;
        crewSuffix = null;
        upgradeTabLabel = null;
        daysAgo = null;
        weekAgo = null;
        youLabel = null;
        crewStorageLabel = null;
        rebirthLabel = null;
        rebirthPrefix = null;
        noticeLabel = null;
        hahaLabel = null;
        underageTimeLimitMessage = null;
        receiveGiftLabel = null;
        receivedStatusLabel = null;
        finalAchievementLabel = null;
        notSoldLabel = null;
        showNameLabel = null;
        pagePrefix = null;
        waitingRoomSuffix = null;
        showHatLabel = null;
        fashionWeaponLabel = null;
        pageLabel = null;
        noDataLabel = null;
        retrieveLabel = null;
        stopSellingLabel = null;
        weaponHatLabel = null;
        outfitLabel = null;
        jewelryLabel = null;
        materialsTitleLabel = null;
        itemsTitleLabel = null;
        devilEnhanceLabel = null;
        skillEnhanceLabel = null;
        shopLabel = null;
        currentLabel = null;
        deputyBoardLabel = null;
        maxLabel = null;
        maxLevelLabel = null;
        // Nulled here, away from its declaration neighbours beriCurrency and rubyCurrency; the
        // position has no effect, since each assignment stands alone.
        extolLabel = null;
        devilLevelPrefix = null;
        decorationLabel = null;
        exchangeGiftLabel = null;
        checkLabel = null;
        giftItemsLabel = null;
        playTimeHealthWarning = null;
        passedWaterfallLabel = null;
        failedWaterfallLabel = null;
        searchingForYouMessage = null;
        enteringMatchLabel = null;
        pressSearchWhenReadyLabel = null;
        openLabel = null;
        questTitleLabel = null;
        wantedLabel = null;
        noNearbyMonsterMessage = null;
        skillLevelInsufficientMessage = null;
        backgroundLabel = null;
        serverAbbrevLabel = null;
        swapItemsLabel = null;
        noEquipSetMessage = null;
        changeCompleteSuffix = null;
        setupCompleteSuffix = null;
        quickInspectLabel = null;
        materialsLabel = null;
        gemsLabel = null;
        bothLabel = null;
        quickChatLabel = null;
        systemLabel = null;
        autoReloginMessage = null;
        activityPrefix = null;
        proficiencyLabel = null;
        fanpageLabel = null;
        perfectLabel = null;
        perfectTitleLabel = null;
        noStoneMessage = null;
        craftPrefix = null;
        stimulateLabel = null;
        hiddenLineStimulateLabel = null;
        treasureLabel = null;
        gruuChantLabel = null;
        barkLabel = null;
        smashLabel = null;
        addCraftLabel = null;
        removeCraftPrefix = null;
        friendlyLabel = null;
        superRankLabel = null;
        duelRubyFormat = null;
        superGemLabel = null;
        superGemLowerLabel = null;
        materialGemLabel = null;
        duelTabLabel = null;
        crewDuelLabel = null;
        duelListLabel = null;
        sortLabel = null;
        rankPositionLabel = null;
        needGemsMessage = null;
        crewDuelFormat = null;
        combineItemsLabel = null;
        combineEquipmentLabel = null;
        showSupportLabel = null;
        bunnyEarsLabel = null;
        underConstructionMessage = null;
        levelDropPrefix = null;
        superEnhanceLabel = null;
        dialEnhanceLabel = null;
        enhancePlusLabel = null;
        configChoicePrompt = null;
        configRecommendationText = null;
        lowLabel = null;
        veryLowLabel = null;
        highLabel = null;
        infoHeaderDashes = null;
        fullSetHeader = null;
        statsHeader = null;
        gemsHeader = null;
        sellBeryLabel = null;
        sellBeriPrompt = null;
        addPrefix = null;
        statCompareMessage = null;
        clearMemoLabel = null;
        materialsSellMessage = null;
        reservedLabel = null;
        blockInvitesLabel = null;
        blockStrangerMessage = null;
        reservedMessage = null;
        chooseTakeFormat = null;
        noBoxItemChosenMessage = null;
        tierSuffix = null;
        superBossLabel = null;
        superBossBuffText = null;
        giftRubyLabel = null;
        giftChestLabel = null;
        openChestLabel = null;
        standardSuffix = null;
        byLabel = null;
        wantedListLabel = null;
        issuedWantedLabel = null;
        firstPageMessage = null;
        lastPageMessage = null;
        issuedLabel = null;
        claimedLabel = null;
        claimRewardLabel = null;
        emptyListLabel = null;
        cardRechargeAchievementLabel = null;
        rechargeBonusLabel = null;
        rechargeAccumulatedLabel = null;
        itemNameLabel = null;
        bidPriceLabel = null;
        buyoutPriceLabel = null;
        timeRemainingLabel = null;
        itemShortLabel = null;
        bidShortLabel = null;
        buyoutShortLabel = null;
        timeShortLabel = null;
        notOpenedLabel = null;
        devilSkillEffectText = null;
        playerSkillText = null;
        characterLabel = null;
        beriEmblemLabel = null;
        bidLabel = null;
        quickSellLabel = null;
        winLabel = null;
        loseLabel = null;
        bidMadeLabel = null;
        gateLabel = null;
        enterAmountPrompt = null;
        amountRangeMessage = null;
        auctionHistoryLabel = null;
        breadEatingLabel = null;
        contributionPointsLabel = null;
        rubySpendLabel = null;
        pointsUnit = null;
        glorySkillLabel = null;
        outfitUpgradeLabel = null;
        accumulateLabel = null;
        titleLabel = null;
        supportRoleLabel = null;
        discipleLabel = null;
        masterLevelLabel = null;
        personalMasteryLabel = null;
        playerLabel = null;
        masterLabel = null;
        needSupportMessage = null;
        masteryPointsLabel = null;
        masteryPointsLowerLabel = null;
        masteryTitleLabel = null;
        collectionSetLabel = null;
        petLabel = null;
        // Nulling an array field releases this class's reference but leaves the array's contents
        // intact, so code still holding the old array reads the old strings.
        combatTypeNames = null;
        skillKeyNames = null;
        attributeNames = null;
        roleNames = null;
        combatStatKeys = null;
        targetTypeNames = null;
        itemCategoryNames = null;
        skillTargetNames = null;
        statusEffectNames = null;
        roleDescriptions = null;
        enhanceDescriptions = null;
        crewInfoLabels = null;
        mainMenuLabels = null;
        tutorialTexts = null;
        potionUseOptions = null;
        autoSkillOptions = null;
        autoAttackOptions = null;
        assetFolderNames = null;
        cardTypeLabels = null;
        identityFormLabels = null;
        sampleIdentityValues = null;
        tradeStatusLabels = null;
        equipmentSetNames = null;
        formationNames = null;
        recruitmentMessages = null;
        levelRanges = null;
        bonusDescriptions = null;
        guideTexts = null;
        blockOptions = null;
        blockDescriptions = null;
        interactionTexts = null;
        // Nulls only the outer array; the three row arrays remain reachable through any reference
        // a caller kept.
        pageGroupTexts = null;
    }
}
