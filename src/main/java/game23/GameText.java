/*
 * Holds the client's user-facing text as public static fields: several hundred single strings plus
 * thirty-two lookup arrays, one of them two-dimensional, which other code reads directly by field
 * name or by index. Class initialization calls Static.regClass(17), then cinitclone runs
 * ClassInit.run(56) and nulls ten of the arrays through releaseExtraArrays. initStrings fills the
 * fields it names with literal text and fresh arrays, and clears sets them back to null. Readers
 * therefore have to run after initStrings and before the next clears, or they see null. No method
 * takes arguments or returns a value; the only state is the static fields themselves.
 */
package game23;

/**
 * Only static members are declared, so every reader shares one copy of each string and array.
 * There are no instance fields, and an object made through the implicit public constructor carries
 * no state of its own.
 */
public final class GameText {

    /**
     * From class load until initStrings runs, and again after clears, this and the other
     * single-string fields hold null. Concatenating a null field gives the four letters null,
     * while calling any method on it throws NullPointerException.
     */
    public static String petLabel;

    public static String treasureCollectionLabel;

    public static String sailorHeaderLabel;

    /**
     * initStrings gives this the same text as sailorHeaderLabel, differing only in a lowercase
     * first letter. It is not a lowercase form of craftPointsLabel despite the name, so go by the
     * assigned literal when reusing it.
     */
    public static String craftPointsLowerLabel;

    public static String craftPointsLabel;

    /**
     * The literal opens with a space and closes with a period, so it reads as the tail of a
     * sentence. Whatever subject is concatenated in front of it needs no separator of its own.
     */
    public static String becomeHelperMsg;

    public static String betWord;

    public static String playerWord;

    /**
     * Ends in a colon and a space, so a value appended directly reads as label, colon, space,
     * value. craftLevelLabel and personalCraftPointsLabel follow the same pattern.
     */
    public static String titleLabel;

    public static String deputyLabel;

    public static String discipleLabel;

    public static String craftLevelLabel;

    public static String personalCraftPointsLabel;

    public static String accumulatedRewardLabel;

    public static String outfitUpgradeLabel;

    public static String hieuHieuLabel;

    public static String pointsWord;

    public static String rubySpentLabel;

    public static String contributionLabel;

    public static String pieEatingLabel;

    public static String bettingHistoryLabel;

    public static String betLabel;

    public static String allInLabel;

    public static String winLabel;

    public static String loseLabel;

    /**
     * betPlacedLabel and gateLabel end in a bare colon with no space. Appending 5 to gateLabel
     * therefore yields the word immediately followed by ':5', whereas titleLabel would leave a
     * space before the 5.
     */
    public static String betPlacedLabel;

    public static String gateLabel;

    /**
     * enterBetAmountMsg and betRangeMsg state the range 1000 to 500.000 only inside their
     * literals, with a dot as thousands separator. Nothing in this class checks an amount, so a
     * change to the accepted range needs both texts edited together.
     */
    public static String enterBetAmountMsg;

    public static String betRangeMsg;

    public static String notOpenedLabel;

    /**
     * Four column headings come in full and abbreviated forms: itemNameLabel through
     * timeLeftLabel, then their Short counterparts. initStrings gives each short field an
     * initial-letter or dotted cut of the matching long text.
     */
    public static String itemNameLabel;

    public static String startingPriceLabel;

    public static String buyoutPriceLabel;

    public static String timeLeftLabel;

    public static String itemNameShortLabel;

    public static String startPriceShortLabel;

    public static String buyoutShortLabel;

    public static String timeLeftShortLabel;

    public static String inlayStorageLabel;

    /**
     * The literal ends with neither space nor punctuation, so a number or name placed after it
     * needs a separator added by whoever joins them.
     */
    public static String causesBreakthroughMsg;

    /**
     * playerTitleMsg, characterWord, causesWord and inWord are lowercase fragments with no
     * surrounding spaces. Any sentence assembled from them must insert the spaces between pieces.
     */
    public static String playerTitleMsg;

    public static String characterWord;

    public static String topUpAchievementLabel;

    public static String topUpAccumulatedLabel;

    public static String topUpBonusLabel;

    public static String byLabel;

    public static String commandListLabel;

    public static String issuedCommandLabel;

    public static String firstPageMsg;

    public static String lastPageMsg;

    public static String issuedLabel;

    public static String receivedLabel;

    public static String claimRewardLabel;

    /**
     * Holds different text from emptyListMsg, and the two are separate fields, so rewording one
     * empty-list message leaves the other unchanged.
     */
    public static String emptyListMsg2;

    public static String accountLabel;

    /**
     * initStrings assigns passwordEntryLabel the identical literal. Because string literals are
     * interned, both fields then refer to the same String object until either one is reassigned.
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
     * One of four connection messages, alongside connectFailedMsg, connectRetryTouchMsg and
     * disconnectedAutoLoginMsg. Only disconnectedAutoLoginMsg ends in a colon and space, leaving
     * room for a value appended after it.
     */
    public static String connectionLostMsg;

    public static String nextLabel;

    /**
     * Two ASCII letters with no trailing space, so levelAbbrLabel + 10 yields 'Lv10' with the
     * number touching the letters.
     */
    public static String levelAbbrLabel;

    public static String reviveLabel;

    public static String returnToVillageLabel;

    public static String revivePrompt;

    public static String returnVillagePrompt;

    /**
     * The literal embeds a newline between its words, splitting the label into two lines.
     * loginAccountLabel embeds one as well.
     */
    public static String receiveExpLabel;

    public static String createLabel;

    public static String selectLabel;

    public static String downloadLabel;

    public static String menuLabel;

    public static String inventoryLabel;

    public static String useLabel;

    public static String equipBannerLabel;

    /**
     * Its literal recurs as flagNames[0] and menuNames[4]. Those slots are filled separately in
     * initStrings, so rewording it means editing all three places.
     */
    public static String massacreLabel;

    public static String infoLabel;

    public static String removeBannerLabel;

    public static String disableMassacreLabel;

    public static String hotkeysLabel;

    /**
     * Ends in a space so a key name can follow. For example, keyPrefix + keyNames[0] gives the
     * prefix word, one space, then Q.
     */
    public static String keyPrefix;

    public static String addPointsLabel;

    /**
     * Differs from infoLabel only in the capital letter of its second word. The two are assigned
     * and nulled independently.
     */
    public static String infoTitle;

    public static String priceLabel;

    public static String enterPointsPrompt;

    public static String addPointsTitle;

    public static String potentialPointsLabel;

    public static String skillsLabel;

    public static String addOnePointPrompt;

    public static String skillMaxLevelMsg;

    public static String buyLabel;

    public static String buyQuantityPrompt;

    public static String pleaseWaitMsg;

    public static String sellLabel;

    public static String discardLabel;

    /**
     * A String.format pattern with three %s slots and a newline after the price word. Fewer than
     * three arguments throws MissingFormatArgumentException, and extra arguments are ignored. For
     * example, the arguments X, 10 and Beri put X after three spaces, then a line break, then ' 10
     * Beri?'.
     */
    public static String sellConfirmFormat;

    /**
     * Two %s slots joined by one space and followed by a question mark, so the first argument
     * lands directly before the second.
     */
    public static String discardConfirmFormat;

    public static String questLabel;

    /**
     * mainSuffix and subSuffix begin with a space and wrap their word in parentheses, so they
     * attach straight onto a preceding name. repeatSuffix and crewSuffix share the same shape.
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

    public static String groupInfoLabel;

    public static String questItemsLabel;

    public static String groupLabel;

    /**
     * Starts with a space and ends with a question mark, shaped to follow a name. partyJoinPrompt,
     * crewInvitePrompt and joinCrewRequestSuffix are built the same way.
     */
    public static String groupInvitePromptSuffix;

    public static String acceptLabel;

    public static String inviteToGroupLabel;

    public static String leaveLabel;

    public static String kickFromGroupLabel;

    public static String addFriendLabel;

    public static String functionsLabel;

    public static String chatTalkLabel;

    /**
     * guildLabel's literal is identical to menuNames[10]. They are still two storage places, so
     * replacing the field does not update the array slot.
     */
    public static String guildLabel;

    public static String incomingMsgLabel;

    public static String guildMasterLabel;

    public static String notificationLabel;

    /**
     * Unlike most fields here named Suffix, its literal has no leading space. Text placed before
     * it must supply its own separator.
     */
    public static String thisItemSuffix;

    public static String changeLabel;

    public static String noSimilarEquipMsg;

    public static String registerLabel;

    public static String nameAndPasswordEmptyMsg;

    public static String characterNameEmptyMsg;

    public static String doneLabel;

    public static String settingsLabel;

    public static String priorityLabel;

    public static String damageLabel;

    public static String mpCostLabel;

    public static String targetCountLabel;

    public static String splashRangeLabel;

    public static String cooldownLabel;

    public static String skillLabel;

    public static String selfHealLabel;

    public static String autoAttackLabel;

    /**
     * onLabel and offLabel each end with a space, so onLabel + autoAttackLabel yields the two
     * words with exactly one space between them.
     */
    public static String onLabel;

    public static String offLabel;

    /**
     * Has no leading space, in contrast to groupInvitePromptSuffix, so a name placed in front of
     * it needs a separator inserted between them.
     */
    public static String addFriendListPrompt;

    public static String emptyListMsg;

    public static String friendListLabel;

    public static String blacklistLabel;

    public static String updateLabel;

    public static String nextPageLabel;

    public static String prevPageLabel;

    public static String deleteFriendLabel;

    public static String eventLabel;

    public static String friendRequestLabel;

    /**
     * Receives the same literal as inviteToGroupLabel; both fields resolve to one interned String
     * after initStrings.
     */
    public static String inviteGroupRequestLabel;

    public static String viewLabel;

    public static String keyInputLabel;

    public static String touchInputLabel;

    /**
     * takeOutMaterialLabel gets the identical literal. putInLabel and putInMaterialLabel, by
     * contrast, receive different texts, so the two pairs are not symmetric.
     */
    public static String takeOutLabel;

    public static String putInLabel;

    public static String checkingDataMsg;

    public static String notEnoughEnergyMsg;

    public static String inventoryFullMsg;

    public static String autoPickupLabel;

    public static String completionLevelLabel;

    public static String completedLabel;

    public static String rewardPrefix;

    public static String turnInQuestPrefix;

    public static String duelInviteLabel;

    /**
     * challengeLabel is assigned the identical literal, so the two fields share one interned
     * String until either is changed.
     */
    public static String duelLabel;

    /**
     * Two %s slots: the first opens the sentence and the second sits after the wager wording.
     * duelInviteRubyFormat uses the same two-slot layout, with its second slot placed right before
     * the word ruby.
     */
    public static String duelInviteFormat;

    public static String effectLabel;

    public static String learnLabel;

    public static String causesWord;

    public static String inWord;

    public static String connectFailedMsg;

    public static String fetchDataFailedMsg;

    public static String areaLabel;

    public static String beriLabel;

    public static String rubyLabel;

    public static String extolLabel;

    public static String emailOrPhoneLabel;

    public static String passwordEntryLabel;

    public static String characterNameLabel;

    /**
     * Ends in a colon without a space, like rewardPrefix and priceLabel. turnInQuestPrefix,
     * xpPrefix, rateLabel, pvpPointsPrefix and winLossPrefix end in a colon and space instead.
     */
    public static String obtainedPrefix;

    public static String repeatSuffix;

    public static String newQuestLabel;

    /**
     * Holds a single %s placed mid-sentence. format(goToNpcQuestFormat, name) fills it, and any
     * further arguments are ignored.
     */
    public static String goToNpcQuestFormat;

    public static String questInfoLabel;

    public static String teleportLabel;

    /**
     * sellPromptPrefix and buyPromptPrefix end in a space, so an item name concatenated after them
     * stays separated from the verb.
     */
    public static String sellPromptPrefix;

    public static String whiteLabel;

    public static String noWhiteItemMsg;

    public static String whiteGreenLabel;

    public static String noWhiteGreenItemMsg;

    public static String sellManyLabel;

    public static String itemWord;

    public static String exitGameQuestion;

    public static String exitGameConfirm;

    public static String deleteModePrompt;

    /**
     * dayUnit, hourUnit and minuteUnit carry no surrounding spaces, whereas hoursSuffix and
     * minutesAgoSuffix start with one. A number joined to the unit fields needs its own space, as
     * in 3 + ' ' + hourUnit.
     */
    public static String dayUnit;

    public static String hourUnit;

    public static String minuteUnit;

    /**
     * deleteCharPermanentMsg and characterLockedMsg end with neither space nor punctuation. A
     * duration built from the unit fields has to be joined with a separator to read correctly.
     */
    public static String deleteCharPermanentMsg;

    public static String characterLockedMsg;

    public static String deleteCharacterLabel;

    public static String innateSkillLabel;

    /**
     * Ends in a space, ready for a name to be appended; loadingDataMsg is the complete-sentence
     * form with its own period.
     */
    public static String loadingPrefix;

    public static String loadingDataMsg;

    public static String logoutLabel;

    public static String supportPersonaMsg;

    /**
     * slotPositionLabel receives the same literal, trailing space included, so both resolve to one
     * interned String until either is reassigned.
     */
    public static String positionLabel;

    public static String freeLabel;

    public static String screenLabel;

    public static String enterGameLabel;

    public static String selectSupportLabel;

    public static String potentialLabel;

    public static String noPotentialPointsMsg;

    public static String loggingInMsg;

    public static String worldChannelLabel;

    public static String enterContentLabel;

    /**
     * upgradeLevelLabel receives the identical literal; the two fields are set and cleared
     * separately.
     */
    public static String upgradeLabel;

    public static String materialWord;

    public static String takeOutMaterialLabel;

    public static String putInMaterialLabel;

    public static String enhanceLabel;

    public static String splitItemLabel;

    public static String destroyLabel;

    public static String combineMaterialLabel;

    public static String combineLabel;

    public static String enterCombineAmountMsg;

    public static String switchVirtualKeysLabel;

    public static String switchTouchLabel;

    public static String disableMassacreStateLabel;

    public static String massacreStateOnMsg;

    public static String tradeLabel;

    public static String lockLabel;

    public static String enterMoneyLabel;

    public static String confirmLabel;

    public static String enterTransferAmountMsg;

    public static String tradeInviteLabel;

    public static String tradeInviteMsg;

    public static String enterTradeAmountMsg;

    public static String deliveryPersonaMsg;

    public static String shippingLabel;

    public static String exchangeGoodsLabel;

    public static String selfInfoLabel;

    public static String xpPrefix;

    public static String chooseFriendMsg;

    public static String supportOfferMsg;

    /**
     * Its literal is identical to roleNames[0]. targetScopeNames[0] uses the same words with a
     * lowercase first letter, so it is a different string.
     */
    public static String allLabel;

    public static String chestLabel;

    public static String autoStoreLabel;

    public static String autoStoreConfirmMsg;

    public static String cannotChangeStateMsg;

    public static String quantityLabel;

    public static String seaOnlySkillMsg;

    public static String fullHealthMsg;

    public static String fullEnergyMsg;

    public static String lowConfigLabel;

    public static String awakenMsg;

    public static String activeSkillLabel;

    public static String supportSkillLabel;

    public static String seaSkillLabel;

    public static String professionSkillLabel;

    public static String newGameLabel;

    public static String loginAccountLabel;

    public static String registerSuccessMsg;

    public static String guideLabel;

    public static String skipLabel;

    public static String pirateLabel;

    public static String greetingMsg;

    public static String meetGapMsg;

    public static String ownedLabel;

    public static String cancelNvLabel;

    public static String equippedLabel;

    public static String newSkillLabel;

    public static String itemCountWord;

    public static String addPointsToPrompt;

    public static String expandLabel;

    public static String takeAllMaterialsLabel;

    public static String takeAllGemsLabel;

    public static String putInAllMaterialsLabel;

    public static String putInAllGemsLabel;

    public static String takeOutAmountPrompt;

    public static String enterAmountMsg;

    public static String putInAmountPrompt;

    public static String searchLabel;

    public static String readyLabel;

    public static String cancelSearchLabel;

    public static String pvpWelcomeMsg;

    public static String searchingOpponentMsg;

    /**
     * The 30-second window appears only inside readyCountdownMsg's text. That text breaks onto a
     * second line and ends in a colon and space for the remaining time. opponentReadyMsg ends in a
     * bare colon, so the same number appended to each spaces differently.
     */
    public static String readyCountdownMsg;

    public static String cancelledSearchMsg;

    public static String pvpPointsPrefix;

    public static String winLossPrefix;

    public static String waitOpponentReadyMsg;

    public static String opponentReadyMsg;

    public static String enteringMatchMsg;

    public static String noUpgradeItemMsg;

    public static String buyPromptPrefix;

    public static String attackPrefix;

    public static String supportPrefix;

    public static String noSupportSkillMsg;

    public static String groupInnatePointsLabel;

    /**
     * Starts with a space so it can follow a number or name directly. For example, 5 +
     * levelUpLabel gives the digit, one space, then the words.
     */
    public static String levelUpLabel;

    public static String supportLabel;

    public static String homeLabel;

    public static String forumLabel;

    public static String changePasswordLabel;

    public static String forgotPasswordLabel;

    public static String partyJoinPrompt;

    public static String joinGroupLabel;

    public static String adminTestLabel;

    public static String inlayLabel;

    public static String holePunchLabel;

    public static String noItemInsertedMsg;

    public static String noGemInsertedMsg;

    public static String inlayItemLabel;

    public static String holePunchItemLabel;

    public static String splitGemLabel;

    public static String takeGemLabel;

    public static String combineGemLabel;

    public static String openNextLabel;

    public static String combineGemShortLabel;

    public static String continuePlayLabel;

    public static String topUpLabel;

    public static String topUpSendingMsg;

    public static String exitToLoginPrompt;

    public static String lockedLabel;

    public static String noCombineAmountMsg;

    public static String continueCombineLabel;

    public static String soundLabel;

    public static String bgmLabel;

    public static String effectsLabel;

    public static String unequipLabel;

    public static String listLabel;

    public static String selfReviveLabel;

    public static String autoReviveOnMsg;

    public static String reviveItemMsg;

    public static String redlineFailedMsg;

    public static String redlinePassedMsg;

    public static String devilActiveSkillLabel;

    public static String devilInnateSkillLabel;

    public static String devilSupportSkillLabel;

    public static String startLabel;

    public static String selectBannerLabel;

    public static String clearCacheLabel;

    public static String clearCacheMsg;

    public static String connectRetryTouchMsg;

    public static String crewLabel;

    public static String brothersLabel;

    /**
     * minutesAgoSuffix and hoursSuffix start with a space so a count can be concatenated first, as
     * in 5 + minutesAgoSuffix. daysAgoLabel has no leading space, and weekAgoLabel carries its own
     * count of 1 inside the text.
     */
    public static String minutesAgoSuffix;

    public static String hoursSuffix;

    /**
     * captainLabel through sailorLabel are four separate rank texts. navigatorLabel's literal is
     * identical to roleNames[4], yet they are stored separately, so changing one leaves the other.
     */
    public static String captainLabel;

    public static String firstMateLabel;

    public static String navigatorLabel;

    public static String sailorLabel;

    /**
     * giftActionLabel is assigned the identical literal. Code reading one field is unaffected when
     * the other is changed.
     */
    public static String giftLabel;

    /**
     * Same literal as questLabel, while questTitleLabel capitalizes the second word and so is a
     * distinct string.
     */
    public static String questTaskLabel;

    public static String rankLevelLabel;

    public static String expelLabel;

    public static String giftActionLabel;

    public static String promoteLabel;

    public static String leaveCrewLabel;

    /**
     * leaveCrewPrefix ends in a space but leaveCrewSuffix begins with none. prefix + name + suffix
     * therefore joins the name straight onto the suffix unless a separator is inserted between
     * them.
     */
    public static String leaveCrewPrefix;

    public static String leaveCrewSuffix;

    public static String statsLabel;

    public static String enterCrewNoticeMsg;

    public static String crewNoticeLabel;

    public static String rejectLabel;

    public static String joinCrewRequestSuffix;

    public static String contributeLabel;

    /**
     * chooseFlagPrefix ends in a space and flagForCrewSuffix begins with one. chooseFlagPrefix +
     * flag + flagForCrewSuffix therefore puts exactly one space on each side of the flag name.
     */
    public static String chooseFlagPrefix;

    public static String flagForCrewSuffix;

    public static String inviteToCrewLabel;

    public static String applyToCrewLabel;

    public static String crewInviteLabel;

    public static String crewInvitePrompt;

    public static String transformLabel;

    public static String transferEnhanceLabel;

    public static String rateLabel;

    /**
     * Ends in a trailing space after its fee wording, leaving the amount to be concatenated onto
     * the end of the sentence.
     */
    public static String transferEnhanceConfirmMsg;

    public static String autoAttackSetupMsg;

    public static String crewSuffix;

    public static String upgradeLevelLabel;

    public static String daysAgoLabel;

    public static String weekAgoLabel;

    public static String youLabel;

    public static String crewStorageLabel;

    /**
     * rebirthPrefix holds exactly rebirthLabel's text followed by a colon and space, but as its
     * own literal. Editing one does not update the other.
     */
    public static String rebirthLabel;

    public static String rebirthPrefix;

    /**
     * Holds the same literal as notificationLabel; the two are separate fields that happen to
     * share one interned String.
     */
    public static String noticeMsgLabel;

    public static String hahaLabel;

    /**
     * The 180-minute figure is written into both under18PlayLimitMsg and playTimeWarningMsg. No
     * shared constant links them, so both literals have to change together.
     */
    public static String under18PlayLimitMsg;

    public static String claimGiftLabel;

    public static String claimedLabel;

    public static String finalAchievementLabel;

    public static String notSoldLabel;

    public static String showNameLabel;

    /**
     * pagePrefix ends in a space for a following page number; pageLabel is the same word without
     * it.
     */
    public static String pagePrefix;

    public static String peopleInWaitingRoomSuffix;

    /**
     * showHatLabel, showNameLabel, showSupportLabel, fashionWeaponLabel, bunnyEarsLabel and
     * backgroundLabel all start lowercase. They read as fragments to be placed after other words
     * rather than as standalone captions.
     */
    public static String showHatLabel;

    public static String fashionWeaponLabel;

    public static String pageLabel;

    public static String noDataMsg;

    public static String retrieveLabel;

    public static String stopSellLabel;

    public static String weaponHatLabel;

    public static String outfitLabel;

    public static String jewelryLabel;

    public static String materialsCategoryLabel;

    public static String itemsCategoryLabel;

    public static String devilEnhanceLabel;

    public static String skillEnhanceLabel;

    public static String shopLabel;

    public static String currentLabel;

    public static String deputyBoardLabel;

    public static String maxLabel;

    public static String maxLevelLabel;

    public static String devilLevelPrefix;

    public static String decorateLabel;

    public static String exchangeGiftLabel;

    public static String checkLabel;

    public static String giftsLabel;

    public static String playTimeWarningMsg;

    public static String passedWaterfallMsg;

    public static String waterfallFailedMsg;

    /**
     * searchingOpponentForYouMsg extends searchingOpponentMsg's wording. enteringMatchAltMsg
     * equals enteringMatchMsg without the final period.
     */
    public static String searchingOpponentForYouMsg;

    public static String enteringMatchAltMsg;

    public static String searchWhenReadyMsg;

    public static String openLabel;

    public static String questTitleLabel;

    public static String wantedLabel;

    public static String noMonstersNearbyMsg;

    /**
     * The literal begins with a digit and a space and ends in a space, leaving the required level
     * to be appended at the end.
     */
    public static String skillLevelInsufficientMsg;

    public static String backgroundLabel;

    public static String svLabel;

    public static String swapItemsLabel;

    public static String noEquipSetMsg;

    public static String changeCompleteMsg;

    public static String setupCompleteMsg;

    public static String quickCheckLabel;

    public static String materialsLabel;

    public static String gemsLabel;

    public static String bothLabel;

    public static String quickChatLabel;

    public static String systemLabel;

    public static String disconnectedAutoLoginMsg;

    public static String activityPrefix;

    public static String proficiencyLabel;

    public static String fanpageLabel;

    public static String perfectLabel;

    public static String perfectTitleLabel;

    public static String noSeaStoneMsg;

    public static String craftPrefix;

    public static String triggerLabel;

    public static String hiddenLineTriggerLabel;

    public static String treasureLabel;

    public static String sfxGruLabel;

    public static String sfxBarkLabel;

    public static String smashLabel;

    public static String addCraftLabel;

    public static String subtractCraftPrefix;

    public static String friendlyLabel;

    public static String superRankLabel;

    public static String duelInviteRubyFormat;

    public static String superGemLabel;

    public static String superGemLowerLabel;

    public static String materialGemLabel;

    public static String challengeLabel;

    public static String crewChallengeLabel;

    public static String fightListLabel;

    public static String sortLabel;

    public static String slotPositionLabel;

    public static String gemCombineRequirementMsg;

    /**
     * Starts with a space so it can follow a crew name. The fee of 10 exists only in its text.
     */
    public static String crewDuelInviteMsg;

    public static String combineItemsLabel;

    public static String combineEquipLabel;

    public static String showSupportLabel;

    public static String bunnyEarsLabel;

    public static String featureInDevelopmentMsg;

    public static String levelDropPrefix;

    public static String superEnhanceLabel;

    public static String dialEnhanceLabel;

    /**
     * Ends in a plus sign with no space, so enhancePlusLabel + 7 yields the words followed by
     * '+7'.
     */
    public static String enhancePlusLabel;

    public static String chooseConfigPrompt;

    public static String configHintMsg;

    public static String lowLabel;

    public static String veryLowLabel;

    public static String highLabel;

    /**
     * infoDivider, fullSetDivider and gemDivider are closed with three dashes on both sides.
     * statsDivider stops after a trailing space, so whatever is appended completes its heading.
     */
    public static String infoDivider;

    public static String fullSetDivider;

    public static String statsDivider;

    public static String gemDivider;

    public static String sellBeryLabel;

    public static String sellBeryPrompt;

    /**
     * Ends in a space so an amount or stat name can be appended after the verb.
     */
    public static String addPrefix;

    public static String compareStatsMsg;

    public static String clearMemoryLabel;

    public static String sellMaterialsHintMsg;

    /**
     * initStrings assigns neither spareTextA nor spareTextB, so the only value this class gives
     * them is null. clears still nulls both.
     */
    public static String spareTextA;

    public static String blockInviteLabel;

    public static String blockMessagesMsg;

    public static String spareTextB;

    /**
     * Two %s slots separated by a connecting word. The first argument lands before that word and
     * the second after it, and a missing second argument throws MissingFormatArgumentException.
     */
    public static String takeFromFormat;

    public static String noItemSelectedMsg;

    /**
     * Wrapped in spaces on both sides, so it sits between two values without extra separators;
     * standardLabel has only the leading space.
     */
    public static String tierLabel;

    public static String superBossLabel;

    /**
     * statBoostMsg spans five lines separated by newlines and contains literal percent signs. It
     * must never serve as a String.format pattern, since a sequence such as '% m' would be parsed
     * as a conversion and throw.
     */
    public static String statBoostMsg;

    public static String giftRubyLabel;

    public static String giftChestLabel;

    public static String dissectLabel;

    public static String standardLabel;

    /**
     * Eleven entries, indexes 0 to 10. initStrings replaces the whole array on each call, so a
     * reference obtained earlier keeps the old contents.
     */
    public static String[] flagNames;

    /**
     * Six single letters, Q W E R T Y, at indexes 0 to 5. keyPrefix composes with any of them.
     */
    public static String[] keyNames;

    /**
     * Five entries. statKeys beside it has six, so an index valid for statKeys may reach 5 and run
     * past the end of this array.
     */
    public static String[] statNames;

    /**
     * Six entries, where index 0 is the catch-all entry and 1 to 5 are roles. roleDescriptions
     * uses the same six slots, so roleDescriptions[i] describes roleNames[i] for i from 1 to 5.
     */
    public static String[] roleNames;

    /**
     * Six short ASCII codes at indexes 0 to 5, unaffected by the escaped text elsewhere.
     */
    public static String[] statKeys;

    /**
     * Six entries, indexes 0 to 5, with index 0 holding the undefined-type text. Reading index 6
     * or a negative index throws ArrayIndexOutOfBoundsException.
     */
    public static String[] skillTypeNames;

    /**
     * Three entries. pickupOptions has three rows covering the same three categories in the same
     * order.
     */
    public static String[] itemCategoryNames;

    /**
     * Four scope texts at indexes 0 to 3; index 0 starts lowercase, unlike allLabel.
     */
    public static String[] targetScopeNames;

    /**
     * Eleven entries: index 0 holds the no-effect text and indexes 1 to 10 hold named effects.
     */
    public static String[] statusEffectNames;

    /**
     * Index 0 is an empty string rather than null, so concatenation and length checks at 0 succeed
     * and simply show nothing.
     */
    public static String[] roleDescriptions;

    /**
     * Five entries. The third ends with a trailing space, and the third and fifth contain percent
     * signs, so none of them may be used as a String.format pattern.
     */
    public static String[] enhanceMaterialNames;

    /**
     * Eight labels: the first seven end in a colon and space for a value to follow, and the eighth
     * is a bare heading.
     */
    public static String[] crewInfoLabels;

    /**
     * Sixteen captions, indexes 0 to 15. Several repeat single-field literals, such as
     * quickChatLabel at 7, selectBannerLabel at 3 and petLabel at 15, but replacing a field never
     * updates the array slot.
     */
    public static String[] menuNames;

    /**
     * Forty-five hint texts, indexes 0 to 44. Some neighbours give a key-press wording and a touch
     * wording of the same hint, for instance 4 and 5, and 6 and 7.
     */
    public static String[] tutorialTexts;

    /**
     * Four entries: the first two end in a space so a threshold can be appended, and the last two
     * are complete phrases.
     */
    public static String[] potionUseOptions;

    /**
     * Three entries, indexes 0 to 2; the last is the no-automation choice.
     */
    public static String[] autoSkillOptions;

    /**
     * Five entries. Indexes 1, 3 and 4 end in a space so a skill name can be appended, while 0 and
     * 2 are complete phrases.
     */
    public static String[] autoAttackOptions;

    /**
     * Sixteen entries read as eight pairs: an even index holds an ASCII folder key and the next
     * odd index holds its display name. Pair k therefore sits at 2k and 2k+1; for example, bg is
     * at 0 with its name at 1, and hinhkhonglo is at 14 with its name at 15.
     */
    public static String[] resourceFolderNames;

    /**
     * Two field labels at indexes 0 and 1.
     */
    public static String[] cardFieldNames;

    /**
     * Seven form labels. identitySampleValues holds seven entries in the same order, so
     * identitySampleValues[i] is the sample for identityFormFields[i]. Both are among the ten
     * arrays that releaseExtraArrays drops.
     */
    public static String[] identityFormFields;

    public static String[] identitySampleValues;

    /**
     * Five status texts at indexes 0 to 4; releaseExtraArrays nulls this array.
     */
    public static String[] marketStatusNames;

    public static String[] equipSetNames;

    /**
     * Nine entries at indexes 0 to 8; releaseExtraArrays nulls this array along with its
     * neighbours.
     */
    public static String[] crewBattleTactics;

    /**
     * Eight preset lines at indexes 0 to 7. The single field quickChatLabel is a caption, not one
     * of these entries.
     */
    public static String[] quickChatMessages;

    /**
     * Seven entries. The first six are level spans written as text in the form 'low -> high'. The
     * seventh is a single space rather than an empty string, so its length is 1.
     */
    public static String[] levelRanges;

    /**
     * Six lines. The first five begin with two spaces, a dash and a space; the sixth begins with
     * four spaces and no dash, so its text lines up under the fifth. Several contain percent
     * signs, so none may serve as a format pattern.
     */
    public static String[] setBonusLines;

    /**
     * Six multi-line texts, each split by newlines into a heading line followed by item lines that
     * start with a space.
     */
    public static String[] villageGuideTexts;

    /**
     * blockOptions, blockDescriptions and blockMessageSuffixes each hold seven entries in the same
     * order, so index i in one matches index i in the others. releaseExtraArrays nulls only
     * blockOptions, leaving the other two readable.
     */
    public static String[] blockOptions;

    public static String[] blockDescriptions;

    /**
     * Indexes 0 and 6 are empty strings, and 1 to 5 each begin and end with a space, shaped to sit
     * between a name and the text that follows.
     */
    public static String[] blockMessageSuffixes;

    /**
     * Jagged: rows 0 and 1 hold four options and row 2 holds two, so bounds must be checked per
     * row. pickupOptions[2][3] throws ArrayIndexOutOfBoundsException even though
     * pickupOptions[0][3] is valid.
     */
    public static String[][] pickupOptions;

    static {
        // Runs once, when the JVM first initializes the class. No field here has an initializer,
        // so every field is still null while Static.regClass(17) runs.
        Static.regClass(17);
        // Runs after registration, so once class initialization finishes the ten arrays named in
        // releaseExtraArrays are null. The exception is if ClassInit.run(56) throws, in which case
        // initialization fails with ExceptionInInitializerError. initStrings has to run afterwards
        // before anything reads those arrays.
        cinitclone();
    }

    /**
     * Sets ten array fields to null and touches nothing else; the single strings and the other
     * twenty-two arrays keep their references. Called after initStrings, it makes indexing or
     * length access on those ten throw NullPointerException until initStrings runs again.
     */
    public static void releaseExtraArrays() {
        identityFormFields = null;
        identitySampleValues = null;
        marketStatusNames = null;
        equipSetNames = null;
        crewBattleTactics = null;
        quickChatMessages = null;
        levelRanges = null;
        setBonusLines = null;
        villageGuideTexts = null;
        blockOptions = null;
    }

    /**
     * ClassInit.run(56) is called first and releaseExtraArrays second, so the ten arrays are null
     * on return whatever the first call left in them. The method is public, so calling it again
     * later has the same effect on those arrays.
     */
    public static void cinitclone() {
        ClassInit.run(56);
        releaseExtraArrays();
    }

    /**
     * Every right-hand side is a literal or an array of literals, and no statement reads another
     * field, so the order of assignments has no effect. Calling it again is allowed and simply
     * overwrites. Literals are interned, so repeated calls store the same String objects, but each
     * array is a new object, and earlier references keep the previous copy.
     */
    public static void initStrings() {
        petLabel = "Pet";
        treasureCollectionLabel = "B\u1ed9 S\u01b0u T\u1eadp Th\u00fa C\u01b0ng";
        sailorHeaderLabel = "R\u1eddi S\u01b0 \u0111\u1ed3";
        craftPointsLowerLabel = "r\u1eddi S\u01b0 \u0111\u1ed3";
        craftPointsLabel = "\u0110i\u1ec3m s\u01b0 \u0111\u1ed3";
        becomeHelperMsg = " mu\u1ed1n b\u00e1i b\u1ea1n l\u00e0m s\u01b0 ph\u1ee5.";
        betWord = "B\u00e1i s\u01b0";
        playerWord = "Ng\u01b0\u1eddi Ch\u01a1i";
        titleLabel = "Ch\u1ee9c danh: ";
        deputyLabel = "S\u01b0 ph\u1ee5";
        discipleLabel = "\u0110\u1ec7 t\u1eed";
        craftLevelLabel = "C\u1ea5p \u0111\u1ed9 s\u01b0 \u0111\u1ed3: ";
        personalCraftPointsLabel = "\u0110i\u1ec3m s\u01b0 \u0111\u1ed3 c\u00e1 nh\u00e2n: ";
        accumulatedRewardLabel = "T\u00edch Lu\u1ef9 C\u1ed9ng D\u1ed3n";
        outfitUpgradeLabel = "N\u00e2ng C\u1ea5p Th\u1eddi Trang";
        hieuHieuLabel = "HUY HI\u1ec6U H\u00c0NH TR\u00ccNH";
        pointsWord = "\u0111i\u1ec3m";
        rubySpentLabel = "T\u00edch ti\u00eau Ruby";
        contributionLabel = "C\u1ed1ng hi\u1ebfn";
        pieEatingLabel = "V\u1edbt b\u00e1nh";
        bettingHistoryLabel = "L\u1ecbch S\u1eed \u0110\u1eb7t C\u01b0\u1ee3c";
        betLabel = "\u0110\u1eb7t c\u01b0\u1ee3c";
        allInLabel = "T\u1ea5t tay";
        winLabel = "T\u00e0i";
        loseLabel = "X\u1ec9u";
        betPlacedLabel = "\u0110\u00e3 c\u01b0\u1ee3c:";
        gateLabel = "C\u1eeda:";
        enterBetAmountMsg = "Nh\u1eadp s\u1ed1 ti\u1ec1n (1000 - 500.000)";
        betRangeMsg = "Vui l\u00f2ng nh\u1eadp s\u1ed1 ti\u1ec1n chia h\u1ebft cho 1000 v\u00e0 nh\u1ecf h\u01a1n 500.000. V\u00ed d\u1ee5 1000, 5000, 25000, ...";
        notOpenedLabel = "Ch\u01b0a m\u1edf";
        itemNameLabel = "T\u00ean v\u1eadt ph\u1ea9m";
        startingPriceLabel = "\u0110\u1ea5u gi\u00e1";
        buyoutPriceLabel = "Gi\u00e1 ch\u00f3t";
        timeLeftLabel = "Th\u1eddi gian c\u00f2n";
        itemNameShortLabel = "T\u00ean VP";
        startPriceShortLabel = "\u0110.Gi\u00e1";
        buyoutShortLabel = "G.Ch\u00f3t";
        timeLeftShortLabel = "T.Gian";
        inlayStorageLabel = "Kho Huy Hi\u1ec7u";
        causesBreakthroughMsg = "g\u00e2y ra b\u1ed9c ph\u00e1 t\u0103ng s\u1ee9c m\u1ea1nh tr\u00e1i \u00e1c qu\u1ef7 l\u00ean";
        playerTitleMsg = "chi\u00eau th\u1ee9c ng\u01b0\u1eddi ch\u01a1i";
        characterWord = "nh\u00e2n v\u1eadt";
        topUpAchievementLabel = "Th\u00e0nh T\u00edch N\u1ea1p Th\u1ebb";
        topUpAccumulatedLabel = "T\u00edch lu\u1ef9 n\u1ea1p";
        topUpBonusLabel = "Ph\u1ea7n Th\u01b0\u1edfng N\u1ea1p";
        byLabel = "B\u1edfi";
        commandListLabel = "Danh S\u00e1ch L\u1ec7nh Truy N\u00e3";
        issuedCommandLabel = "L\u1ec7nh Truy N\u00e3 \u0110\u00e3 Ph\u00e1t";
        firstPageMsg = "B\u1ea1n \u0111ang \u1edf trang \u0111\u1ea7u ti\u00ean";
        lastPageMsg = "B\u1ea1n \u0111ang \u1edf trang cu\u1ed1i c\u00f9ng";
        issuedLabel = "\u0110\u00e3 Ph\u00e1t";
        receivedLabel = "\u0110\u00e3 Nh\u1eadn";
        claimRewardLabel = "Nh\u1eadn th\u01b0\u1edfng";
        emptyListMsg2 = "Danh s\u00e1ch tr\u1ed1ng";
        accountLabel = "T\u00e0i kho\u1ea3n";
        passwordLabel = "M\u1eadt kh\u1ea9u";
        deleteLabel = "X\u00f3a";
        chatLabel = "Chat";
        closeLabel = "\u0110\u00f3ng";
        loginLabel = "\u0110\u0103ng nh\u1eadp";
        backLabel = "Tr\u1edf v\u1ec1";
        retryLabel = "Th\u1eed l\u1ea1i";
        exitLabel = "Tho\u00e1t";
        connectionLostMsg = "M\u1ea5t k\u1ebft n\u1ed1i v\u1edbi m\u00e1y ch\u1ee7. Vui l\u00f2ng th\u1eed l\u1ea1i.";
        nextLabel = "Ti\u1ebfp";
        levelAbbrLabel = "Lv";
        reviveLabel = "H\u1ed3i sinh";
        returnToVillageLabel = "V\u1ec1 l\u00e0ng";
        revivePrompt = "B\u1ea1n mu\u1ed1n h\u1ed3i ph\u1ee5c b\u1eb1ng c\u00e1ch?";
        returnVillagePrompt = "B\u1ea1n mu\u1ed1n v\u1ec1 l\u00e0ng \u0111\u1ec3 h\u1ed3i ph\u1ee5c?";
        receiveExpLabel = "Nh\u1eadn\nKinh nghi\u1ec7m";
        createLabel = "T\u1ea1o";
        selectLabel = "Ch\u1ecdn";
        downloadLabel = "T\u1ea3i";
        menuLabel = "Menu";
        inventoryLabel = "H\u00e0nh Trang";
        useLabel = "S\u1eed d\u1ee5ng";
        equipBannerLabel = "\u0110eo c\u1edd chi\u1ebfn";
        massacreLabel = "\u0110\u1ed3 s\u00e1t";
        infoLabel = "Th\u00f4ng tin";
        removeBannerLabel = "Th\u00e1o c\u1edd";
        disableMassacreLabel = "T\u1eaft \u0111\u1ed3 s\u00e1t";
        hotkeysLabel = "Ph\u00edm t\u1eaft";
        keyPrefix = "Ph\u00edm ";
        addPointsLabel = "C\u1ed9ng \u0111i\u1ec3m";
        infoTitle = "Th\u00f4ng Tin";
        priceLabel = "Gi\u00e1:";
        enterPointsPrompt = "Nh\u1eadp s\u1ed1 \u0111i\u1ec3m mu\u1ed1n c\u1ed9ng.";
        addPointsTitle = "C\u1ed9ng \u0110i\u1ec3m";
        potentialPointsLabel = "\u0110i\u1ec3m ti\u1ec1m n\u0103ng";
        skillsLabel = "K\u1ef9 N\u0103ng";
        addOnePointPrompt = "B\u1ea1n mu\u1ed1n c\u1ed9ng 1 \u0111i\u1ec3m v\u00e0o \u0111\u00e2y.";
        skillMaxLevelMsg = "Chi\u00eau th\u1ee9c \u0111\u00e3 \u0111\u1ea1t c\u1ea5p t\u1ed1i \u0111a.";
        buyLabel = "Mua";
        buyQuantityPrompt = "B\u1ea1n mu\u1ed1n mua v\u1edbi s\u1ed1 l\u01b0\u1ee3ng bao nhi\u00eau?";
        pleaseWaitMsg = "Vui l\u00f2ng ch\u1edd.";
        sellLabel = "B\u00e1n";
        discardLabel = "V\u1ee9t b\u1ecf";
        sellConfirmFormat = "B\u1ea1n mu\u1ed1n b\u00e1n   %s Gi\u00e1:\n %s %s?";
        discardConfirmFormat = "B\u1ea1n mu\u1ed1n v\u1ee9t b\u1ecf %s %s?";
        questLabel = "Nhi\u1ec7m v\u1ee5";
        mainSuffix = " (ch\u00ednh)";
        subSuffix = " (ph\u1ee5)";
        equipmentLabel = "Trang B\u1ecb";
        receiveLabel = "Nh\u1eadn";
        returnLabel = "Tr\u1ea3";
        communicateLabel = "Giao ti\u1ebfp";
        gatherLabel = "Thu th\u1eadp";
        killLabel = "H\u1ea1 g\u1ee5c";
        cancelLabel = "H\u1ee7y";
        displayLabel = "Hi\u1ec3n th\u1ecb";
        groupInfoLabel = "Th\u00f4ng tin nh\u00f3m";
        questItemsLabel = "V\u1eadt ph\u1ea9m nhi\u1ec7m v\u1ee5";
        groupLabel = "Nh\u00f3m";
        groupInvitePromptSuffix = " m\u1eddi b\u1ea1n v\u00e0o nh\u00f3m?";
        acceptLabel = "Ch\u1ea5p nh\u1eadn";
        inviteToGroupLabel = "M\u1eddi v\u00e0o nh\u00f3m";
        leaveLabel = "R\u1eddi";
        kickFromGroupLabel = "Kick kh\u1ecfi nh\u00f3m";
        addFriendLabel = "K\u1ebft b\u1ea1n";
        functionsLabel = "Ch\u1ee9c N\u0103ng";
        chatTalkLabel = "Tr\u00f2 chuy\u1ec7n";
        guildLabel = "Bang h\u1ed9i";
        guildMasterLabel = "Bang ch\u1ee7";
        incomingMsgLabel = "Tin \u0111\u1ebfn";
        notificationLabel = "Th\u00f4ng b\u00e1o";
        thisItemSuffix = "m\u1ee5c n\u00e0y";
        changeLabel = "Thay \u0111\u1ed5i";
        noSimilarEquipMsg = "Kh\u00f4ng c\u00f3 trang b\u1ecb t\u01b0\u01a1ng t\u1ef1 trong h\u00e0nh trang.";
        registerLabel = "\u0110\u0103ng k\u00fd";
        nameAndPasswordEmptyMsg = "T\u00ean v\u00e0 m\u1eadt kh\u1ea9u kh\u00f4ng \u0111\u01b0\u1ee3c \u0111\u1ec3 tr\u1ed1ng.";
        characterNameEmptyMsg = "T\u00ean nh\u00e2n v\u1eadt kh\u00f4ng th\u1ec3 \u0111\u1ec3 tr\u1ed1ng.";
        doneLabel = "Xong";
        settingsLabel = "C\u00e0i \u0111\u1eb7t";
        priorityLabel = "\u01afu ti\u00ean";
        damageLabel = "S\u00e1t th\u01b0\u01a1ng";
        mpCostLabel = "Hao t\u1ed5n MP";
        targetCountLabel = "S\u1ed1 m\u1ee5c ti\u00eau";
        splashRangeLabel = "Ph\u1ea1m vi lan";
        cooldownLabel = "H\u1ed3i chi\u00eau";
        skillLabel = "Chi\u00eau th\u1ee9c";
        selfHealLabel = "t\u1ef1 h\u1ed3i ph\u1ee5c";
        autoAttackLabel = "T\u1ef1 \u0111\u1ed9ng \u0111\u00e1nh";
        onLabel = "B\u1eadt ";
        offLabel = "T\u1eaft ";
        addFriendListPrompt = "mu\u1ed1n th\u00eam b\u1ea1n v\u00e0o danh s\u00e1ch b\u1ea1n b\u00e8.";
        emptyListMsg = "Kh\u00f4ng c\u00f3 ai trong danh s\u00e1ch.";
        friendListLabel = "Danh s\u00e1ch b\u1ea1n b\u00e8";
        blacklistLabel = "Danh s\u00e1ch \u0111en";
        updateLabel = "C\u1eadp nh\u1eadt";
        nextPageLabel = "Trang sau";
        prevPageLabel = "Trang tr\u01b0\u1edbc";
        deleteFriendLabel = "X\u00f3a b\u1ea1n";
        eventLabel = "S\u1ef1 ki\u1ec7n";
        friendRequestLabel = "L\u1eddi m\u1eddi k\u1ebft b\u1ea1n";
        inviteGroupRequestLabel = "M\u1eddi v\u00e0o nh\u00f3m";
        viewLabel = "Xem";
        keyInputLabel = "C\u1ea3m \u1ee9ng ph\u00edm";
        touchInputLabel = "C\u1ea3m \u1ee9ng ch\u1ea1m";
        takeOutLabel = "L\u1ea5y ra";
        putInLabel = "C\u1ea5t v\u00e0o";
        checkingDataMsg = "\u0110ang ki\u1ec3m tra d\u1eef li\u1ec7u tr\u00f2 ch\u01a1i. Vui l\u00f2ng ch\u1edd.";
        notEnoughEnergyMsg = "kh\u00f4ng \u0111\u1ee7 n\u0103ng l\u01b0\u1ee3ng";
        inventoryFullMsg = "H\u00e0nh trang \u0111\u1ea7y";
        autoPickupLabel = "t\u1ef1 nh\u1eb7t \u0111\u1ed3";
        completionLevelLabel = "M\u1ee9c \u0111\u1ed9 ho\u00e0n th\u00e0nh";
        completedLabel = "\u0110\u00e3 ho\u00e0n th\u00e0nh";
        rewardPrefix = "Ph\u1ea7n th\u01b0\u1edfng:";
        turnInQuestPrefix = "Tr\u1ea3 nhi\u1ec7m v\u1ee5: ";
        duelInviteLabel = "L\u1eddi m\u1eddi th\u00e1ch \u0111\u1ea5u";
        duelLabel = "Th\u00e1ch \u0111\u1ea5u";
        duelInviteFormat = "%s mu\u1ed1n m\u1eddi b\u1ea1n v\u00e0o 1 tr\u1eadn \u0111\u1ea5u 1vs1. M\u1ee9c c\u01b0\u1ee3c %s.";
        effectLabel = "T\u00e1c d\u1ee5ng";
        learnLabel = "H\u1ecdc";
        causesWord = "g\u00e2y";
        inWord = "trong";
        connectFailedMsg = "Kh\u00f4ng th\u1ec3 k\u1ebft n\u1ed1i v\u1edbi m\u00e1y ch\u1ee7. Vui l\u00f2ng ki\u1ec3m tra l\u1ea1i m\u1ea1ng di \u0111\u1ed9ng v\u00e0 k\u1ebft n\u1ed1i l\u1ea1i.";
        fetchDataFailedMsg = "L\u1ea5y d\u1eef li\u1ec7u th\u1ea5t b\u1ea1i vui l\u00f2ng th\u1eed l\u1ea1i.";
        areaLabel = "Khu";
        beriLabel = "Beri";
        rubyLabel = "Ruby";
        extolLabel = "Extol";
        emailOrPhoneLabel = "Email ho\u1eb7c s\u1ed1 \u0111i\u1ec7n tho\u1ea1i";
        passwordEntryLabel = "M\u1eadt kh\u1ea9u";
        characterNameLabel = "T\u00ean nh\u00e2n v\u1eadt";
        obtainedPrefix = "Nh\u1eadn \u0111\u01b0\u1ee3c:";
        repeatSuffix = " (l\u1eb7p)";
        newQuestLabel = "Nhi\u1ec7m v\u1ee5 m\u1edbi";
        goToNpcQuestFormat = "H\u00e3y \u0111\u1ebfn g\u1eb7p %s \u0111\u1ec3 nh\u1eadn nhi\u1ec7m v\u1ee5 m\u1edbi.";
        questInfoLabel = "Th\u00f4ng tin nhi\u1ec7m v\u1ee5";
        teleportLabel = "D\u1ecbch chuy\u1ec3n";
        sellPromptPrefix = "B\u1ea1n mu\u1ed1n b\u00e1n ";
        whiteLabel = "Tr\u1eafng";
        noWhiteItemMsg = "B\u1ea1n kh\u00f4ng c\u00f3 v\u1eadt ph\u1ea9m m\u00e0u tr\u1eafng n\u00e0o trong h\u00e0nh trang.";
        whiteGreenLabel = "Tr\u1eafng-Xanh";
        noWhiteGreenItemMsg = "B\u1ea1n kh\u00f4ng c\u00f3 v\u1eadt ph\u1ea9m m\u00e0u tr\u1eafng v\u00e0 xanh l\u00e1 n\u00e0o trong h\u00e0nh trang.";
        sellManyLabel = "B\u00e1n nhi\u1ec1u";
        itemWord = "v\u1eadt ph\u1ea9m";
        exitGameQuestion = "B\u1ea1n mu\u1ed1n tho\u00e1t game? Nh\u00e2n v\u1eadt c\u1ee7a b\u1ea1n s\u1ebd v\u1eabn ti\u1ebfp t\u1ee5c luy\u1ec7n t\u1eadp.";
        exitGameConfirm = "B\u1ea1n mu\u1ed1n tho\u00e1t kh\u1ecfi tr\u00f2 ch\u01a1i?";
        deleteModePrompt = "B\u1ea1n c\u00f3 mu\u1ed1n chuy\u1ec3n sang ch\u1ebf \u0111\u1ed9 x\u00f3a nh\u00e2n v\u1eadt?";
        dayUnit = "ng\u00e0y";
        hourUnit = "gi\u1edd";
        minuteUnit = "ph\u00fat";
        deleteCharPermanentMsg = "nh\u00e2n v\u1eadt s\u1ebd b\u1ecb x\u00f3a v\u0129nh vi\u1ec5n sau";
        characterLockedMsg = "nh\u00e2n v\u1eadt \u0111ang b\u1ecb kh\u00f3a, \u0111\u01b0\u1ee3c m\u1edf sau";
        deleteCharacterLabel = "X\u00f3a nh\u00e2n v\u1eadt";
        innateSkillLabel = "Chi\u00eau n\u1ed9i t\u1ea1i";
        loadingPrefix = "\u0110ang n\u1ea1p ";
        loadingDataMsg = "\u0110ang n\u1ea1p d\u1eef li\u1ec7u.";
        logoutLabel = "\u0110\u0103ng xu\u1ea5t";
        supportPersonaMsg = "t\u00f4i l\u00e0 ng\u01b0\u1eddi h\u1ed7 tr\u1ee3";
        positionLabel = "V\u1ecb tr\u00ed ";
        freeLabel = "T\u1ef1 do";
        screenLabel = "M\u00e0n h\u00ecnh";
        enterGameLabel = "V\u00e0o game";
        selectSupportLabel = "Ch\u1ecdn h\u1ed7 tr\u1ee3";
        potentialLabel = "Ti\u1ec1m N\u0103ng";
        noPotentialPointsMsg = "B\u1ea1n kh\u00f4ng c\u00f2n \u0111i\u1ec3m ti\u1ec1m n\u0103ng?";
        loggingInMsg = "\u0110ang \u0111\u0103ng nh\u1eadp. Vui l\u00f2ng ch\u1edd.";
        worldChannelLabel = "K\u00eanh th\u1ebf gi\u1edbi";
        enterContentLabel = "Nh\u1eadp n\u1ed9i dung";
        upgradeLabel = "N\u00e2ng c\u1ea5p";
        materialWord = "nguy\u00ean li\u1ec7u";
        takeOutMaterialLabel = "L\u1ea5y ra";
        putInMaterialLabel = "B\u1ecf v\u00e0o";
        enhanceLabel = "C\u01b0\u1eddng H\u00f3a";
        splitItemLabel = "T\u00e1ch v\u1eadt ph\u1ea9m";
        destroyLabel = "Ph\u00e1 h\u1ee7y";
        combineMaterialLabel = "Gh\u00e9p Nguy\u00ean Li\u1ec7u";
        combineLabel = "Gh\u00e9p";
        enterCombineAmountMsg = "Nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng b\u1ea1n mu\u1ed1n gh\u00e9p.";
        switchVirtualKeysLabel = "Chuy\u1ec3n sang d\u00f9ng ph\u00edm \u1ea3o";
        switchTouchLabel = "Chuy\u1ec3n sang d\u00f9ng ch\u1ea1m";
        disableMassacreStateLabel = "T\u1eaft tr\u1ea1ng th\u00e1i \u0111\u1ed3 s\u00e1t";
        massacreStateOnMsg = "Tr\u1ea1ng th\u00e1i \u0110\u1ed3 S\u00e1t \u0111\u00e3 b\u1eadt";
        tradeLabel = "Giao D\u1ecbch";
        lockLabel = "Kh\u00f3a";
        enterMoneyLabel = "Nh\u1eadp Ti\u1ec1n";
        confirmLabel = "X\u00e1c Nh\u1eadn";
        enterTransferAmountMsg = "Nh\u1eadp s\u1ed1 ti\u1ec1n b\u1ea1n mu\u1ed1n chuy\u1ec3n";
        tradeInviteLabel = "L\u1eddi m\u1eddi giao d\u1ecbch";
        tradeInviteMsg = "mu\u1ed1n m\u1eddi b\u1ea1n th\u1ef1c hi\u1ec7n m\u1ed9t giao d\u1ecbch.";
        enterTradeAmountMsg = "Nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng b\u1ea1n mu\u1ed1n giao d\u1ecbch.";
        deliveryPersonaMsg = "t\u00f4i l\u00e0 ng\u01b0\u1eddi chuy\u1ec3n h\u00e0ng";
        shippingLabel = "V\u1eadn Chuy\u1ec3n";
        exchangeGoodsLabel = "\u0110\u1ed5i H\u00e0ng";
        selfInfoLabel = "Th\u00f4ng tin b\u1ea3n th\u00e2n";
        xpPrefix = "Xp: ";
        chooseFriendMsg = "H\u00e3y ch\u1ecdn cho t\u00f4i m\u1ed9t ng\u01b0\u1eddi b\u1ea1n n\u00e0o";
        supportOfferMsg = "T\u00f4i s\u1ebd h\u1ed7 tr\u1ee3 cho b\u1ea1n,l\u00ean \u0111\u01b0\u1eddng th\u00f4i";
        allLabel = "T\u1ea5t c\u1ea3";
        chestLabel = "R\u01b0\u01a1ng \u0111\u1ed3";
        autoStoreLabel = "T\u1ef1 \u0111\u1ed9ng c\u1ea5t";
        autoStoreConfirmMsg = "B\u1ea1n mu\u1ed1n t\u1ea5t c\u1ea3 nguy\u00ean li\u1ec7u v\u00e0 \u0111\u00e1 kh\u1ea3m t\u1ef1 \u0111\u1ed9ng \u0111\u01b0\u1ee3c b\u1ecf v\u00e0o r\u01b0\u01a1ng m\u1ed7i khi v\u1ec1 l\u00e0ng?";
        cannotChangeStateMsg = "Kh\u00f4ng th\u1ec3 thay \u0111\u1ed5i tr\u1ea1ng th\u00e1i khi \u0111ang b\u1ecb tr\u1ecdng th\u01b0\u01a1ng";
        quantityLabel = "S\u1ed1 l\u01b0\u1ee3ng";
        seaOnlySkillMsg = "K\u1ef9 n\u0103ng n\u00e0y ch\u1ec9 \u0111\u01b0\u1ee3c s\u1eed d\u1ee5ng khi \u0111\u00e1nh tr\u00ean bi\u1ec3n";
        fullHealthMsg = "B\u1ea1n \u0111ang \u0111\u1ea7y m\u00e1u";
        fullEnergyMsg = "B\u1ea1n \u0111ang \u0111\u1ea7y n\u0103ng l\u01b0\u1ee3ng";
        lowConfigLabel = "c\u1ea5u h\u00ecnh th\u1ea5p";
        awakenMsg = "Th\u1ef1c hi\u1ec7n \u0111\u00fang d\u00e3y k\u1ef9 n\u0103ng \u0111\u1ec3 \u0111\u00e1nh th\u1ee9c nh\u00e2n v\u1eadt";
        activeSkillLabel = "Chi\u00eau ch\u1ee7 \u0111\u1ed9ng";
        seaSkillLabel = "Chi\u00eau tr\u00ean bi\u1ec3n";
        professionSkillLabel = "Chi\u00eau ngh\u1ec1 nghi\u1ec7p";
        supportSkillLabel = "Chi\u00eau h\u1ed7 tr\u1ee3";
        newGameLabel = "Ch\u01a1i m\u1edbi";
        loginAccountLabel = "\u0110\u0103ng nh\u1eadp\nt\u00e0i kho\u1ea3n";
        registerSuccessMsg = "B\u1ea1n \u0111\u00e3 \u0111ang k\u00fd th\u00e0nh c\u00f4ng t\u00e0i kho\u1ea3n.";
        guideLabel = "H\u01b0\u1edbng D\u1eabn";
        skipLabel = "B\u1ecf Qua";
        pirateLabel = "H\u1ea3i t\u1eb7c";
        greetingMsg = "Ch\u00fac b\u1ea1n ch\u01a1i game vui v\u1ebb";
        meetGapMsg = "\u0110\u1ebfn g\u1eb7p Gap \u0111\u1ec3 h\u1ecdc";
        ownedLabel = "\u0110\u00e3 s\u1edf h\u1eefu";
        cancelNvLabel = "H\u1ee7y Nv";
        equippedLabel = "\u0110\u00e3 trang b\u1ecb";
        newSkillLabel = "Chi\u00eau th\u1ee9c m\u1edbi";
        itemCountWord = "m\u00f3n";
        addPointsToPrompt = "B\u1ea1n mu\u1ed1n c\u1ed9ng bao nhi\u00eau \u0111i\u1ec3m ti\u1ec1m n\u0103ng v\u00e0o ";
        expandLabel = "M\u1edf r\u1ed9ng";
        takeAllMaterialsLabel = "L\u1ea5y h\u1ebft nguy\u00ean li\u1ec7u";
        takeOutAmountPrompt = "B\u1ea1n mu\u1ed1n l\u1ea5y ra bao nhi\u00eau ";
        enterAmountMsg = "Nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng.";
        putInAmountPrompt = "B\u1ea1n mu\u1ed1n c\u1ea5t v\u00e0o bao nhieu ";
        searchLabel = "T\u00ecm ki\u1ebfm";
        readyLabel = "S\u1eb5n s\u00e0ng";
        cancelSearchLabel = "H\u1ee7y t\u00ecm";
        pvpWelcomeMsg = "Ch\u00e0o m\u1eebng b\u1ea1n tham gia v\u00e0o \u0111\u1ea5u tr\u01b0\u1eddng PvP.";
        searchingOpponentMsg = "\u0110ang t\u00ecm ki\u1ebfm \u0111\u1ed1i th\u1ee7";
        readyCountdownMsg = "B\u1ea1n c\u00f3 30s \u0111\u1ec3 s\u1eb5n s\u00e0ng.\nTh\u1eddi gian c\u00f2n l\u1ea1i l\u00e0: ";
        cancelledSearchMsg = "B\u1ea1n v\u1eeba h\u1ee7y qu\u00e1 tr\u00ecnh t\u00ecm ki\u1ebfm \u0111\u1ed1i th\u1ee7.";
        pvpPointsPrefix = "\u0110i\u1ec3m PvP: ";
        winLossPrefix = "Th\u1eafng/thua: ";
        waitOpponentReadyMsg = "H\u00e3y ch\u1edd \u0111\u1ed1i th\u1ee7 s\u1eb5n s\u00e0ng.";
        opponentReadyMsg = "\u0110\u1ed1i th\u1ee7 \u0111\u00e3 s\u1eb5n s\u00e0ng.\nTh\u1eddi gian c\u00f2n l\u1ea1i l\u00e0:";
        enteringMatchMsg = "\u0110ang v\u00e0o tr\u1eadn \u0111\u1ea5u.";
        noUpgradeItemMsg = "B\u1ea1n ch\u01b0a b\u1ecf v\u1eadt ph\u1ea9m mu\u1ed1n n\u00e2ng c\u1ea5p v\u00e0o.";
        buyPromptPrefix = "B\u1ea1n mu\u1ed1n mua ";
        attackPrefix = "\u0110\u00e1nh: ";
        supportPrefix = "H\u1ed7 tr\u1ee3: ";
        noSupportSkillMsg = "Ch\u01b0a h\u1ecdc chi\u00eau h\u1ed7 tr\u1ee3";
        groupInnatePointsLabel = "\u0110i\u1ec3m n\u1ed9i t\u1ea1i nh\u00f3m";
        levelUpLabel = " L\u00ean c\u1ea5p";
        supportLabel = "H\u1ed7 tr\u1ee3";
        homeLabel = "Trang ch\u1ee7";
        forumLabel = "Di\u1ec5n \u0111\u00e0n";
        changePasswordLabel = "\u0110\u1ed5i m\u1eadt kh\u1ea9u";
        forgotPasswordLabel = "Qu\u00ean m\u1eadt kh\u1ea9u";
        partyJoinPrompt = " mu\u1ed1n v\u00e0o party c\u1ee7a b\u1ea1n.";
        joinGroupLabel = "V\u00e0o nh\u00f3m";
        adminTestLabel = "Admin Test";
        inlayLabel = "Kh\u1ea3m";
        holePunchLabel = "\u0110\u1ee5c l\u1ed7";
        noItemInsertedMsg = "B\u1ea1n ch\u01b0a b\u1ecf v\u1eadt ph\u1ea9m v\u00e0o.";
        noGemInsertedMsg = "B\u1ea1n ch\u01b0a b\u1ecf \u0111\u00e1 mu\u1ed1n kh\u1ea3m v\u00e0o.";
        inlayItemLabel = "Kh\u1ea3m v\u1eadt ph\u1ea9m";
        holePunchItemLabel = "\u0110\u1ee5c l\u1ed7 v\u1eadt ph\u1ea9m";
        splitGemLabel = "T\u00e1ch \u0111\u00e1";
        takeGemLabel = "L\u1ea5y \u0111\u00e1 kh\u1ea3m";
        combineGemLabel = "Gh\u00e9p \u0111\u00e1 kh\u1ea3m";
        openNextLabel = "M\u1edf ti\u1ebfp";
        combineGemShortLabel = "Gh\u00e9p \u0111\u00e1";
        continuePlayLabel = "Ch\u01a1i ti\u1ebfp";
        topUpLabel = "N\u1ea1p Th\u1ebb";
        topUpSendingMsg = "\u0110ang g\u1edfi th\u00f4ng tin n\u1ea1p th\u1ebb.Vui l\u00f2ng ch\u1edd.";
        exitToLoginPrompt = "B\u1ea1n mu\u1ed1n tho\u00e1t game v\u00e0 tr\u1edf v\u1ec1 m\u00e0n h\u00ecnh \u0111\u0103ng nh\u1eadp?";
        lockedLabel = "\u0110\u00e3 kh\u00f3a";
        noCombineAmountMsg = "B\u1ea1n ch\u01b0a nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng mu\u1ed1n gh\u00e9p.";
        continueCombineLabel = "Gh\u00e9p ti\u1ebfp";
        soundLabel = "\u00c2m thanh";
        bgmLabel = "Nh\u1ea1c n\u1ec1n";
        effectsLabel = "Hi\u1ec7u \u1ee9ng";
        unequipLabel = "Th\u00e1o ra";
        listLabel = "Danh S\u00e1ch";
        selfReviveLabel = "T\u1ef1 d\u00f9ng h\u1ed3i sinh";
        autoReviveOnMsg = "T\u1ef1 \u0111\u1ed9ng h\u1ed3i sinh \u0111ang b\u1eadt";
        reviveItemMsg = "S\u1eed d\u1ee5ng v\u1eadt ph\u1ea9m h\u1ed3i sinh khi ch\u1ebft.";
        redlineFailedMsg = "V\u01b0\u1ee3t RedLine th\u1ea5t b\u1ea1i";
        redlinePassedMsg = "\u0110\u00e3 v\u01b0\u1ee3t qua \u0111\u01b0\u1ee3c RedLine";
        devilActiveSkillLabel = "Chi\u00eau \u00e1c qu\u1ef7 ch\u1ee7 \u0111\u1ed9ng";
        devilInnateSkillLabel = "Chi\u00eau \u00e1c qu\u1ef7 n\u1ed9i t\u1ea1i";
        devilSupportSkillLabel = "Chi\u00eau \u00e1c qu\u1ef7 h\u1ed5 tr\u1ee3";
        startLabel = "B\u1eaft \u0111\u1ea7u";
        selectBannerLabel = "Ch\u1ecdn c\u1edd";
        clearCacheLabel = "X\u00f3a b\u1ed9 nh\u1edb";
        clearCacheMsg = "B\u1ed9 nh\u1edb t\u1ea1m s\u1ebd \u0111\u01b0\u1ee3c x\u00f3a. Vui l\u00f2ng kh\u1edfi \u0111\u1ed9ng l\u1ea1i game.";
        connectRetryTouchMsg = "Kh\u00f4ng th\u1ec3 k\u1ebft n\u1ed1i. Ch\u1ea1m l\u00ean m\u00e0n h\u00ecnh \u0111\u1ec3 th\u1eed l\u1ea1i.";
        crewLabel = "B\u0103ng";
        brothersLabel = "Anh em";
        minutesAgoSuffix = " ph\u00fat tr\u01b0\u1edbc";
        hoursSuffix = " gi\u1edd";
        captainLabel = "Thuy\u1ec1n tr\u01b0\u1edfng";
        firstMateLabel = "Thuy\u1ec1n ph\u00f3";
        navigatorLabel = "Hoa ti\u00eau";
        sailorLabel = "Thuy\u1ec1n vi\u00ean";
        giftLabel = "T\u1eb7ng qu\u00e0";
        questTaskLabel = "Nhi\u1ec7m v\u1ee5";
        rankLevelLabel = "C\u1ea5p \u0111\u1ed9";
        expelLabel = "Tr\u1ee5c xu\u1ea5t";
        giftActionLabel = "T\u1eb7ng qu\u00e0";
        promoteLabel = "Phong ch\u1ee9c";
        leaveCrewPrefix = "B\u1ea1n mu\u1ed1n ";
        leaveCrewSuffix = "r\u1eddi kh\u1ecfi b\u0103ng?";
        leaveCrewLabel = "R\u1eddi b\u0103ng";
        statsLabel = "Ch\u1ec9 S\u1ed1";
        enterCrewNoticeMsg = "Nh\u1eadp v\u00e0o c\u00e2u th\u00f4ng b\u00e1o b\u0103ng m\u1edbi.";
        crewNoticeLabel = "Th\u00f4ng B\u00e1o Bang";
        rejectLabel = "T\u1eeb ch\u1ed1i";
        joinCrewRequestSuffix = " mu\u1ed1n xin gia nh\u1eadp B\u0103ng h\u1ea3i t\u1eb7c c\u1ee7a b\u1ea1n?";
        contributeLabel = "\u0110\u00f3ng g\u00f3p";
        chooseFlagPrefix = "B\u1ea1n mu\u1ed1n ch\u1ecdn ";
        flagForCrewSuffix = " l\u00e0m c\u1edd hi\u1ec7u cho B\u0103ng c\u1ee7a m\u00ecnh?";
        inviteToCrewLabel = "M\u1eddi v\u00e0o B\u0103ng";
        applyToCrewLabel = "Xin v\u00e0o B\u0103ng";
        crewInviteLabel = "L\u1eddi m\u1eddi v\u00e0o B\u0103ng";
        crewInvitePrompt = " mu\u1ed1n m\u1eddi b\u1ea1n v\u00e0o B\u0103ng.";
        transformLabel = "Chuy\u1ec3n h\u00f3a";
        transferEnhanceLabel = "Chuy\u1ec3n C\u01b0\u1eddng H\u00f3a";
        rateLabel = "T\u1ec9 l\u1ec7: ";
        transferEnhanceConfirmMsg = "B\u1ea1n mu\u1ed1n th\u1ef1c hi\u1ec7n chuy\u1ec3n s\u1ed1 c\u01b0\u1eddng h\u00f3a 2 m\u00f3n \u0111\u1ed3 v\u1edbi m\u1ee9c ph\u00ed l\u00e0 ";
        autoAttackSetupMsg = "B\u1ea1n c\u1ea7n c\u00e0i \u0111\u1eb7t t\u1ef1 \u0111\u1ed9ng \u0111\u00e1nh tr\u01b0\u1edbc";
        crewSuffix = " (b\u0103ng)";
        upgradeLevelLabel = "N\u00e2ng c\u1ea5p";
        daysAgoLabel = "ng\u00e0y tr\u01b0\u1edbc";
        weekAgoLabel = "1 tu\u1ea7n tr\u01b0\u1edbc";
        youLabel = "B\u1ea1n";
        crewStorageLabel = "Kho b\u0103ng";
        rebirthLabel = "Tr\u00f9ng sinh";
        rebirthPrefix = "Tr\u00f9ng sinh: ";
        noticeMsgLabel = "Th\u00f4ng b\u00e1o";
        hahaLabel = "Ha ha";
        under18PlayLimitMsg = "D\u01b0\u1edbi 18 tu\u1ed5i ch\u1ec9 c\u00f3 th\u1ec3 ch\u01a1i 180 ph\u00fat 1 ng\u00e0y.";
        claimGiftLabel = "Nh\u1eadn qu\u00e0";
        claimedLabel = "\u0110\u00e3 nh\u1eadn";
        finalAchievementLabel = "Th\u00e0nh t\u00edch cu\u1ed1i";
        notSoldLabel = "Ch\u01b0a b\u00e1n";
        showNameLabel = "hi\u1ec3n th\u1ecb t\u00ean";
        noDataMsg = "Ch\u01b0a c\u00f3 d\u1eef li\u1ec7u";
        pagePrefix = "Trang ";
        peopleInWaitingRoomSuffix = " ng\u01b0\u1eddi \u1edf ph\u00f2ng ch\u1edd.";
        showHatLabel = "hi\u1ec3n th\u1ecb n\u00f3n";
        fashionWeaponLabel = "v\u0169 kh\u00ed th\u1eddi trang";
        pageLabel = "Trang";
        retrieveLabel = "Nh\u1eadn v\u1ec1";
        stopSellLabel = "D\u1eebng b\u00e1n";
        weaponHatLabel = "V\u0169 kh\u00ed - N\u00f3n";
        outfitLabel = "Trang ph\u1ee5c";
        jewelryLabel = "Trang s\u1ee9c";
        devilEnhanceLabel = "C\u01b0\u1eddng h\u00f3a \u00c1c qu\u1ef7";
        skillEnhanceLabel = "C\u01b0\u1eddng H\u00f3a K\u1ef9 N\u0103ng";
        shopLabel = "C\u1eeda h\u00e0ng";
        currentLabel = "hi\u1ec7n t\u1ea1i";
        deputyBoardLabel = "Ph\u00f3 B\u1ea3ng";
        maxLabel = "Max";
        maxLevelLabel = "C\u1ea5p \u0111\u1ed9 t\u1ed1i \u0111a";
        devilLevelPrefix = "C\u1ea5p \u00e1c qu\u1ef7: ";
        decorateLabel = "Trang tr\u00ed";
        exchangeGiftLabel = "\u0110\u1ed5i qu\u00e0";
        checkLabel = "Ki\u1ec3m tra";
        giftsLabel = "Qu\u00e0 t\u1eb7ng";
        playTimeWarningMsg = "Ch\u01a1i qu\u00e1 180 ph\u00fat m\u1ed7i ng\u00e0y s\u1ebd h\u1ea1i cho s\u1ee9c kh\u1ecfe.";
        passedWaterfallMsg = "\u0110\u00e3 v\u01b0\u1ee3t qua th\u00e1c l\u00ean tr\u1eddi";
        waterfallFailedMsg = "V\u01b0\u1ee3t th\u00e1c th\u1ea5t b\u1ea1i";
        searchWhenReadyMsg = "Nh\u1ea5n t\u00ecm ki\u1ebfm khi \u0111\u00e3 s\u1eb5n s\u00e0ng";
        searchingOpponentForYouMsg = "\u0110ang t\u00ecm ki\u1ebfm \u0111\u1ed1i th\u1ee7 cho b\u1ea1n";
        enteringMatchAltMsg = "\u0110ang v\u00e0o tr\u1eadn \u0111\u1ea5u";
        openLabel = "M\u1edf";
        questTitleLabel = "Nhi\u1ec7m V\u1ee5";
        wantedLabel = "WANTED";
        noMonstersNearbyMsg = "Kh\u00f4ng c\u00f3 qu\u00e1i v\u1eadt s\u1ef1 ki\u1ec7n n\u00e0o \u1edf g\u1ea7n b\u1ea1n v\u00e0 ch\u1ec9 n\u00f3 th\u1ec3 n\u00e9m c\u1ea7u khi g\u00e1n v\u00e0o thanh k\u1ef9 n\u0103ng.";
        skillLevelInsufficientMsg = "1 C\u1ea5p \u0111\u1ed9 c\u1ee7a c\u1eadu hi\u1ec7n t\u1ea1i kh\u00f4ng \u0111\u1ee7. H\u00e3y quay l\u1ea1i \u0111\u00e2y khi \u0111\u1ea1t c\u1ea5p \u0111\u1ed9 ";
        backgroundLabel = "c\u1ea3nh n\u1ec1n";
        quickChatLabel = "Chat nhanh";
        svLabel = "Sv";
        swapItemsLabel = "\u0110\u1ed5i \u0111\u1ed3";
        noEquipSetMsg = "B\u1ea1n ch\u01b0a x\u00e9t b\u1ed9 trang b\u1ecb n\u00e0o cho ch\u1ee9c n\u0103ng n\u00e0y c\u1ea3.";
        changeCompleteMsg = " thay \u0111\u1ed5i ho\u00e0n t\u1ea5t.";
        setupCompleteMsg = " thi\u1ebft l\u1eadp ho\u00e0n t\u1ea5t.";
        quickCheckLabel = "X\u00e9t nhanh";
        materialsLabel = "Nguy\u00ean li\u1ec7u";
        gemsLabel = "\u0110\u00e1 kh\u1ea3m";
        bothLabel = "C\u1ea3 hai";
        takeAllGemsLabel = "L\u1ea5y h\u1ebft \u0111\u00e1 kh\u1ea3m";
        putInAllMaterialsLabel = "C\u1ea5t h\u1ebft nguy\u00ean li\u1ec7u";
        putInAllGemsLabel = "C\u1ea5t h\u1ebft \u0111\u00e1 kh\u1ea3m";
        systemLabel = "H\u1ec7 th\u1ed1ng";
        disconnectedAutoLoginMsg = "B\u1ea1n \u0111\u00e3 m\u1ea5t k\u1ebft n\u1ed1i v\u1edbi m\u00e1y ch\u1ee7 v\u00e0 h\u1ec7 th\u1ed1ng \u0111\u00e3 t\u1ef1 \u0111\u0103ng nh\u1eadp l\u1ea1i l\u00fac: ";
        activityPrefix = "Ho\u1ea1t \u0111\u1ed9ng: ";
        proficiencyLabel = "Th\u00f4ng Th\u1ea1o";
        fanpageLabel = "Fanpage";
        perfectLabel = "Ho\u00e0n m\u1ef9";
        perfectTitleLabel = "Ho\u00e0n M\u1ef9";
        noSeaStoneMsg = "B\u1ea1n ch\u01b0a b\u1ecf h\u1ea3i th\u1ea1ch v\u00e0o.";
        craftPrefix = "Ch\u1ebf t\u00e1c: ";
        triggerLabel = "K\u00edch";
        hiddenLineTriggerLabel = "K\u00edch D\u00f2ng \u1ea8n";
        treasureLabel = "Kho B\u00e1u";
        sfxGruLabel = "Gruu\u1eeb..\u1eeb ..\u1eeb ...";
        sfxBarkLabel = "G\u00e2u g\u00e2u g\u00e2u";
        smashLabel = "\u0110\u1eadp";
        addCraftLabel = "C\u1ed9ng Ch\u1ebf T\u00e1c";
        subtractCraftPrefix = "Tr\u1eeb ch\u1ebf t\u00e1c: ";
        friendlyLabel = "Giao h\u1eefu";
        superRankLabel = "Si\u00eau h\u1ea1ng";
        duelInviteRubyFormat = "%s th\u00e1ch \u0111\u1ea5u b\u1ea1n v\u00e0o 1 tr\u1eadn \u0111\u1ea5u 1vs1. Ph\u00ed %s ruby cho th\u00f4ng b\u00e1o ng\u01b0\u1eddi thua ch\u1ecbu.";
        superGemLabel = "\u0110\u00e1 Si\u00eau C\u1ea5p";
        superGemLowerLabel = "\u0110\u00e1 si\u00eau c\u1ea5p";
        materialGemLabel = "\u0110\u00e1 nguy\u00ean li\u1ec7u";
        challengeLabel = "Th\u00e1ch \u0111\u1ea5u";
        crewChallengeLabel = "Th\u00e1ch \u0111\u1ea5u B\u0103ng";
        fightListLabel = "Danh s\u00e1ch \u0111\u1ea5u";
        sortLabel = "S\u1eafp x\u1ebfp";
        slotPositionLabel = "V\u1ecb tr\u00ed ";
        gemCombineRequirementMsg = "C\u1ea7n c\u00f3 \u0111\u1ee7 \u0111\u00e1 mu\u1ed1n \u0111\u1eadp si\u00eau c\u1ea5p v\u00e0 \u0111\u00e1 nguy\u00ean li\u1ec7u \u0111\u1ec3 th\u1ef1c hi\u1ec7n thao t\u00e1c n\u00e0y.";
        crewDuelInviteMsg = " mu\u1ed1n th\u00e1ch \u0111\u1ea5u v\u1edbi b\u0103ng c\u1ee7a b\u1ea1n. Ph\u00ed 10 ruby \u0111\u1ec3 th\u00f4ng b\u00e1o \u0111\u1ed9i thua tr\u1ea3.";
        combineItemsLabel = "Gh\u00e9p \u0111\u1ed3";
        combineEquipLabel = "Gh\u00e9p trang b\u1ecb";
        showSupportLabel = "hi\u1ec3n th\u1ecb b\u1ed5 tr\u1ee3";
        bunnyEarsLabel = "tai th\u1ecf";
        featureInDevelopmentMsg = "Ch\u1ee9c n\u0103ng \u0111ang x\u00e2y d\u1ef1ng";
        levelDropPrefix = "R\u1edbt c\u1ea5p: ";
        superEnhanceLabel = "Si\u00eau C\u01b0\u1eddng H\u00f3a";
        dialEnhanceLabel = "C\u01b0\u1eddng H\u00f3a DIAL";
        enhancePlusLabel = "C\u01b0\u1eddng h\u00f3a +";
        chooseConfigPrompt = "Vui l\u00f2ng l\u1ef1a ch\u1ecdn c\u1ea5u h\u00ecnh ph\u00f9 h\u1ee3p?";
        configHintMsg = "(\u0110\u1ec1 xu\u1ea5t R\u1ea5t th\u1ea5p cho Iphone 4 v\u1ec1 tr\u01b0\u1edbc. Th\u1ea5p cho Iphone 6 v\u1ec1 tr\u01b0\u1edbc.)";
        lowLabel = "Th\u1ea5p";
        veryLowLabel = "R\u1ea5t th\u1ea5p";
        highLabel = "Cao";
        statsDivider = "--- Ch\u1ec9 s\u1ed1 ";
        infoDivider = "--- Th\u00f4ng tin ---";
        gemDivider = "--- \u0110\u00e1 Kh\u1ea3m ---";
        fullSetDivider = "--- \u0110\u1ee7 b\u1ed9 ---";
        materialsCategoryLabel = "Nguy\u00ean Li\u1ec7u";
        itemsCategoryLabel = "V\u1eadt Ph\u1ea9m";
        sellBeryLabel = "B\u00e1n Bery";
        sellBeryPrompt = "B\u1ea1n mu\u1ed1n b\u00e1n bao nhi\u00eau tri\u1ec7u beri?";
        addPrefix = "C\u1ed9ng ";
        compareStatsMsg = "Ch\u1ee9c n\u0103ng m\u1edbi gi\u00fap b\u1ea1n so s\u00e1nh ch\u1ec9 s\u1ed1 m\u00f3n \u0111\u1ed3 n\u00e0y v\u1edbi trang b\u1ecb \u0111ang m\u1eb7c n\u1ebfu c\u00f9ng c\u1ea5p c\u01b0\u1eddng h\u00f3a.";
        clearMemoryLabel = "X\u00f3a ghi nh\u1edb";
        sellMaterialsHintMsg = "V\u1edbi nguy\u00ean li\u1ec7u v\u00e0 v\u1eadt ph\u1ea9m h\u00e3y nh\u1eadn v\u1ec1 t\u00fai \u0111\u1ed3 r\u1ed3i b\u00e1n l\u00ean t\u1eeb \u0111\u00f3.";
        blockInviteLabel = "Ch\u1eb7n l\u1eddi m\u1eddi";
        blockMessagesMsg = "B\u1ea1n \u0111ang b\u1eadt ch\u1eb7n tin nh\u1eafn t\u1eeb ng\u01b0\u1eddi l\u1ea1.";
        takeFromFormat = "B\u1ea1n mu\u1ed1n ch\u1ecdn l\u1ea5y %s t\u1eeb %s?";
        noItemSelectedMsg = "B\u1ea1n ch\u01b0a ch\u1ecdn m\u00f3n n\u00e0o c\u1ea3 t\u1eeb h\u1ed9p qu\u00e0.";
        tierLabel = " B\u1eadc ";
        superBossLabel = "Si\u00eau tr\u00f9m";
        statBoostMsg = "T\u0103ng 1 trong 3 ch\u1ec9 s\u1ed1\n +5% m\u00e1u\n +3% n\u00e9 \u0111\u00f2n\n +20 m\u00e1u h\u1ed3i\n(chat 'super' \u0111\u1ec3 thay \u0111\u1ed5i t\u00f3c)";
        giftRubyLabel = "T\u1eb7ng Ruby";
        giftChestLabel = "R\u01b0\u01a1ng qu\u00e0";
        dissectLabel = "M\u1ed5";
        standardLabel = " Chu\u1ea9n";
        // Array fields are built from here on with array initializers. Each length is fixed by the
        // number of literals listed, so adding or removing an entry shifts every later index that
        // callers rely on.
        flagNames = new String[]{"\u0110\u1ed3 s\u00e1t", "S\u00e1t nh\u00e2n", "\u0110\u1ea5u tr\u01b0\u1eddng",
                "Chi\u1ebfn \u0111\u1ea5u", "\u0110\u1ecf", "L\u1ee5c", "Lam", "V\u00e0ng", "T\u00edm", "Cam",
                "H\u1ed3ng"};
        keyNames = new String[]{"Q", "W", "E", "R", "T", "Y"};
        statNames = new String[]{"S\u1ee9c M\u1ea1nh", "Ph\u00f2ng th\u1ee7", "Th\u1ec3 L\u1ef1c", "Tinh Th\u1ea7n",
                "Nhanh Nh\u1eb9n"};
        roleNames = new String[]{"T\u1ea5t c\u1ea3", "V\u00f5 s\u0129", "Ki\u1ebfm kh\u00e1ch", "\u0110\u1ea7u b\u1ebfp",
                "Hoa ti\u00eau", "X\u1ea1 th\u1ee7"};
        // name tables built here but not stored anywhere
        String[][] characterStyleNames = {new String[0], {"Luffy 1", "Luffy 2"}, {"Zoro 1", "Zoro 2"}, {"Sanji 1", "Sanji 2"},
                {"Nami 1", "Nami 2"}, {"Ussop 1", "Usoop 2"}};
        String[] styleNames = {"Ki\u1ec3u 1", "Ki\u1ec3u 2"};
        statKeys = new String[]{"Att", "Magic", "Def", "Cri", "Cri.D", "Eva"};
        skillTypeNames = new String[]{"Kh\u00f4ng x\u00e1c \u0111\u1ecbnh", "T\u1ea5n c\u00f4ng", "H\u1ed7 tr\u1ee3",
                "N\u1ed9i t\u1ea1i", "T\u1ea5n c\u00f4ng tr\u00ean bi\u1ec3n", "L\u1ed7i type=4"};
        targetScopeNames = new String[]{"t\u1ea5t c\u1ea3", "B\u1ea3n th\u00e2n", "m\u00ecnh + b\u1ea1n",
                "\u0111\u1ed1i th\u1ee7"};
        itemCategoryNames = new String[]{"V\u1eadt ph\u1ea9m", "D\u01b0\u1ee3c Ph\u1ea9m", "V\u00e0ng"};
        statusEffectNames = new String[]{"Kh\u00f4ng c\u00f3 g\u00ec", "Cho\u00e1ng", "Ch\u1ea3y m\u00e1u",
                "Gi\u1ea3m c\u00f4ng", "Gi\u1ea3m th\u1ee7", "Hoa m\u1eaft", "\u0110i\u1ec7n gi\u1eadt",
                "L\u1eeda ch\u00e1y", "Tr\u00f3i ch\u00e2n", "H\u00fat n\u0103ng l\u01b0\u1ee3ng",
                "Tr\u00fang \u0111\u1ed9c"};
        // The leading empty literal keeps the description indexes aligned with roleNames, where
        // index 0 is the catch-all entry.
        roleDescriptions = new String[]{"",
                "V\u00f5 S\u0129 ch\u1ec9 d\u00e0nh cho nh\u1eefng ng\u01b0\u1eddi c\u00f3 th\u1ec3 l\u1ef1c v\u00e0 s\u1ee9c m\u1ea1nh t\u1eeb \u0111\u00f4i tay l\u00e0 v\u00f4 h\u1ea1n.",
                "Ki\u1ebfm Kh\u00e1ch kh\u00f4ng \u0111\u01a1n gi\u1ea3n l\u00e0 ng\u01b0\u1eddi bi\u1ebft d\u00f9ng ki\u1ebfm m\u00e0 c\u00f2n ph\u1ea3i hi\u1ec3u v\u1ec1 n\u00f3.",
                "\u0110\u1ea7u B\u1ebfp tr\u00ean thuy\u1ec1n h\u1ea3i t\u1eb7c c\u00f3 g\u00ec \u0111\u1eb7t bi\u1ec7t \u00e0... c\u1ee9 nh\u00ecn v\u0169 kh\u00ed c\u1ee7a ta th\u00ec bi\u1ebft.",
                "Hoa Ti\u00eau l\u00e0 c\u00f4ng vi\u1ec7c kh\u00f4ng ch\u1ec9 bi\u1ebft m\u00e0 c\u00f2n ph\u1ea3i \u0111i\u1ec1u khi\u1ec3n \u0111\u01b0\u1ee3c th\u1eddi ti\u1ebft n\u1eefa.",
                "X\u1ea1 Th\u1ee7 ng\u01b0\u1eddi anh h\u00f9ng c\u1ee7a bi\u1ec3n c\u1ea3 ch\u00ednh l\u00e0 ta, kh\u1ea9u s\u00fang n\u00e0y ch\u00ednh l\u00e0 ni\u1ec1m t\u1ef1 h\u00e0o c\u1ee7a ta."};
        enhanceMaterialNames = new String[]{"Nguy\u00ean li\u1ec7u c\u01b0\u1eddng h\u00f3a",
                "\u0110\u00e1 nguy\u00ean li\u1ec7u th\u00f4",
                "T\u0103ng 50% c\u01b0\u1eddng h\u00f3a th\u00e0nh c\u00f4ng ",
                "B\u1ea3o hi\u1ec3m c\u01b0\u1eddng h\u00f3a",
                "T\u0103ng 100% c\u01b0\u1eddng h\u00f3a th\u00e0nh c\u00f4ng"};
        crewInfoLabels = new String[]{"T\u00ean b\u0103ng: ", "Thuy\u1ec1n tr\u01b0\u1edfng: ", "C\u1edd hi\u1ec7u: ",
                "C\u1ea5p \u0111\u1ed9: ", "Th/vi\u00ean: ", "H\u1ea1ng: ", "Ruby: ", "Th\u00f4ng B\u00e1o"};
        menuNames = new String[]{"Danh s\u00e1ch", "K\u1ebb th\u00f9", "C\u00e0i \u0111\u1eb7t", "Ch\u1ecdn c\u1edd",
                "\u0110\u1ed3 s\u00e1t", "C\u1ea3m \u1ee9ng", "Nh\u00f3m", "Chat nhanh", "Tho\u00e1t", "Loa",
                "Bang h\u1ed9i", "N\u1ea1p th\u1ebb", "\u0110\u1ed5i \u0111\u1ed3", "\u0110\u1ea5u gi\u00e1",
                "S\u01b0 \u0111\u1ed3", "Pet"};
        String[] crewRankNames = {"Thuy\u1ec1n Tr\u01b0\u1edfng", "Thuy\u1ec1n Ph\u00f3", "Hoa Ti\u00eau"};
        tutorialTexts = new String[]{"Ch\u00e0o m\u1eebng \u0111\u1ebfn v\u1edbi H\u1ea3i t\u1eb7c t\u00ed hon.\nM\u1ecdi \u00fd ki\u1ebfn \u0111\u00f3ng g\u00f3p xin \u0111\u0103ng t\u1ea1i di\u1ec5n \u0111\u00e0n forum.example",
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
        // Built from three nested initializers. Each row is its own array object with its own
        // length, and a new set of rows is created on every call.
        pickupOptions = new String[][]{{"Nh\u1eb7t t\u1ea5t c\u1ea3 v\u1eadt ph\u1ea9m",
                "Nh\u1eb7t v\u1eadt ph\u1ea9m t\u00edm tr\u1edf l\u00ean",
                "Nh\u1eb7t v\u1eadt ph\u1ea9m cam tr\u1edf l\u00ean", "Kh\u00f4ng nh\u1eb7t v\u1eadt ph\u1ea9m"},
                {"Nh\u1eb7t t\u1ea5t c\u1ea3 d\u01b0\u1ee3c ph\u1ea9m",
                "Ch\u1ec9 nh\u1eb7t d\u01b0\u1ee3c ph\u1ea9m m\u00e1u",
                "ch\u1ec9 nh\u1eb7t d\u01b0\u1ee3c ph\u1ea9m n\u0103ng l\u01b0\u1ee3ng",
                "kh\u00f4ng nh\u1eb7t d\u01b0\u1ee3c ph\u1ea9m"},
                {"Nh\u1eb7t t\u1ea5t c\u1ea3 v\u00e0ng", "Kh\u00f4ng nh\u1eb7t v\u00e0ng"}};
        potionUseOptions = new String[]{"D\u00f9ng khi m\u00e1u d\u01b0\u1edbi ",
                "D\u00f9ng khi n\u0103ng l\u01b0\u1ee3ng d\u01b0\u1edbi ",
                "\u01afu ti\u00ean d\u00f9ng d\u01b0\u1ee3c ph\u1ea9m nh\u1ecf",
                "\u01afu ti\u00ean d\u00f9ng d\u01b0\u1ee3c ph\u1ea9m l\u1edbn"};
        autoSkillOptions = new String[]{"T\u1ea5t c\u1ea3 chi\u00eau th\u1ee9c", "Ch\u1ec9 chi\u00eau c\u01a1 b\u1ea3n",
                "Kh\u00f4ng t\u1ef1 \u0111\u1ed9ng"};
        autoAttackOptions = new String[]{"\u0110\u00e1nh t\u1ea5t c\u1ea3 chi\u00eau th\u1ee9c",
                "Ch\u1ec9 \u0111\u00e1nh chi\u00eau ", "Kh\u00f4ng t\u1ef1 \u0111\u1ed9ng \u0111\u00e1nh",
                "Kh\u00f4ng d\u00f9ng chi\u00eau ", "T\u1ef1 \u0111\u1ed9ng d\u00f9ng chi\u00eau "};
        // Folder keys and display names alternate strictly. Inserting a single entry without its
        // partner would swap the roles of every later pair.
        resourceFolderNames = new String[]{"bg", "H\u00ecnh n\u1ec1n", "big", "Nh\u00e2n v\u1eadt", "eff", "Hi\u1ec7u \u1ee9ng",
                "interface", "Giao di\u1ec7n", "map", "\u0110\u1ecba h\u00ecnh", "mfont", "Font ch\u1eef", "point",
                "Giao di\u1ec7n c\u1ea3m \u1ee9ng", "hinhkhonglo", "Kh\u1ed5ng l\u1ed3"};
        cardFieldNames = new String[]{"S\u1ed1 Serial", "M\u00e3 Th\u1ebb"};
        identityFormFields = new String[]{"H\u1ecd v\u00e0 t\u00ean", "N\u0103m sinh(ng\u00e0y.th\u00e1ng.n\u0103m)",
                "\u0110\u1ecba ch\u1ec9 th\u01b0\u1eddng tr\u00fa", "Ch\u1ee9ng minh nh\u00e2n d\u00e2n",
                "Ng\u00e0y c\u1ea5p(ng\u00e0y.th\u00e1ng.n\u0103m)", "N\u01a1i c\u1ea5p",
                "S\u1ed1 \u0111i\u1ec7n tho\u1ea1i/Email"};
        // Seven entries, one per identityFormFields slot in the same order. A later call to
        // releaseExtraArrays drops both arrays together.
        identitySampleValues = new String[]{"Nguy\u1ec5n V\u0103n A", "01.01.1990", "B\u00ecnh Ch\u00e1nh Tp H\u1ed3 Ch\u00ed Minh",
                "024024024", "10.10.2010", "Tp H\u1ed3 Ch\u00ed Minh", "0900000000"};
        String[] loginHints = {"email/s\u1ed1 \u0111i\u1ec7n tho\u1ea1i", "t\u1eeb 6 \u0111\u1ebfn 12 k\u00fd t\u1ef1"};
        marketStatusNames = new String[]{"Ch\u1edd giao d\u1ecbch", "\u0110ang rao b\u00e1n", "\u0110\u00e3 b\u00e1n",
                "H\u1ebft h\u1ea1n", "\u0110\u00e3 mua"};
        equipSetNames = new String[]{"B\u1ed9 trang b\u1ecb v\u00e0ng", "B\u1ed9 trang b\u1ecb \u0111\u1ecf"};
        crewBattleTactics = new String[]{"Ph\u00f2ng th\u1ee7 tr\u1ee5 tr\u00ean", "Ph\u00f2ng th\u1ee7 tr\u1ee5 gi\u1eefa",
                "Ph\u00f2ng th\u1ee7 tr\u1ee5 d\u01b0\u1edbi", "T\u1eadp trung ph\u00f2ng th\u1ee7",
                "T\u1ea5n c\u00f4ng tr\u1ee5 tr\u00ean", "T\u1ea5n c\u00f4ng tr\u1ee5 ch\u00ednh",
                "T\u1ea5n c\u00f4ng tr\u1ee5 d\u01b0\u1edbi", "T\u1ed5ng t\u1ea5n c\u00f4ng",
                "T\u00e2p trung \u0103n b\u00f9a"};
        quickChatMessages = new String[]{"Ph\u00f3 b\u1ea3n Nami n\u00e0o", "V\u01b0\u1ee3t li\u00ean \u1ea3i n\u00e0o anh em",
                "Ai s\u0103n tr\u00f9m kh\u00f4ng", "1 v\u00e9 Mr3 nha", "C\u1ea7n v\u00e0o b\u0103ng",
                "B\u0103ng tuy\u1ec3n th\u00e0nh vi\u00ean", "Cho v\u00e0o nh\u00f3m v\u1edbi",
                "Ai giao d\u1ecbch kh\u00f4ng"};
        // The trailing single-space entry is assigned here as a one-character literal, not as an
        // empty string.
        levelRanges = new String[]{"22 -> 30", "20 -> 28", "18 -> 26", "16 -> 24", "14 -> 22", "1 -> 5", " "};
        setBonusLines = new String[]{"  - Gi\u1ea3m n\u00e9 \u0111\u1ed1i th\u1ee7 5%",
                "  - Gi\u1ea3m p/\u0111 \u0111\u1ed1i th\u1ee7 5%", "  - Gi\u1ea3m c/m,x/g \u0111\u1ed1i th\u1ee7 5%",
                "  - Nh\u1eadn t\u1eeb ch\u1ed1i t\u1eed th\u1ea7n",
                "  - T\u0103ng ch\u1ec9 s\u1ed1 tr\u00ean l\u00ean 60%", "    S\u00e1t th\u01b0\u01a1ng chu\u1ea9n 10%"};
        String[] rateTierNames = {"", "S\u01a1 c\u1ea5p 70%", "Trung c\u1ea5p 50%", "Cao c\u1ea5p 30%", ""};
        villageGuideTexts = new String[]{"G\u1ee3i \u00fd t\u00e2n th\u1ee7 \u0111\u1ebfn Th\u1ecb tr\u1ea5n v\u1ecf s\u00f2\n Ph\u1ee5 b\u1ea3n s\u0103n tr\u00f9m\n V\u1eadn h\u00e0ng\n Nhi\u1ec7m v\u1ee5 h\u1eb1ng ng\u00e0y\n Kh\u00f3a b\u1ea3o v\u1ec7\n Chi ti\u1ebft h\u00e3y \u0111\u1ebfn b\u1ea3ng h\u01b0\u1edbng d\u1eabn(l\u00e0ng n\u00e0y ho\u1eb7c c\u00e1c l\u00e0ng tr\u01b0\u1edbc)",
                "G\u1ee3i \u00fd t\u00e2n th\u1ee7 \u0111\u1ebfn Th\u1ecb tr\u1ea5n Orang\n C\u01b0\u1eddng h\u00f3a trang b\u1ecb\n V\u00f2ng quay may m\u1eafn\n Th\u00e1ch \u0111\u1ea5u\n Chi ti\u1ebft h\u00e3y \u0111\u1ebfn b\u1ea3ng h\u01b0\u1edbng d\u1eabn(l\u00e0ng n\u00e0y ho\u1eb7c c\u00e1c l\u00e0ng tr\u01b0\u1edbc)",
                "G\u1ee3i \u00fd t\u00e2n th\u1ee7 \u0111\u1ebfn L\u00e0ng Sirup\n C\u01b0\u1eddng h\u00f3a \u00e1c qu\u1ef7\n Chi\u1ebfm \u0111\u1ea3o\n Chi ti\u1ebft h\u00e3y \u0111\u1ebfn b\u1ea3ng h\u01b0\u1edbng d\u1eabn(l\u00e0ng n\u00e0y ho\u1eb7c c\u00e1c l\u00e0ng tr\u01b0\u1edbc)",
                "G\u1ee3i \u00fd \u0111\u1ebfn Nh\u00e0 h\u00e0ng Barati\n B\u0103ng h\u1ea3i t\u1eb7c\n Ph\u1ee5 b\u1ea3n b\u0103ng\n Chi ti\u1ebft h\u00e3y \u0111\u1ebfn b\u1ea3ng h\u01b0\u1edbng d\u1eabn(l\u00e0ng n\u00e0y ho\u1eb7c c\u00e1c l\u00e0ng tr\u01b0\u1edbc)",
                "G\u1ee3i \u00fd \u0111\u1ebfn l\u00e0ng h\u1ea1t d\u1ebb\n Ph\u1ee5 b\u1ea3n b\u1ea3o v\u1ec7 kho b\u00e1u Namie\n Si\u00eau tr\u00f9m\n Chi ti\u1ebft h\u00e3y \u0111\u1ebfn b\u1ea3ng h\u01b0\u1edbng d\u1eabn(l\u00e0ng n\u00e0y ho\u1eb7c c\u00e1c l\u00e0ng tr\u01b0\u1edbc)",
                "G\u1ee3i \u00fd \u0111\u1ebfn Th\u1ecb tr\u1ea5n kh\u1edfi \u0111\u1ea7u\n L\u1ec7nh truy n\u00e3\n Si\u00eau tr\u00f9m\n Th\u00e1ch \u0111\u1ea5u\n Chi ti\u1ebft h\u00e3y \u0111\u1ebfn b\u1ea3ng h\u01b0\u1edbng d\u1eabn(l\u00e0ng n\u00e0y ho\u1eb7c c\u00e1c l\u00e0ng tr\u01b0\u1edbc)"};
        blockOptions = new String[]{"Ch\u1eb7n t\u1ea5t c\u1ea3", "Ng\u01b0\u1eddi l\u1ea1 nh\u1eafn tin",
                "M\u1eddi k\u1ebft b\u1ea1n", "M\u1eddi v\u00e0o nh\u00f3m", "M\u1eddi giao d\u1ecbch",
                "M\u1eddi th\u00e1ch \u0111\u1ea5u", "Hi\u1ec3n th\u1ecb l\u1ea1i"};
        blockDescriptions = new String[]{"Ch\u1eb7n t\u1ea5t c\u1ea3 m\u1ecdi giao ti\u1ebfp k\u1ec3 c\u1ea3 b\u1ea1n b\u00e8",
                "Ch\u1ec9 c\u00f3 b\u1ea1n b\u00e8 m\u1edbi c\u00f3 th\u1ec3 nh\u1eafn tin",
                "B\u1ecf qua l\u1eddi m\u1eddi k\u1ebft b\u1ea1n", "B\u1ecf qua l\u1eddi m\u1eddi v\u00e0o nh\u00f3m",
                "B\u1ecf qua l\u1eddi m\u1eddi giao d\u1ecbch",
                "B\u1ecf qua l\u1eddi m\u1eddi th\u00e1ch \u0111\u1ea5u",
                "Hi\u1ec3n th\u1ecb b\u1ea3ng n\u00e0y khi ch\u1ea1y l\u1ea1i game"};
        blockMessageSuffixes = new String[]{"", " nh\u1eafn tin cho b\u1ea1n ", " g\u1edfi l\u1eddi m\u1eddi k\u1ebft b\u1ea1n ",
                " m\u1eddi b\u1ea1n v\u00e0o nh\u00f3m ", " mu\u1ed1n giao d\u1ecbch v\u1edbi b\u1ea1n ",
                " th\u00e1ch \u0111\u1ea5u v\u1edbi b\u1ea1n ", ""};
    }

    /**
     * Sets the listed string fields and all thirty-two array fields to null. After it returns,
     * String.format(sellConfirmFormat, ...) throws NullPointerException because the pattern itself
     * is null, while 'x' + keyPrefix yields 'xnull'. Arrays become collectable once no other code
     * still holds them.
     */
    public static void clears() {
        // Starts with accountLabel rather than the first declared field. Since every statement
        // here is an independent null store, their order changes nothing.
        accountLabel = null;
        passwordLabel = null;
        deleteLabel = null;
        chatLabel = null;
        closeLabel = null;
        loginLabel = null;
        backLabel = null;
        retryLabel = null;
        exitLabel = null;
        connectionLostMsg = null;
        nextLabel = null;
        levelAbbrLabel = null;
        reviveLabel = null;
        returnToVillageLabel = null;
        revivePrompt = null;
        returnVillagePrompt = null;
        receiveExpLabel = null;
        createLabel = null;
        selectLabel = null;
        downloadLabel = null;
        menuLabel = null;
        inventoryLabel = null;
        useLabel = null;
        equipBannerLabel = null;
        massacreLabel = null;
        infoLabel = null;
        removeBannerLabel = null;
        disableMassacreLabel = null;
        hotkeysLabel = null;
        keyPrefix = null;
        addPointsLabel = null;
        infoTitle = null;
        priceLabel = null;
        enterPointsPrompt = null;
        addPointsTitle = null;
        potentialPointsLabel = null;
        skillsLabel = null;
        addOnePointPrompt = null;
        skillMaxLevelMsg = null;
        buyLabel = null;
        buyQuantityPrompt = null;
        pleaseWaitMsg = null;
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
        killLabel = null;
        cancelLabel = null;
        displayLabel = null;
        groupInfoLabel = null;
        questItemsLabel = null;
        groupLabel = null;
        groupInvitePromptSuffix = null;
        acceptLabel = null;
        inviteToGroupLabel = null;
        leaveLabel = null;
        kickFromGroupLabel = null;
        addFriendLabel = null;
        functionsLabel = null;
        chatTalkLabel = null;
        guildLabel = null;
        incomingMsgLabel = null;
        guildMasterLabel = null;
        notificationLabel = null;
        thisItemSuffix = null;
        changeLabel = null;
        noSimilarEquipMsg = null;
        registerLabel = null;
        nameAndPasswordEmptyMsg = null;
        characterNameEmptyMsg = null;
        doneLabel = null;
        settingsLabel = null;
        priorityLabel = null;
        damageLabel = null;
        mpCostLabel = null;
        targetCountLabel = null;
        splashRangeLabel = null;
        cooldownLabel = null;
        skillLabel = null;
        selfHealLabel = null;
        autoAttackLabel = null;
        onLabel = null;
        offLabel = null;
        addFriendListPrompt = null;
        emptyListMsg = null;
        friendListLabel = null;
        blacklistLabel = null;
        updateLabel = null;
        nextPageLabel = null;
        prevPageLabel = null;
        deleteFriendLabel = null;
        eventLabel = null;
        friendRequestLabel = null;
        inviteGroupRequestLabel = null;
        viewLabel = null;
        keyInputLabel = null;
        touchInputLabel = null;
        takeOutLabel = null;
        putInLabel = null;
        checkingDataMsg = null;
        notEnoughEnergyMsg = null;
        inventoryFullMsg = null;
        autoPickupLabel = null;
        completionLevelLabel = null;
        completedLabel = null;
        rewardPrefix = null;
        turnInQuestPrefix = null;
        duelInviteLabel = null;
        duelLabel = null;
        duelInviteFormat = null;
        effectLabel = null;
        learnLabel = null;
        causesWord = null;
        inWord = null;
        connectFailedMsg = null;
        fetchDataFailedMsg = null;
        areaLabel = null;
        beriLabel = null;
        rubyLabel = null;
        emailOrPhoneLabel = null;
        passwordEntryLabel = null;
        characterNameLabel = null;
        obtainedPrefix = null;
        repeatSuffix = null;
        newQuestLabel = null;
        goToNpcQuestFormat = null;
        questInfoLabel = null;
        teleportLabel = null;
        sellPromptPrefix = null;
        whiteLabel = null;
        noWhiteItemMsg = null;
        whiteGreenLabel = null;
        noWhiteGreenItemMsg = null;
        sellManyLabel = null;
        itemWord = null;
        exitGameQuestion = null;
        exitGameConfirm = null;
        deleteModePrompt = null;
        dayUnit = null;
        hourUnit = null;
        minuteUnit = null;
        deleteCharPermanentMsg = null;
        characterLockedMsg = null;
        deleteCharacterLabel = null;
        innateSkillLabel = null;
        loadingPrefix = null;
        loadingDataMsg = null;
        logoutLabel = null;
        supportPersonaMsg = null;
        positionLabel = null;
        freeLabel = null;
        screenLabel = null;
        enterGameLabel = null;
        selectSupportLabel = null;
        potentialLabel = null;
        noPotentialPointsMsg = null;
        loggingInMsg = null;
        worldChannelLabel = null;
        enterContentLabel = null;
        upgradeLabel = null;
        materialWord = null;
        takeOutMaterialLabel = null;
        putInMaterialLabel = null;
        enhanceLabel = null;
        splitItemLabel = null;
        destroyLabel = null;
        combineMaterialLabel = null;
        combineLabel = null;
        enterCombineAmountMsg = null;
        switchVirtualKeysLabel = null;
        switchTouchLabel = null;
        disableMassacreStateLabel = null;
        massacreStateOnMsg = null;
        tradeLabel = null;
        lockLabel = null;
        enterMoneyLabel = null;
        confirmLabel = null;
        enterTransferAmountMsg = null;
        tradeInviteLabel = null;
        tradeInviteMsg = null;
        enterTradeAmountMsg = null;
        deliveryPersonaMsg = null;
        shippingLabel = null;
        exchangeGoodsLabel = null;
        selfInfoLabel = null;
        xpPrefix = null;
        chooseFriendMsg = null;
        supportOfferMsg = null;
        allLabel = null;
        chestLabel = null;
        autoStoreLabel = null;
        autoStoreConfirmMsg = null;
        cannotChangeStateMsg = null;
        quantityLabel = null;
        seaOnlySkillMsg = null;
        fullHealthMsg = null;
        fullEnergyMsg = null;
        lowConfigLabel = null;
        awakenMsg = null;
        activeSkillLabel = null;
        supportSkillLabel = null;
        seaSkillLabel = null;
        professionSkillLabel = null;
        newGameLabel = null;
        loginAccountLabel = null;
        registerSuccessMsg = null;
        guideLabel = null;
        skipLabel = null;
        pirateLabel = null;
        greetingMsg = null;
        meetGapMsg = null;
        ownedLabel = null;
        cancelNvLabel = null;
        equippedLabel = null;
        newSkillLabel = null;
        itemCountWord = null;
        addPointsToPrompt = null;
        expandLabel = null;
        takeAllMaterialsLabel = null;
        takeAllGemsLabel = null;
        putInAllMaterialsLabel = null;
        putInAllGemsLabel = null;
        takeOutAmountPrompt = null;
        enterAmountMsg = null;
        putInAmountPrompt = null;
        searchLabel = null;
        readyLabel = null;
        cancelSearchLabel = null;
        pvpWelcomeMsg = null;
        searchingOpponentMsg = null;
        readyCountdownMsg = null;
        cancelledSearchMsg = null;
        pvpPointsPrefix = null;
        winLossPrefix = null;
        waitOpponentReadyMsg = null;
        opponentReadyMsg = null;
        enteringMatchMsg = null;
        noUpgradeItemMsg = null;
        buyPromptPrefix = null;
        attackPrefix = null;
        supportPrefix = null;
        noSupportSkillMsg = null;
        groupInnatePointsLabel = null;
        levelUpLabel = null;
        supportLabel = null;
        homeLabel = null;
        forumLabel = null;
        changePasswordLabel = null;
        forgotPasswordLabel = null;
        partyJoinPrompt = null;
        joinGroupLabel = null;
        adminTestLabel = null;
        inlayLabel = null;
        holePunchLabel = null;
        noItemInsertedMsg = null;
        noGemInsertedMsg = null;
        inlayItemLabel = null;
        holePunchItemLabel = null;
        splitGemLabel = null;
        takeGemLabel = null;
        combineGemLabel = null;
        openNextLabel = null;
        combineGemShortLabel = null;
        continuePlayLabel = null;
        topUpLabel = null;
        topUpSendingMsg = null;
        exitToLoginPrompt = null;
        lockedLabel = null;
        noCombineAmountMsg = null;
        continueCombineLabel = null;
        soundLabel = null;
        bgmLabel = null;
        effectsLabel = null;
        unequipLabel = null;
        listLabel = null;
        selfReviveLabel = null;
        autoReviveOnMsg = null;
        reviveItemMsg = null;
        redlineFailedMsg = null;
        redlinePassedMsg = null;
        devilActiveSkillLabel = null;
        devilInnateSkillLabel = null;
        devilSupportSkillLabel = null;
        startLabel = null;
        selectBannerLabel = null;
        clearCacheLabel = null;
        clearCacheMsg = null;
        connectRetryTouchMsg = null;
        crewLabel = null;
        brothersLabel = null;
        minutesAgoSuffix = null;
        hoursSuffix = null;
        captainLabel = null;
        firstMateLabel = null;
        navigatorLabel = null;
        sailorLabel = null;
        giftLabel = null;
        questTaskLabel = null;
        rankLevelLabel = null;
        expelLabel = null;
        giftActionLabel = null;
        promoteLabel = null;
        leaveCrewLabel = null;
        leaveCrewPrefix = null;
        leaveCrewSuffix = null;
        statsLabel = null;
        enterCrewNoticeMsg = null;
        crewNoticeLabel = null;
        rejectLabel = null;
        joinCrewRequestSuffix = null;
        contributeLabel = null;
        chooseFlagPrefix = null;
        flagForCrewSuffix = null;
        inviteToCrewLabel = null;
        applyToCrewLabel = null;
        crewInviteLabel = null;
        crewInvitePrompt = null;
        transformLabel = null;
        transferEnhanceLabel = null;
        rateLabel = null;
        transferEnhanceConfirmMsg = null;
        autoAttackSetupMsg = null;
        crewSuffix = null;
        upgradeLevelLabel = null;
        daysAgoLabel = null;
        weekAgoLabel = null;
        youLabel = null;
        crewStorageLabel = null;
        rebirthLabel = null;
        rebirthPrefix = null;
        noticeMsgLabel = null;
        hahaLabel = null;
        under18PlayLimitMsg = null;
        claimGiftLabel = null;
        claimedLabel = null;
        finalAchievementLabel = null;
        notSoldLabel = null;
        showNameLabel = null;
        pagePrefix = null;
        peopleInWaitingRoomSuffix = null;
        showHatLabel = null;
        fashionWeaponLabel = null;
        pageLabel = null;
        noDataMsg = null;
        retrieveLabel = null;
        stopSellLabel = null;
        weaponHatLabel = null;
        outfitLabel = null;
        jewelryLabel = null;
        materialsCategoryLabel = null;
        itemsCategoryLabel = null;
        devilEnhanceLabel = null;
        skillEnhanceLabel = null;
        shopLabel = null;
        currentLabel = null;
        deputyBoardLabel = null;
        maxLabel = null;
        maxLevelLabel = null;
        extolLabel = null;
        devilLevelPrefix = null;
        decorateLabel = null;
        exchangeGiftLabel = null;
        checkLabel = null;
        giftsLabel = null;
        playTimeWarningMsg = null;
        passedWaterfallMsg = null;
        waterfallFailedMsg = null;
        searchingOpponentForYouMsg = null;
        enteringMatchAltMsg = null;
        searchWhenReadyMsg = null;
        openLabel = null;
        questTitleLabel = null;
        wantedLabel = null;
        noMonstersNearbyMsg = null;
        skillLevelInsufficientMsg = null;
        backgroundLabel = null;
        svLabel = null;
        swapItemsLabel = null;
        noEquipSetMsg = null;
        changeCompleteMsg = null;
        setupCompleteMsg = null;
        quickCheckLabel = null;
        materialsLabel = null;
        gemsLabel = null;
        bothLabel = null;
        quickChatLabel = null;
        systemLabel = null;
        disconnectedAutoLoginMsg = null;
        activityPrefix = null;
        proficiencyLabel = null;
        fanpageLabel = null;
        perfectLabel = null;
        perfectTitleLabel = null;
        noSeaStoneMsg = null;
        craftPrefix = null;
        triggerLabel = null;
        hiddenLineTriggerLabel = null;
        treasureLabel = null;
        sfxGruLabel = null;
        sfxBarkLabel = null;
        smashLabel = null;
        addCraftLabel = null;
        subtractCraftPrefix = null;
        friendlyLabel = null;
        superRankLabel = null;
        duelInviteRubyFormat = null;
        superGemLabel = null;
        superGemLowerLabel = null;
        materialGemLabel = null;
        challengeLabel = null;
        crewChallengeLabel = null;
        fightListLabel = null;
        sortLabel = null;
        slotPositionLabel = null;
        gemCombineRequirementMsg = null;
        crewDuelInviteMsg = null;
        combineItemsLabel = null;
        combineEquipLabel = null;
        showSupportLabel = null;
        bunnyEarsLabel = null;
        featureInDevelopmentMsg = null;
        levelDropPrefix = null;
        superEnhanceLabel = null;
        dialEnhanceLabel = null;
        enhancePlusLabel = null;
        chooseConfigPrompt = null;
        configHintMsg = null;
        lowLabel = null;
        veryLowLabel = null;
        highLabel = null;
        infoDivider = null;
        fullSetDivider = null;
        statsDivider = null;
        gemDivider = null;
        sellBeryLabel = null;
        sellBeryPrompt = null;
        addPrefix = null;
        compareStatsMsg = null;
        clearMemoryLabel = null;
        sellMaterialsHintMsg = null;
        spareTextA = null;
        blockInviteLabel = null;
        blockMessagesMsg = null;
        spareTextB = null;
        takeFromFormat = null;
        noItemSelectedMsg = null;
        tierLabel = null;
        superBossLabel = null;
        statBoostMsg = null;
        giftRubyLabel = null;
        giftChestLabel = null;
        dissectLabel = null;
        standardLabel = null;
        byLabel = null;
        commandListLabel = null;
        issuedCommandLabel = null;
        firstPageMsg = null;
        lastPageMsg = null;
        issuedLabel = null;
        receivedLabel = null;
        claimRewardLabel = null;
        emptyListMsg2 = null;
        topUpAchievementLabel = null;
        topUpBonusLabel = null;
        topUpAccumulatedLabel = null;
        itemNameLabel = null;
        startingPriceLabel = null;
        buyoutPriceLabel = null;
        timeLeftLabel = null;
        itemNameShortLabel = null;
        startPriceShortLabel = null;
        buyoutShortLabel = null;
        timeLeftShortLabel = null;
        notOpenedLabel = null;
        causesBreakthroughMsg = null;
        playerTitleMsg = null;
        characterWord = null;
        inlayStorageLabel = null;
        betLabel = null;
        allInLabel = null;
        winLabel = null;
        loseLabel = null;
        betPlacedLabel = null;
        gateLabel = null;
        enterBetAmountMsg = null;
        betRangeMsg = null;
        bettingHistoryLabel = null;
        pieEatingLabel = null;
        contributionLabel = null;
        rubySpentLabel = null;
        pointsWord = null;
        hieuHieuLabel = null;
        outfitUpgradeLabel = null;
        accumulatedRewardLabel = null;
        titleLabel = null;
        deputyLabel = null;
        discipleLabel = null;
        craftLevelLabel = null;
        personalCraftPointsLabel = null;
        playerWord = null;
        betWord = null;
        becomeHelperMsg = null;
        craftPointsLabel = null;
        craftPointsLowerLabel = null;
        sailorHeaderLabel = null;
        treasureCollectionLabel = null;
        petLabel = null;
        // From here the array fields are nulled. Only the static references are cleared, so code
        // that already copied one of these arrays keeps a working array.
        flagNames = null;
        keyNames = null;
        statNames = null;
        roleNames = null;
        statKeys = null;
        skillTypeNames = null;
        itemCategoryNames = null;
        targetScopeNames = null;
        statusEffectNames = null;
        roleDescriptions = null;
        enhanceMaterialNames = null;
        crewInfoLabels = null;
        menuNames = null;
        tutorialTexts = null;
        potionUseOptions = null;
        autoSkillOptions = null;
        autoAttackOptions = null;
        resourceFolderNames = null;
        cardFieldNames = null;
        identityFormFields = null;
        identitySampleValues = null;
        marketStatusNames = null;
        equipSetNames = null;
        crewBattleTactics = null;
        quickChatMessages = null;
        levelRanges = null;
        setBonusLines = null;
        villageGuideTexts = null;
        blockOptions = null;
        blockDescriptions = null;
        blockMessageSuffixes = null;
        // pickupOptions is dropped as a whole. Its row arrays are no longer reachable through this
        // class, but a caller holding a row reference can still read it.
        pickupOptions = null;
    }
}
