package game20;

/**
 * Every field and method here is static, so no instance is needed to read a label. The fields are
 * public and non-final, so any code may reassign them. The arrays are shared mutable objects: a
 * write into one element changes what every reader sees until the next initStrings call replaces
 * that array with a new one.
 */
public final class Strings {
    /**
     * First of the single-text labels. Between class load and the first initStrings call, and
     * again after clears, it holds null. Concatenating it then yields the four characters null,
     * and calling a String method on it throws NullPointerException.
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
    public static String levelAbbrev;
    public static String reviveLabel;
    public static String returnToVillageLabel;
    public static String reviveChoicePrompt;
    public static String returnVillagePrompt;
    /**
     * The text set for this label contains a line feed, so it is two lines. A renderer that lays
     * out one line per string must split it at the \n before drawing.
     */
    public static String receiveExpLabel;
    public static String createLabel;
    public static String selectLabel;
    public static String downloadLabel;
    public static String menuLabel;
    public static String inventoryLabel;
    public static String useLabel;
    public static String warFlagEquipLabel;
    public static String killerItemLabel;
    public static String infoLabel;
    public static String unequipFlagLabel;
    public static String disableKillerLabel;
    public static String hotkeyLabel;
    /**
     * The text set here ends in a single space, so a key name can be appended with no separator.
     * For example, hotkeyPrefix + keyLabels[2] gives the prefix word, one space, then E. Trimming
     * the literal would make the two words run together.
     */
    public static String hotkeyPrefix;
    public static String addPointsLabel;
    /**
     * infoLabel and infoTitle get texts that differ only in the case of one letter. They are
     * separate fields, so reassigning one leaves the other unchanged, and equals between them is
     * false while equalsIgnoreCase is true.
     */
    public static String infoTitle;
    public static String priceLabel;
    public static String addPointsPrompt;
    public static String addPointsTitle;
    public static String potentialPointsLabel;
    public static String skillLabel;
    public static String addOnePointPrompt;
    public static String maxSkillLevelMessage;
    public static String buyLabel;
    public static String buyQuantityPrompt;
    public static String pleaseWaitMessage;
    public static String sellLabel;
    public static String discardLabel;
    /**
     * Format pattern with three %s conversions and a line feed; String.format fills them left to
     * right. For example, String.format(sellConfirmFormat, "x", "10", "y") puts x after the run of
     * spaces, 10 on the second line, and y just before the question mark. Passing only two
     * arguments throws MissingFormatArgumentException, and a fourth argument is ignored. A null
     * field after clears makes String.format throw NullPointerException.
     */
    public static String sellConfirmFormat;
    /**
     * Two %s conversions with no line break, unlike sellConfirmFormat.
     * String.format(discardConfirmFormat, "3", "z") places 3, one space, then z directly before
     * the closing question mark. With one argument the second conversion has nothing to take and
     * the call throws MissingFormatArgumentException.
     */
    public static String discardConfirmFormat;
    public static String questLabel;
    /**
     * mainSuffix and subSuffix both begin with a space and wrap a word in parentheses. So name +
     * mainSuffix gives the name, one space, then the bracketed tag, with no separator needed from
     * the caller.
     */
    public static String mainSuffix;
    public static String subSuffix;
    public static String equipmentLabel;
    public static String receiveLabel;
    public static String returnLabel;
    public static String communicateLabel;
    public static String gatherLabel;
    public static String knockoutLabel;
    public static String cancelLabel;
    public static String displayLabel;
    public static String groupInfoLabel;
    public static String questItemLabel;
    public static String groupLabel;
    /**
     * Begins with a space and ends with a question mark, so it reads as the rest of a sentence
     * placed directly after a name by concatenation. No %s is present, so String.format would not
     * insert anything into it.
     */
    public static String inviteToGroupSuffix;
    public static String acceptLabel;
    public static String inviteToGroupLabel;
    public static String leaveLabel;
    public static String kickFromGroupLabel;
    public static String addFriendLabel;
    public static String functionsLabel;
    public static String talkLabel;
    public static String guildLabel;
    public static String incomingMessagesLabel;
    public static String guildMasterLabel;
    public static String notificationLabel;
    public static String thisEntryLabel;
    public static String changeLabel;
    public static String noSimilarEquipMessage;
    public static String registerLabel;
    public static String nameAndPasswordRequiredMessage;
    public static String characterNameRequiredMessage;
    public static String doneLabel;
    public static String settingsLabel;
    public static String priorityLabel;
    public static String damageLabel;
    public static String mpCostLabel;
    public static String targetCountLabel;
    public static String splashRangeLabel;
    public static String cooldownLabel;
    public static String skillsLabel;
    public static String selfRecoveryLabel;
    public static String autoAttackLabel;
    /**
     * onPrefix and offPrefix each end in exactly one space. onPrefix + autoPickupLabel therefore
     * reads as two words, and picking one prefix or the other by a boolean leaves the text after
     * it the same in both states.
     */
    public static String onPrefix;
    public static String offPrefix;
    public static String addFriendPrompt;
    public static String emptyListMessage;
    public static String friendListLabel;
    public static String blacklistLabel;
    public static String updateLabel;
    public static String nextPageLabel;
    public static String prevPageLabel;
    public static String deleteFriendLabel;
    public static String eventLabel;
    public static String friendRequestLabel;
    public static String inviteGroupPanelLabel;
    public static String viewLabel;
    public static String keyInputLabel;
    public static String touchInputLabel;
    /**
     * The literal set here is identical to the one set for withdrawLabel. Java interns equal
     * string literals, so after initStrings both fields refer to the same String object and ==
     * between them is true. Reassigning either field still leaves the other as it was.
     */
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
     * Two %s conversions: the first at the very start of the text and the second just before the
     * final period. String.format(duelInviteFormat, "A", "500") starts the result with A and puts
     * 500 at the end.
     */
    public static String duelInviteFormat;
    public static String effectLabel;
    public static String learnLabel;
    public static String causesLabel;
    public static String inLabel;
    public static String connectFailedMessage;
    public static String fetchDataFailedMessage;
    public static String zoneLabel;
    public static String beriLabel;
    public static String rubyLabel;
    public static String extolLabel;
    public static String emailOrPhoneLabel;
    /**
     * Receives the same literal as passwordLabel, so after initStrings the two fields hold one
     * interned String object. They are still separate fields that can be reassigned independently.
     */
    public static String passwordFieldLabel;
    public static String characterNameLabel;
    public static String receivedLabel;
    /**
     * Same shape as mainSuffix: a leading space, then a word in parentheses, so it can be appended
     * straight after a name.
     */
    public static String repeatSuffix;
    public static String newQuestLabel;
    /**
     * A single %s sits in the middle of the sentence. String.format(goMeetNpcFormat, "B") inserts
     * B there, and a call with no argument throws MissingFormatArgumentException.
     */
    public static String goMeetNpcFormat;
    public static String questInfoLabel;
    public static String teleportLabel;
    /**
     * Unlike sellConfirmFormat, this has no conversion. It ends in a space and has no closing
     * punctuation, so the caller appends the item text and any question mark by concatenation.
     */
    public static String sellPrompt;
    public static String whiteLabel;
    public static String noWhiteItemsMessage;
    public static String whiteGreenLabel;
    public static String noWhiteGreenItemsMessage;
    public static String sellMultipleLabel;
    public static String itemLabel;
    public static String exitGamePrompt;
    public static String quitGamePrompt;
    public static String deleteCharModePrompt;
    /**
     * dayUnit, hourUnit and minuteUnit carry no surrounding spaces and start lowercase. A caller
     * joining a number and a unit supplies the space itself, as in 3 + " " + dayUnit. Without it
     * the digit touches the word.
     */
    public static String dayUnit;
    public static String hourUnit;
    public static String minuteUnit;
    public static String deleteCharPermanentMessage;
    public static String charLockedMessage;
    public static String deleteCharLabel;
    public static String innateSkillLabel;
    /**
     * Ends in a space for appending a name after it. loadingDataMessage, by contrast, is a full
     * sentence ending in a period and needs nothing appended.
     */
    public static String loadingPrefix;
    public static String loadingDataMessage;
    public static String logoutLabel;
    public static String supporterIntro;
    /**
     * Gets the same literal, with a trailing space, as positionLabel, so after initStrings both
     * fields refer to one interned object. Either can take a number appended, as in positionPrefix
     * + 2.
     */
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
    public static String disableKillerStateLabel;
    public static String killerStateEnabledMessage;
    public static String tradeLabel;
    public static String lockLabel;
    public static String enterMoneyLabel;
    public static String confirmLabel;
    public static String enterTransferAmountPrompt;
    public static String tradeInviteLabel;
    public static String tradeInvitePrompt;
    public static String tradeQuantityPrompt;
    public static String courierIntro;
    public static String shippingLabel;
    public static String exchangeLabel;
    public static String selfInfoLabel;
    /**
     * Plain ASCII text ending in a colon and a space. String concatenation with an int fills it
     * out: xpLabel + 1500 gives Xp: 1500.
     */
    public static String xpLabel;
    public static String chooseFriendPrompt;
    public static String supportIntroMessage;
    public static String allLabel;
    public static String chestLabel;
    public static String autoStoreLabel;
    public static String autoStoreConfirmPrompt;
    public static String cannotChangeStateWhenDownedMessage;
    public static String quantityLabel;
    public static String seaOnlySkillMessage;
    public static String hpFullMessage;
    public static String energyFullMessage;
    public static String lowSpecLabel;
    public static String awakenSkillSequenceMessage;
    public static String activeSkillLabel;
    public static String supportSkillLabel;
    public static String seaSkillLabel;
    public static String professionSkillLabel;
    public static String newGameLabel;
    public static String loginAccountLabel;
    public static String registerSuccessMessage;
    public static String guideLabel;
    public static String skipLabel;
    public static String pirateLabel;
    public static String wishFunMessage;
    public static String meetGapLabel;
    public static String ownedLabel;
    public static String cancelQuestLabel;
    public static String equippedLabel;
    public static String newSkillLabel;
    public static String itemUnitLabel;
    /**
     * Ends in a space with no question mark, so a stat name and closing punctuation are appended
     * by the caller. A name from statNames, for example statNames[0], fits directly after the
     * space.
     */
    public static String addPotentialPointsPrompt;
    public static String expandLabel;
    public static String takeAllMaterialsLabel;
    public static String takeAllGemsLabel;
    public static String putAllMaterialsLabel;
    public static String putAllGemsLabel;
    /**
     * takeOutAmountPrompt and putInAmountPrompt both end in a space with no closing question mark.
     * This leaves room for an item name or unit to follow by concatenation.
     */
    public static String takeOutAmountPrompt;
    public static String enterQuantityMessage;
    public static String putInAmountPrompt;
    public static String searchLabel;
    public static String readyLabel;
    public static String cancelSearchLabel;
    public static String pvpWelcomeMessage;
    public static String searchingOpponentMessage;
    /**
     * Two lines split by a line feed. The second line ends in a colon and a space, so
     * readyCountdownMessage + 30 puts the number one space after the colon on the second line.
     */
    public static String readyCountdownMessage;
    public static String searchCancelledMessage;
    public static String pvpPointsLabel;
    public static String winLossLabel;
    public static String waitOpponentReadyMessage;
    /**
     * Also split by a line feed, but it ends in a bare colon without a trailing space, unlike
     * readyCountdownMessage. Appending 12 therefore gives :12 unless the caller adds a space
     * first.
     */
    public static String opponentReadyMessage;
    public static String enteringMatchMessage;
    public static String noUpgradeItemMessage;
    public static String buyPrompt;
    public static String attackLabelColon;
    public static String supportLabelColon;
    public static String noSupportSkillMessage;
    public static String groupInnerPointsLabel;
    /**
     * Begins with a space so it can follow a name or number directly. A caller that trims or adds
     * its own space before it would double or lose the gap.
     */
    public static String levelUpSuffix;
    public static String supportLabel;
    public static String homeLabel;
    public static String forumLabel;
    public static String changePasswordLabel;
    public static String forgotPasswordLabel;
    /**
     * Begins with a space and ends with a period, so it completes a sentence whose subject is
     * concatenated just before it.
     */
    public static String partyJoinPrompt;
    public static String joinGroupLabel;
    public static String adminTestLabel;
    public static String engraveLabel;
    public static String drillHoleLabel;
    public static String noItemInsertedMessage;
    public static String noGemInsertedMessage;
    public static String engraveItemLabel;
    public static String drillItemLabel;
    public static String splitGemLabel;
    public static String takeGemLabel;
    public static String combineGemLabel;
    public static String continueOpenLabel;
    public static String combineGemShortLabel;
    public static String continuePlayLabel;
    public static String topUpLabel;
    public static String sendingTopUpMessage;
    public static String exitToLoginPrompt;
    public static String lockedLabel;
    public static String noCombineQuantityMessage;
    public static String combineContinueLabel;
    public static String soundLabel;
    public static String bgmLabel;
    public static String effectsLabel;
    public static String unequipLabel;
    public static String listLabel;
    public static String autoReviveItemLabel;
    public static String autoReviveEnabledMessage;
    public static String reviveItemHintMessage;
    public static String redLineFailedMessage;
    public static String redLineClearedMessage;
    public static String evilActiveSkillLabel;
    public static String evilInnateSkillLabel;
    public static String evilSupportSkillLabel;
    public static String startLabel;
    public static String selectFlagLabel;
    public static String clearMemoryLabel;
    public static String clearMemoryMessage;
    public static String connectRetryMessage;
    public static String bandLabel;
    public static String brothersLabel;
    /**
     * minutesAgo and hoursAgo begin with a space, so 5 + minutesAgo reads as a number and words.
     * daysAgo, declared further down, has no leading space, so 5 + daysAgo glues the digit to the
     * word. weekAgo already carries its own digit and is shown alone.
     */
    public static String minutesAgo;
    public static String hoursAgo;
    public static String captainLabel;
    public static String firstMateLabel;
    public static String navigatorLabel;
    public static String crewLabel;
    public static String giftLabel;
    public static String questTabLabel;
    public static String levelLabel;
    public static String expelLabel;
    public static String giftActionLabel;
    public static String promoteLabel;
    public static String leaveCrewLabel;
    /**
     * leavePrefix ends in a space and leaveCrewSuffix starts without one. leavePrefix +
     * leaveCrewSuffix therefore reads as one sentence with a single space at the join, ending in a
     * question mark. Other text can also be placed between them.
     */
    public static String leavePrefix;
    public static String leaveCrewSuffix;
    public static String statsLabel;
    public static String enterNewAnnouncementMessage;
    public static String announcementLabel;
    public static String rejectLabel;
    /**
     * Begins with a space and ends with a question mark, placed after a name by concatenation.
     */
    public static String joinRequestSuffix;
    public static String contributeLabel;
    /**
     * chooseFlagPrefix ends in a space and chooseFlagSuffix starts with one. prefix + flagName +
     * suffix leaves exactly one space on each side of the name, and the suffix supplies the
     * closing question mark.
     */
    public static String chooseFlagPrefix;
    public static String chooseFlagSuffix;
    public static String inviteCrewLabel;
    public static String requestJoinCrewLabel;
    public static String crewInviteLabel;
    /**
     * Begins with a space and ends with a period, completing a sentence after a name.
     */
    public static String crewInvitePrompt;
    public static String transformLabel;
    public static String transformEnhanceLabel;
    public static String rateLabel;
    /**
     * Ends in a space with no closing punctuation, so a cost figure is appended, as in
     * transformCostPrompt + 200.
     */
    public static String transformCostPrompt;
    public static String autoAttackSetupMessage;
    /**
     * Leading space, then a parenthesized word, the same layout as mainSuffix and repeatSuffix.
     */
    public static String crewSuffix;
    public static String upgradeTabLabel;
    public static String daysAgo;
    public static String weekAgo;
    public static String youLabel;
    public static String crewStorageLabel;
    public static String rebirthLabel;
    /**
     * Its text is rebirthLabel's text followed by a colon and a space. The two are separate
     * literals, so editing one does not update the other.
     */
    public static String rebirthPrefix;
    public static String noticeLabel;
    public static String hahaLabel;
    public static String underageNoticeMessage;
    public static String receiveGiftLabel;
    public static String alreadyReceivedLabel;
    public static String finalAchievementLabel;
    public static String notSoldLabel;
    public static String showNameLabel;
    /**
     * pagePrefix ends in a space while pageLabel, set to the same word, does not. pagePrefix + 2
     * shows the word, a space and 2, while pageLabel + 2 glues the digit to the word.
     */
    public static String pagePrefix;
    /**
     * Begins with a space so a count can precede it, as in 4 + waitingRoomSuffix.
     */
    public static String waitingRoomSuffix;
    public static String showHatLabel;
    public static String fashionWeaponLabel;
    public static String pageLabel;
    public static String noDataLabel;
    public static String reclaimLabel;
    public static String stopSellLabel;
    public static String weaponHatLabel;
    public static String outfitLabel;
    public static String accessoryLabel;
    public static String materialsCategoryLabel;
    public static String itemsCategoryLabel;
    public static String evilEnhanceLabel;
    public static String skillEnhanceLabel;
    public static String shopLabel;
    public static String currentLabel;
    public static String deputyBoardLabel;
    public static String maxLabel;
    public static String maxLevelLabel;
    public static String evilLevelLabel;
    public static String decorationLabel;
    public static String exchangeGiftLabel;
    public static String checkLabel;
    public static String giftsLabel;
    public static String overplayHealthMessage;
    public static String waterfallClearedLabel;
    public static String waterfallFailedLabel;
    public static String searchingForYouMessage;
    public static String enteringMatchNoticeLabel;
    public static String searchWhenReadyLabel;
    public static String openLabel;
    public static String questTitleLabel;
    public static String wantedLabel;
    public static String noNearbyMonsterMessage;
    /**
     * Ends in a space with no final period, so a level number is appended last, as in
     * bridgeLevelMessage + 25.
     */
    public static String bridgeLevelMessage;
    public static String backgroundLabel;
    public static String serverAbbrev;
    public static String changeItemLabel;
    public static String noEquipSetMessage;
    /**
     * changeCompleteSuffix and setupCompleteSuffix both start with a space and end with a period,
     * following a name given by concatenation.
     */
    public static String changeCompleteSuffix;
    public static String setupCompleteSuffix;
    public static String quickCheckLabel;
    public static String materialsLabel;
    public static String gemLabel;
    public static String bothLabel;
    public static String quickChatLabel;
    public static String systemLabel;
    /**
     * Ends in a colon and a space so a time text can be appended directly.
     */
    public static String serverDisconnectMessage;
    public static String activityLabel;
    public static String proficiencyLabel;
    public static String fanpageLabel;
    public static String perfectLabel;
    public static String perfectTitleLabel;
    public static String noSeaStoneMessage;
    public static String craftLabel;
    public static String triggerLabel;
    public static String hiddenTriggerLabel;
    public static String treasureLabel;
    public static String growlLabel;
    public static String barkLabel;
    public static String smashLabel;
    public static String addCraftLabel;
    public static String subtractCraftLabel;
    public static String socialLabel;
    public static String superRankLabel;
    /**
     * Two %s conversions, the first at the start and the second mid-sentence.
     * String.format(duelChallengeFormat, "A", "5") yields A first and 5 in the fee position. With
     * one argument it throws MissingFormatArgumentException.
     */
    public static String duelChallengeFormat;
    public static String superGemLabel;
    public static String superGemItemLabel;
    public static String materialGemLabel;
    public static String duelTitleLabel;
    public static String crewDuelLabel;
    public static String duelListLabel;
    public static String sortLabel;
    public static String positionLabel;
    public static String superGemRequirementMessage;
    /**
     * Despite its name, the text set here holds no % conversion. It begins with a space, so it is
     * placed after a name by concatenation. String.format(crewDuelFormat, x) returns the same text
     * unchanged and ignores x.
     */
    public static String crewDuelFormat;
    public static String combineItemLabel;
    public static String combineEquipmentLabel;
    public static String showSupportLabel;
    public static String bunnyEarsLabel;
    public static String underConstructionLabel;
    public static String levelDropLabel;
    public static String superEnhanceLabel;
    public static String dialEnhanceLabel;
    public static String enhancePlusLabel;
    public static String selectConfigPrompt;
    public static String configRecommendationMessage;
    public static String lowLabel;
    public static String veryLowLabel;
    public static String highLabel;
    /**
     * infoHeader, fullSetHeader and gemHeader get texts framed by three dashes on both sides.
     * statsHeader opens with dashes but stops after a word and a space, so whatever is appended to
     * it must supply its own closing.
     */
    public static String infoHeader;
    public static String fullSetHeader;
    public static String statsHeader;
    public static String gemHeader;
    public static String sellBeryLabel;
    public static String sellBeryPrompt;
    /**
     * Ends in a space, so a value or stat name follows it directly.
     */
    public static String addPrefix;
    public static String compareStatsMessage;
    public static String clearMemoLabel;
    public static String materialSellHintMessage;
    public static String reservedLabel448;
    public static String blockInvitesLabel;
    public static String blockMessagesMessage;
    public static String reservedLabel451;
    /**
     * Two %s conversions, filled in order: String.format(chooseTakeFormat, "x", "y") puts x first
     * and y second, before the question mark.
     */
    public static String chooseTakeFormat;
    public static String noGiftBoxItemMessage;
    /**
     * Surrounded by spaces, so name + rankSuffix + 3 reads as the name, a space, the word, a space
     * and 3.
     */
    public static String rankSuffix;
    public static String superBossLabel;
    public static String statBoostMessage;
    public static String giftRubyLabel;
    public static String giftChestLabel;
    public static String openChestLabel;
    /**
     * Begins with a space so it can follow another label directly.
     */
    public static String standardLabel;
    public static String byLabel;
    public static String wantedListLabel;
    public static String issuedWantedLabel;
    public static String firstPageMessage;
    public static String lastPageMessage;
    public static String issuedLabel;
    public static String receivedStatusLabel;
    public static String claimRewardLabel;
    public static String emptyBoardMessage;
    public static String topUpAchievementLabel;
    public static String topUpRewardLabel;
    public static String topUpAccumulatedLabel;
    public static String itemNameLabel;
    public static String auctionPriceLabel;
    public static String finalBidLabel;
    public static String timeLeftLabel;
    public static String itemNameShortLabel;
    public static String auctionPriceShortLabel;
    public static String finalBidShortLabel;
    public static String timeLeftShortLabel;
    public static String notOpenedLabel;
    public static String causesPowerUpMessage;
    public static String skillsOfPlayerLabel;
    public static String characterLabel;
    public static String badgeStorageLabel;
    public static String betLabel;
    public static String allInLabel;
    public static String overBetLabel;
    public static String underBetLabel;
    public static String betPlacedLabel;
    public static String betSideLabel;
    public static String enterBetAmountPrompt;
    public static String betAmountHintMessage;
    public static String betHistoryLabel;
    public static String scoopCakeLabel;
    public static String contributionLabel;
    public static String rubySpentLabel;
    public static String pointsUnit;
    public static String journeyBadgeTitle;
    public static String fashionUpgradeLabel;
    public static String cumulativeAccumulateLabel;
    public static String titleLabel;
    public static String masterLabel;
    public static String apprenticeLabel;
    public static String masterLevelLabel;
    public static String personalMasterPointsLabel;
    public static String playerLabel;
    public static String becomeStudentLabel;
    public static String wantsMasterSuffix;
    public static String masterPointsLabel;
    public static String leaveMasterPromptLabel;
    public static String leaveMasterTitleLabel;
    public static String petCollectionLabel;
    public static String petLabel;
    /**
     * Eleven entries, indices 0 to 10; reading index 11 throws ArrayIndexOutOfBoundsException.
     * Entry 0 is the same literal as killerItemLabel and menuItemNames[4], so after initStrings
     * all three refer to one interned String.
     */
    public static String[] killerModeNames;
    /**
     * Six single-letter ASCII strings, Q, W, E, R, T, Y, at indices 0 to 5 in that order.
     */
    public static String[] keyLabels;
    /**
     * Five entries, indices 0 to 4.
     */
    public static String[] statNames;
    /**
     * Six entries. Entry 0 is the same literal as allLabel. classDescriptions also has six
     * entries, so a single index from 0 to 5 is valid in both arrays.
     */
    public static String[] classNames;
    /**
     * Six short ASCII keys at indices 0 to 5. One of them, Cri.D, contains a dot, so code that
     * splits on dots would cut it in two.
     */
    public static String[] combatStatKeys;
    /**
     * Six entries at indices 0 to 5; a type value of 6 or more is out of range and throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String[] skillTypeNames;
    /**
     * Three entries. This matches the three rows of itemPickupOptions, so one index from 0 to 2 is
     * valid in both.
     */
    public static String[] lootTypeNames;
    /**
     * Four entries. Entry 0 has the same letters as allLabel but starts lowercase, so equals
     * between them is false while equalsIgnoreCase is true.
     */
    public static String[] targetScopeNames;
    /**
     * Eleven entries, indices 0 to 10, the same count as killerModeNames.
     */
    public static String[] statusEffectNames;
    /**
     * Six entries, with entry 0 the empty string. A caller indexing by the same number as
     * classNames gets a name but no description for 0, and text for 1 to 5.
     */
    public static String[] classDescriptions;
    /**
     * Five entries; entry 2 ends in a trailing space and the others do not, which matters to code
     * that compares or measures these strings.
     */
    public static String[] enhanceOptionNames;
    /**
     * Eight entries. The first seven end in a colon and a space so a value can follow them; the
     * last has no colon and stands alone as a heading.
     */
    public static String[] guildInfoLabels;
    /**
     * Sixteen entries, indices 0 to 15. Entry 3 repeats selectFlagLabel's literal, entry 4
     * killerItemLabel's and entry 7 quickChatLabel's. Entry 0 matches listLabel only when case is
     * ignored.
     */
    public static String[] menuItemNames;
    /**
     * Entries are indexed from 0. Entry 0 contains a line feed, so it is two lines, while the rest
     * are single lines that may be long and need wrapping by the renderer.
     */
    public static String[] tutorialHints;
    /**
     * Four entries. Entries 0 and 1 end in a space, leaving room for a threshold number, as in
     * potionUsageOptions[0] + 30 + "%". Entries 2 and 3 are complete phrases.
     */
    public static String[] potionUsageOptions;
    /**
     * Three entries, indices 0 to 2.
     */
    public static String[] skillAutoOptions;
    /**
     * Five entries. Entries 1, 3 and 4 end in a space so a skill name can be appended; entries 0
     * and 2 are complete phrases.
     */
    public static String[] attackOptions;
    /**
     * Sixteen entries forming eight pairs: even index 2k holds a short ASCII key and odd index
     * 2k+1 its display text. For pair k = 4, index 8 is map and index 9 its label. A lookup by key
     * steps i = 0, 2, ..., 14 and returns entry i + 1 on a match.
     */
    public static String[] resourceFolderPairs;
    /**
     * Two entries, indices 0 and 1.
     */
    public static String[] cardFieldLabels;
    /**
     * Seven entries in the same order as sampleIdentityValues. Index k here names a field and
     * index k there gives its sample, so the two arrays must stay the same length and order.
     */
    public static String[] identityFieldLabels;
    public static String[] sampleIdentityValues;
    /**
     * Five entries, indices 0 to 4; one of the ten tables that clearIdentityTables nulls.
     */
    public static String[] tradeStatusLabels;
    /**
     * Two entries, indices 0 and 1.
     */
    public static String[] equipmentSetNames;
    /**
     * Nine entries, indices 0 to 8.
     */
    public static String[] formationNames;
    /**
     * Eight entries, indices 0 to 7.
     */
    public static String[] crewPromptMessages;
    /**
     * Seven entries. The first five each span eight levels, as in 22 -> 30 where 30 - 22 = 8, each
     * starting two lower than the one before. Entry 5 spans 1 -> 5, and entry 6 is a single space.
     */
    public static String[] levelRangeLabels;
    /**
     * Six entries. Each of the first five starts with two spaces and a dash; the last starts with
     * four spaces and no dash, so it lines up as a continuation of the line before it.
     */
    public static String[] bonusDescriptions;
    /**
     * Six entries, each several lines joined by line feeds, so a renderer must split them at \n.
     */
    public static String[] villageHints;
    /**
     * Seven entries. blockDescriptions and noticeParts also have seven, so an index from 0 to 6 is
     * valid in all three arrays.
     */
    public static String[] blockOptions;
    /**
     * Seven entries, one per blockOptions entry at the same index.
     */
    public static String[] blockDescriptions;
    /**
     * Seven entries. Entries 0 and 6 are empty strings, and 1 to 5 begin and end with a space, so
     * a name can be placed before an entry and more text after it with single spaces at each join.
     */
    public static String[] noticeParts;
    /**
     * Jagged table with three rows of 4, 4 and 2 entries. Callers must bound the column by the
     * row's own length: itemPickupOptions[0][3] is valid but itemPickupOptions[2][3] throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String[][] itemPickupOptions;

    static {
        // Runs once, when the JVM first initializes this class, for example on first access to one
        // of its static members. It calls regClass before initialize, so regClass runs before
        // IdRegistry.register. If either throws, class initialization fails with
        // ExceptionInInitializerError, and later uses of the class throw NoClassDefFoundError.
        Static.regClass(17);
        // Nothing here calls initStrings, so after the static block every label and table field
        // still reads null.
        initialize();
    }

    /**
     * Nulls ten tables: identityFieldLabels, sampleIdentityValues, tradeStatusLabels,
     * equipmentSetNames, formationNames, crewPromptMessages, levelRangeLabels, bonusDescriptions,
     * villageHints and blockOptions. blockDescriptions, noticeParts and the single-text labels are
     * not touched. Arrays already handed to callers stay reachable through their references; only
     * these fields lose them until initStrings builds new ones.
     */
    public static void clearIdentityTables() {
        Strings.identityFieldLabels = null;
        Strings.sampleIdentityValues = null;
        Strings.tradeStatusLabels = null;
        Strings.equipmentSetNames = null;
        Strings.formationNames = null;
        Strings.crewPromptMessages = null;
        Strings.levelRangeLabels = null;
        Strings.bonusDescriptions = null;
        Strings.villageHints = null;
        Strings.blockOptions = null;
    }

    /**
     * Public, so it can run again after class load. Each call repeats IdRegistry.register(56) and
     * then drops the ten tables, leaving the single-text labels and the other arrays as they are.
     */
    public static void initialize() {
        IdRegistry.register(56);
        // Runs after register, so the tables are nulled even when they were built by an earlier
        // initStrings call.
        clearIdentityTables();
    }

    /**
     * Assigns a literal to a field and builds each table as a new array, discarding whatever the
     * field held before. A second call creates new arrays again; callers still holding old ones
     * keep the old contents. No assignment reads another field, so the order of statements does
     * not change the result.
     */
    public static void initStrings() {
        Strings.petLabel = "Pet";
        Strings.petCollectionLabel = "B\u1ed9 S\u01b0u T\u1eadp Th\u00fa C\u01b0ng";
        Strings.leaveMasterTitleLabel = "R\u1eddi S\u01b0 \u0111\u1ed3";
        Strings.leaveMasterPromptLabel = "r\u1eddi S\u01b0 \u0111\u1ed3";
        Strings.masterPointsLabel = "\u0110i\u1ec3m s\u01b0 \u0111\u1ed3";
        Strings.wantsMasterSuffix = " mu\u1ed1n b\u00e1i b\u1ea1n l\u00e0m s\u01b0 ph\u1ee5.";
        Strings.becomeStudentLabel = "B\u00e1i s\u01b0";
        Strings.playerLabel = "Ng\u01b0\u1eddi Ch\u01a1i";
        Strings.titleLabel = "Ch\u1ee9c danh: ";
        Strings.masterLabel = "S\u01b0 ph\u1ee5";
        Strings.apprenticeLabel = "\u0110\u1ec7 t\u1eed";
        Strings.masterLevelLabel = "C\u1ea5p \u0111\u1ed9 s\u01b0 \u0111\u1ed3: ";
        Strings.personalMasterPointsLabel = "\u0110i\u1ec3m s\u01b0 \u0111\u1ed3 c\u00e1 nh\u00e2n: ";
        Strings.fashionUpgradeLabel = "N\u00e2ng C\u1ea5p Th\u1eddi Trang";
        Strings.cumulativeAccumulateLabel = "T\u00edch Lu\u1ef9 C\u1ed9ng D\u1ed3n";
        Strings.journeyBadgeTitle = "HUY HI\u1ec6U H\u00c0NH TR\u00ccNH";
        Strings.pointsUnit = "\u0111i\u1ec3m";
        Strings.rubySpentLabel = "T\u00edch ti\u00eau Ruby";
        Strings.contributionLabel = "C\u1ed1ng hi\u1ebfn";
        Strings.scoopCakeLabel = "V\u1edbt b\u00e1nh";
        Strings.betHistoryLabel = "L\u1ecbch S\u1eed \u0110\u1eb7t C\u01b0\u1ee3c";
        Strings.betLabel = "\u0110\u1eb7t c\u01b0\u1ee3c";
        Strings.allInLabel = "T\u1ea5t tay";
        Strings.overBetLabel = "T\u00e0i";
        Strings.underBetLabel = "X\u1ec9u";
        Strings.betPlacedLabel = "\u0110\u00e3 c\u01b0\u1ee3c:";
        Strings.betSideLabel = "C\u1eeda:";
        Strings.enterBetAmountPrompt = "Nh\u1eadp s\u1ed1 ti\u1ec1n (1000 - 500.000)";
        Strings.betAmountHintMessage = "Vui l\u00f2ng nh\u1eadp s\u1ed1 ti\u1ec1n chia h\u1ebft cho 1000 v\u00e0 nh\u1ecf h\u01a1n 500.000. V\u00ed d\u1ee5 1000, 5000, 25000, ...";
        Strings.notOpenedLabel = "Ch\u01b0a m\u1edf";
        Strings.itemNameLabel = "T\u00ean v\u1eadt ph\u1ea9m";
        Strings.auctionPriceLabel = "\u0110\u1ea5u gi\u00e1";
        Strings.finalBidLabel = "Gi\u00e1 ch\u00f3t";
        Strings.timeLeftLabel = "Th\u1eddi gian c\u00f2n";
        Strings.itemNameShortLabel = "T\u00ean VP";
        Strings.auctionPriceShortLabel = "\u0110.Gi\u00e1";
        Strings.finalBidShortLabel = "G.Ch\u00f3t";
        Strings.timeLeftShortLabel = "T.Gian";
        Strings.badgeStorageLabel = "Kho Huy Hi\u1ec7u";
        Strings.causesPowerUpMessage = "g\u00e2y ra b\u1ed9c ph\u00e1 t\u0103ng s\u1ee9c m\u1ea1nh tr\u00e1i \u00e1c qu\u1ef7 l\u00ean";
        Strings.skillsOfPlayerLabel = "chi\u00eau th\u1ee9c ng\u01b0\u1eddi ch\u01a1i";
        Strings.characterLabel = "nh\u00e2n v\u1eadt";
        Strings.topUpAchievementLabel = "Th\u00e0nh T\u00edch N\u1ea1p Th\u1ebb";
        Strings.topUpAccumulatedLabel = "T\u00edch lu\u1ef9 n\u1ea1p";
        Strings.topUpRewardLabel = "Ph\u1ea7n Th\u01b0\u1edfng N\u1ea1p";
        Strings.byLabel = "B\u1edfi";
        Strings.wantedListLabel = "Danh S\u00e1ch L\u1ec7nh Truy N\u00e3";
        Strings.issuedWantedLabel = "L\u1ec7nh Truy N\u00e3 \u0110\u00e3 Ph\u00e1t";
        Strings.firstPageMessage = "B\u1ea1n \u0111ang \u1edf trang \u0111\u1ea7u ti\u00ean";
        Strings.lastPageMessage = "B\u1ea1n \u0111ang \u1edf trang cu\u1ed1i c\u00f9ng";
        Strings.issuedLabel = "\u0110\u00e3 Ph\u00e1t";
        Strings.receivedStatusLabel = "\u0110\u00e3 Nh\u1eadn";
        Strings.claimRewardLabel = "Nh\u1eadn th\u01b0\u1edfng";
        Strings.emptyBoardMessage = "Danh s\u00e1ch tr\u1ed1ng";
        Strings.accountLabel = "T\u00e0i kho\u1ea3n";
        Strings.passwordLabel = "M\u1eadt kh\u1ea9u";
        Strings.deleteLabel = "X\u00f3a";
        Strings.chatLabel = "Chat";
        Strings.closeLabel = "\u0110\u00f3ng";
        Strings.loginLabel = "\u0110\u0103ng nh\u1eadp";
        Strings.backLabel = "Tr\u1edf v\u1ec1";
        Strings.retryLabel = "Th\u1eed l\u1ea1i";
        Strings.exitLabel = "Tho\u00e1t";
        Strings.connectionLostMessage = "M\u1ea5t k\u1ebft n\u1ed1i v\u1edbi m\u00e1y ch\u1ee7. Vui l\u00f2ng th\u1eed l\u1ea1i.";
        Strings.nextLabel = "Ti\u1ebfp";
        Strings.levelAbbrev = "Lv";
        Strings.reviveLabel = "H\u1ed3i sinh";
        Strings.returnToVillageLabel = "V\u1ec1 l\u00e0ng";
        Strings.reviveChoicePrompt = "B\u1ea1n mu\u1ed1n h\u1ed3i ph\u1ee5c b\u1eb1ng c\u00e1ch?";
        Strings.returnVillagePrompt = "B\u1ea1n mu\u1ed1n v\u1ec1 l\u00e0ng \u0111\u1ec3 h\u1ed3i ph\u1ee5c?";
        Strings.receiveExpLabel = "Nh\u1eadn\nKinh nghi\u1ec7m";
        Strings.createLabel = "T\u1ea1o";
        Strings.selectLabel = "Ch\u1ecdn";
        Strings.downloadLabel = "T\u1ea3i";
        Strings.menuLabel = "Menu";
        Strings.inventoryLabel = "H\u00e0nh Trang";
        Strings.useLabel = "S\u1eed d\u1ee5ng";
        Strings.warFlagEquipLabel = "\u0110eo c\u1edd chi\u1ebfn";
        Strings.killerItemLabel = "\u0110\u1ed3 s\u00e1t";
        Strings.infoLabel = "Th\u00f4ng tin";
        Strings.unequipFlagLabel = "Th\u00e1o c\u1edd";
        Strings.disableKillerLabel = "T\u1eaft \u0111\u1ed3 s\u00e1t";
        Strings.hotkeyLabel = "Ph\u00edm t\u1eaft";
        Strings.hotkeyPrefix = "Ph\u00edm ";
        Strings.addPointsLabel = "C\u1ed9ng \u0111i\u1ec3m";
        Strings.infoTitle = "Th\u00f4ng Tin";
        Strings.priceLabel = "Gi\u00e1:";
        Strings.addPointsPrompt = "Nh\u1eadp s\u1ed1 \u0111i\u1ec3m mu\u1ed1n c\u1ed9ng.";
        Strings.addPointsTitle = "C\u1ed9ng \u0110i\u1ec3m";
        Strings.potentialPointsLabel = "\u0110i\u1ec3m ti\u1ec1m n\u0103ng";
        Strings.skillLabel = "K\u1ef9 N\u0103ng";
        Strings.addOnePointPrompt = "B\u1ea1n mu\u1ed1n c\u1ed9ng 1 \u0111i\u1ec3m v\u00e0o \u0111\u00e2y.";
        Strings.maxSkillLevelMessage = "Chi\u00eau th\u1ee9c \u0111\u00e3 \u0111\u1ea1t c\u1ea5p t\u1ed1i \u0111a.";
        Strings.buyLabel = "Mua";
        Strings.buyQuantityPrompt = "B\u1ea1n mu\u1ed1n mua v\u1edbi s\u1ed1 l\u01b0\u1ee3ng bao nhi\u00eau?";
        Strings.pleaseWaitMessage = "Vui l\u00f2ng ch\u1edd.";
        Strings.sellLabel = "B\u00e1n";
        Strings.discardLabel = "V\u1ee9t b\u1ecf";
        Strings.sellConfirmFormat = "B\u1ea1n mu\u1ed1n b\u00e1n   %s Gi\u00e1:\n %s %s?";
        Strings.discardConfirmFormat = "B\u1ea1n mu\u1ed1n v\u1ee9t b\u1ecf %s %s?";
        Strings.questLabel = "Nhi\u1ec7m v\u1ee5";
        Strings.mainSuffix = " (ch\u00ednh)";
        Strings.subSuffix = " (ph\u1ee5)";
        Strings.equipmentLabel = "Trang B\u1ecb";
        Strings.receiveLabel = "Nh\u1eadn";
        Strings.returnLabel = "Tr\u1ea3";
        Strings.communicateLabel = "Giao ti\u1ebfp";
        Strings.gatherLabel = "Thu th\u1eadp";
        Strings.knockoutLabel = "H\u1ea1 g\u1ee5c";
        Strings.cancelLabel = "H\u1ee7y";
        Strings.displayLabel = "Hi\u1ec3n th\u1ecb";
        Strings.groupInfoLabel = "Th\u00f4ng tin nh\u00f3m";
        Strings.questItemLabel = "V\u1eadt ph\u1ea9m nhi\u1ec7m v\u1ee5";
        Strings.groupLabel = "Nh\u00f3m";
        Strings.inviteToGroupSuffix = " m\u1eddi b\u1ea1n v\u00e0o nh\u00f3m?";
        Strings.acceptLabel = "Ch\u1ea5p nh\u1eadn";
        Strings.inviteToGroupLabel = "M\u1eddi v\u00e0o nh\u00f3m";
        Strings.leaveLabel = "R\u1eddi";
        Strings.kickFromGroupLabel = "Kick kh\u1ecfi nh\u00f3m";
        Strings.addFriendLabel = "K\u1ebft b\u1ea1n";
        Strings.functionsLabel = "Ch\u1ee9c N\u0103ng";
        Strings.talkLabel = "Tr\u00f2 chuy\u1ec7n";
        Strings.guildLabel = "Bang h\u1ed9i";
        Strings.guildMasterLabel = "Bang ch\u1ee7";
        Strings.incomingMessagesLabel = "Tin \u0111\u1ebfn";
        Strings.notificationLabel = "Th\u00f4ng b\u00e1o";
        Strings.thisEntryLabel = "m\u1ee5c n\u00e0y";
        Strings.changeLabel = "Thay \u0111\u1ed5i";
        Strings.noSimilarEquipMessage = "Kh\u00f4ng c\u00f3 trang b\u1ecb t\u01b0\u01a1ng t\u1ef1 trong h\u00e0nh trang.";
        Strings.registerLabel = "\u0110\u0103ng k\u00fd";
        Strings.nameAndPasswordRequiredMessage = "T\u00ean v\u00e0 m\u1eadt kh\u1ea9u kh\u00f4ng \u0111\u01b0\u1ee3c \u0111\u1ec3 tr\u1ed1ng.";
        Strings.characterNameRequiredMessage = "T\u00ean nh\u00e2n v\u1eadt kh\u00f4ng th\u1ec3 \u0111\u1ec3 tr\u1ed1ng.";
        Strings.doneLabel = "Xong";
        Strings.settingsLabel = "C\u00e0i \u0111\u1eb7t";
        Strings.priorityLabel = "\u01afu ti\u00ean";
        Strings.damageLabel = "S\u00e1t th\u01b0\u01a1ng";
        Strings.mpCostLabel = "Hao t\u1ed5n MP";
        Strings.targetCountLabel = "S\u1ed1 m\u1ee5c ti\u00eau";
        Strings.splashRangeLabel = "Ph\u1ea1m vi lan";
        Strings.cooldownLabel = "H\u1ed3i chi\u00eau";
        Strings.skillsLabel = "Chi\u00eau th\u1ee9c";
        Strings.selfRecoveryLabel = "t\u1ef1 h\u1ed3i ph\u1ee5c";
        Strings.autoAttackLabel = "T\u1ef1 \u0111\u1ed9ng \u0111\u00e1nh";
        Strings.onPrefix = "B\u1eadt ";
        Strings.offPrefix = "T\u1eaft ";
        Strings.addFriendPrompt = "mu\u1ed1n th\u00eam b\u1ea1n v\u00e0o danh s\u00e1ch b\u1ea1n b\u00e8.";
        Strings.emptyListMessage = "Kh\u00f4ng c\u00f3 ai trong danh s\u00e1ch.";
        Strings.friendListLabel = "Danh s\u00e1ch b\u1ea1n b\u00e8";
        Strings.blacklistLabel = "Danh s\u00e1ch \u0111en";
        Strings.updateLabel = "C\u1eadp nh\u1eadt";
        Strings.nextPageLabel = "Trang sau";
        Strings.prevPageLabel = "Trang tr\u01b0\u1edbc";
        Strings.deleteFriendLabel = "X\u00f3a b\u1ea1n";
        Strings.eventLabel = "S\u1ef1 ki\u1ec7n";
        Strings.friendRequestLabel = "L\u1eddi m\u1eddi k\u1ebft b\u1ea1n";
        Strings.inviteGroupPanelLabel = "M\u1eddi v\u00e0o nh\u00f3m";
        Strings.viewLabel = "Xem";
        Strings.keyInputLabel = "C\u1ea3m \u1ee9ng ph\u00edm";
        Strings.touchInputLabel = "C\u1ea3m \u1ee9ng ch\u1ea1m";
        Strings.takeOutLabel = "L\u1ea5y ra";
        Strings.putInLabel = "C\u1ea5t v\u00e0o";
        Strings.checkingDataMessage = "\u0110ang ki\u1ec3m tra d\u1eef li\u1ec7u tr\u00f2 ch\u01a1i. Vui l\u00f2ng ch\u1edd.";
        Strings.notEnoughEnergyMessage = "kh\u00f4ng \u0111\u1ee7 n\u0103ng l\u01b0\u1ee3ng";
        Strings.inventoryFullMessage = "H\u00e0nh trang \u0111\u1ea7y";
        Strings.autoPickupLabel = "t\u1ef1 nh\u1eb7t \u0111\u1ed3";
        Strings.completionLevelLabel = "M\u1ee9c \u0111\u1ed9 ho\u00e0n th\u00e0nh";
        Strings.completedLabel = "\u0110\u00e3 ho\u00e0n th\u00e0nh";
        Strings.rewardLabel = "Ph\u1ea7n th\u01b0\u1edfng:";
        Strings.questReturnLabel = "Tr\u1ea3 nhi\u1ec7m v\u1ee5: ";
        Strings.duelInviteLabel = "L\u1eddi m\u1eddi th\u00e1ch \u0111\u1ea5u";
        Strings.duelLabel = "Th\u00e1ch \u0111\u1ea5u";
        Strings.duelInviteFormat = "%s mu\u1ed1n m\u1eddi b\u1ea1n v\u00e0o 1 tr\u1eadn \u0111\u1ea5u 1vs1. M\u1ee9c c\u01b0\u1ee3c %s.";
        Strings.effectLabel = "T\u00e1c d\u1ee5ng";
        Strings.learnLabel = "H\u1ecdc";
        Strings.causesLabel = "g\u00e2y";
        Strings.inLabel = "trong";
        Strings.connectFailedMessage = "Kh\u00f4ng th\u1ec3 k\u1ebft n\u1ed1i v\u1edbi m\u00e1y ch\u1ee7. Vui l\u00f2ng ki\u1ec3m tra l\u1ea1i m\u1ea1ng di \u0111\u1ed9ng v\u00e0 k\u1ebft n\u1ed1i l\u1ea1i.";
        Strings.fetchDataFailedMessage = "L\u1ea5y d\u1eef li\u1ec7u th\u1ea5t b\u1ea1i vui l\u00f2ng th\u1eed l\u1ea1i.";
        Strings.zoneLabel = "Khu";
        Strings.beriLabel = "Beri";
        Strings.rubyLabel = "Ruby";
        Strings.extolLabel = "Extol";
        Strings.emailOrPhoneLabel = "Email ho\u1eb7c s\u1ed1 \u0111i\u1ec7n tho\u1ea1i";
        Strings.passwordFieldLabel = "M\u1eadt kh\u1ea9u";
        Strings.characterNameLabel = "T\u00ean nh\u00e2n v\u1eadt";
        Strings.receivedLabel = "Nh\u1eadn \u0111\u01b0\u1ee3c:";
        Strings.repeatSuffix = " (l\u1eb7p)";
        Strings.newQuestLabel = "Nhi\u1ec7m v\u1ee5 m\u1edbi";
        Strings.goMeetNpcFormat = "H\u00e3y \u0111\u1ebfn g\u1eb7p %s \u0111\u1ec3 nh\u1eadn nhi\u1ec7m v\u1ee5 m\u1edbi.";
        Strings.questInfoLabel = "Th\u00f4ng tin nhi\u1ec7m v\u1ee5";
        Strings.teleportLabel = "D\u1ecbch chuy\u1ec3n";
        Strings.sellPrompt = "B\u1ea1n mu\u1ed1n b\u00e1n ";
        Strings.whiteLabel = "Tr\u1eafng";
        Strings.noWhiteItemsMessage = "B\u1ea1n kh\u00f4ng c\u00f3 v\u1eadt ph\u1ea9m m\u00e0u tr\u1eafng n\u00e0o trong h\u00e0nh trang.";
        Strings.whiteGreenLabel = "Tr\u1eafng-Xanh";
        Strings.noWhiteGreenItemsMessage = "B\u1ea1n kh\u00f4ng c\u00f3 v\u1eadt ph\u1ea9m m\u00e0u tr\u1eafng v\u00e0 xanh l\u00e1 n\u00e0o trong h\u00e0nh trang.";
        Strings.sellMultipleLabel = "B\u00e1n nhi\u1ec1u";
        Strings.itemLabel = "v\u1eadt ph\u1ea9m";
        Strings.exitGamePrompt = "B\u1ea1n mu\u1ed1n tho\u00e1t game? Nh\u00e2n v\u1eadt c\u1ee7a b\u1ea1n s\u1ebd v\u1eabn ti\u1ebfp t\u1ee5c luy\u1ec7n t\u1eadp.";
        Strings.quitGamePrompt = "B\u1ea1n mu\u1ed1n tho\u00e1t kh\u1ecfi tr\u00f2 ch\u01a1i?";
        Strings.deleteCharModePrompt = "B\u1ea1n c\u00f3 mu\u1ed1n chuy\u1ec3n sang ch\u1ebf \u0111\u1ed9 x\u00f3a nh\u00e2n v\u1eadt?";
        Strings.dayUnit = "ng\u00e0y";
        Strings.hourUnit = "gi\u1edd";
        Strings.minuteUnit = "ph\u00fat";
        Strings.deleteCharPermanentMessage = "nh\u00e2n v\u1eadt s\u1ebd b\u1ecb x\u00f3a v\u0129nh vi\u1ec5n sau";
        Strings.charLockedMessage = "nh\u00e2n v\u1eadt \u0111ang b\u1ecb kh\u00f3a, \u0111\u01b0\u1ee3c m\u1edf sau";
        Strings.deleteCharLabel = "X\u00f3a nh\u00e2n v\u1eadt";
        Strings.innateSkillLabel = "Chi\u00eau n\u1ed9i t\u1ea1i";
        Strings.loadingPrefix = "\u0110ang n\u1ea1p ";
        Strings.loadingDataMessage = "\u0110ang n\u1ea1p d\u1eef li\u1ec7u.";
        Strings.logoutLabel = "\u0110\u0103ng xu\u1ea5t";
        Strings.supporterIntro = "t\u00f4i l\u00e0 ng\u01b0\u1eddi h\u1ed7 tr\u1ee3";
        Strings.positionPrefix = "V\u1ecb tr\u00ed ";
        Strings.freeLabel = "T\u1ef1 do";
        Strings.screenLabel = "M\u00e0n h\u00ecnh";
        Strings.enterGameLabel = "V\u00e0o game";
        Strings.chooseSupportLabel = "Ch\u1ecdn h\u1ed7 tr\u1ee3";
        Strings.potentialLabel = "Ti\u1ec1m N\u0103ng";
        Strings.noPotentialPointsMessage = "B\u1ea1n kh\u00f4ng c\u00f2n \u0111i\u1ec3m ti\u1ec1m n\u0103ng?";
        Strings.loggingInMessage = "\u0110ang \u0111\u0103ng nh\u1eadp. Vui l\u00f2ng ch\u1edd.";
        Strings.worldChannelLabel = "K\u00eanh th\u1ebf gi\u1edbi";
        Strings.enterContentLabel = "Nh\u1eadp n\u1ed9i dung";
        Strings.upgradeLabel = "N\u00e2ng c\u1ea5p";
        Strings.materialLabel = "nguy\u00ean li\u1ec7u";
        Strings.withdrawLabel = "L\u1ea5y ra";
        Strings.putIntoLabel = "B\u1ecf v\u00e0o";
        Strings.enhanceLabel = "C\u01b0\u1eddng H\u00f3a";
        Strings.splitItemLabel = "T\u00e1ch v\u1eadt ph\u1ea9m";
        Strings.destroyLabel = "Ph\u00e1 h\u1ee7y";
        Strings.combineMaterialLabel = "Gh\u00e9p Nguy\u00ean Li\u1ec7u";
        Strings.combineLabel = "Gh\u00e9p";
        Strings.combineQuantityPrompt = "Nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng b\u1ea1n mu\u1ed1n gh\u00e9p.";
        Strings.switchToVirtualKeysLabel = "Chuy\u1ec3n sang d\u00f9ng ph\u00edm \u1ea3o";
        Strings.switchToTouchLabel = "Chuy\u1ec3n sang d\u00f9ng ch\u1ea1m";
        Strings.disableKillerStateLabel = "T\u1eaft tr\u1ea1ng th\u00e1i \u0111\u1ed3 s\u00e1t";
        Strings.killerStateEnabledMessage = "Tr\u1ea1ng th\u00e1i \u0110\u1ed3 S\u00e1t \u0111\u00e3 b\u1eadt";
        Strings.tradeLabel = "Giao D\u1ecbch";
        Strings.lockLabel = "Kh\u00f3a";
        Strings.enterMoneyLabel = "Nh\u1eadp Ti\u1ec1n";
        Strings.confirmLabel = "X\u00e1c Nh\u1eadn";
        Strings.enterTransferAmountPrompt = "Nh\u1eadp s\u1ed1 ti\u1ec1n b\u1ea1n mu\u1ed1n chuy\u1ec3n";
        Strings.tradeInviteLabel = "L\u1eddi m\u1eddi giao d\u1ecbch";
        Strings.tradeInvitePrompt = "mu\u1ed1n m\u1eddi b\u1ea1n th\u1ef1c hi\u1ec7n m\u1ed9t giao d\u1ecbch.";
        Strings.tradeQuantityPrompt = "Nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng b\u1ea1n mu\u1ed1n giao d\u1ecbch.";
        Strings.courierIntro = "t\u00f4i l\u00e0 ng\u01b0\u1eddi chuy\u1ec3n h\u00e0ng";
        Strings.shippingLabel = "V\u1eadn Chuy\u1ec3n";
        Strings.exchangeLabel = "\u0110\u1ed5i H\u00e0ng";
        Strings.selfInfoLabel = "Th\u00f4ng tin b\u1ea3n th\u00e2n";
        Strings.xpLabel = "Xp: ";
        Strings.chooseFriendPrompt = "H\u00e3y ch\u1ecdn cho t\u00f4i m\u1ed9t ng\u01b0\u1eddi b\u1ea1n n\u00e0o";
        Strings.supportIntroMessage = "T\u00f4i s\u1ebd h\u1ed7 tr\u1ee3 cho b\u1ea1n,l\u00ean \u0111\u01b0\u1eddng th\u00f4i";
        Strings.allLabel = "T\u1ea5t c\u1ea3";
        Strings.chestLabel = "R\u01b0\u01a1ng \u0111\u1ed3";
        Strings.autoStoreLabel = "T\u1ef1 \u0111\u1ed9ng c\u1ea5t";
        Strings.autoStoreConfirmPrompt = "B\u1ea1n mu\u1ed1n t\u1ea5t c\u1ea3 nguy\u00ean li\u1ec7u v\u00e0 \u0111\u00e1 kh\u1ea3m t\u1ef1 \u0111\u1ed9ng \u0111\u01b0\u1ee3c b\u1ecf v\u00e0o r\u01b0\u01a1ng m\u1ed7i khi v\u1ec1 l\u00e0ng?";
        Strings.cannotChangeStateWhenDownedMessage = "Kh\u00f4ng th\u1ec3 thay \u0111\u1ed5i tr\u1ea1ng th\u00e1i khi \u0111ang b\u1ecb tr\u1ecdng th\u01b0\u01a1ng";
        Strings.quantityLabel = "S\u1ed1 l\u01b0\u1ee3ng";
        Strings.seaOnlySkillMessage = "K\u1ef9 n\u0103ng n\u00e0y ch\u1ec9 \u0111\u01b0\u1ee3c s\u1eed d\u1ee5ng khi \u0111\u00e1nh tr\u00ean bi\u1ec3n";
        Strings.hpFullMessage = "B\u1ea1n \u0111ang \u0111\u1ea7y m\u00e1u";
        Strings.energyFullMessage = "B\u1ea1n \u0111ang \u0111\u1ea7y n\u0103ng l\u01b0\u1ee3ng";
        Strings.lowSpecLabel = "c\u1ea5u h\u00ecnh th\u1ea5p";
        Strings.awakenSkillSequenceMessage = "Th\u1ef1c hi\u1ec7n \u0111\u00fang d\u00e3y k\u1ef9 n\u0103ng \u0111\u1ec3 \u0111\u00e1nh th\u1ee9c nh\u00e2n v\u1eadt";
        Strings.activeSkillLabel = "Chi\u00eau ch\u1ee7 \u0111\u1ed9ng";
        Strings.seaSkillLabel = "Chi\u00eau tr\u00ean bi\u1ec3n";
        Strings.professionSkillLabel = "Chi\u00eau ngh\u1ec1 nghi\u1ec7p";
        Strings.supportSkillLabel = "Chi\u00eau h\u1ed7 tr\u1ee3";
        Strings.newGameLabel = "Ch\u01a1i m\u1edbi";
        Strings.loginAccountLabel = "\u0110\u0103ng nh\u1eadp\nt\u00e0i kho\u1ea3n";
        Strings.registerSuccessMessage = "B\u1ea1n \u0111\u00e3 \u0111ang k\u00fd th\u00e0nh c\u00f4ng t\u00e0i kho\u1ea3n.";
        Strings.guideLabel = "H\u01b0\u1edbng D\u1eabn";
        Strings.skipLabel = "B\u1ecf Qua";
        Strings.pirateLabel = "H\u1ea3i t\u1eb7c";
        Strings.wishFunMessage = "Ch\u00fac b\u1ea1n ch\u01a1i game vui v\u1ebb";
        Strings.meetGapLabel = "\u0110\u1ebfn g\u1eb7p Gap \u0111\u1ec3 h\u1ecdc";
        Strings.ownedLabel = "\u0110\u00e3 s\u1edf h\u1eefu";
        Strings.cancelQuestLabel = "H\u1ee7y Nv";
        Strings.equippedLabel = "\u0110\u00e3 trang b\u1ecb";
        Strings.newSkillLabel = "Chi\u00eau th\u1ee9c m\u1edbi";
        Strings.itemUnitLabel = "m\u00f3n";
        Strings.addPotentialPointsPrompt = "B\u1ea1n mu\u1ed1n c\u1ed9ng bao nhi\u00eau \u0111i\u1ec3m ti\u1ec1m n\u0103ng v\u00e0o ";
        Strings.expandLabel = "M\u1edf r\u1ed9ng";
        Strings.takeAllMaterialsLabel = "L\u1ea5y h\u1ebft nguy\u00ean li\u1ec7u";
        Strings.takeAllGemsLabel = "L\u1ea5y h\u1ebft \u0111\u00e1 kh\u1ea3m";
        Strings.putAllMaterialsLabel = "C\u1ea5t h\u1ebft nguy\u00ean li\u1ec7u";
        Strings.putAllGemsLabel = "C\u1ea5t h\u1ebft \u0111\u00e1 kh\u1ea3m";
        Strings.takeOutAmountPrompt = "B\u1ea1n mu\u1ed1n l\u1ea5y ra bao nhi\u00eau ";
        Strings.enterQuantityMessage = "Nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng.";
        Strings.putInAmountPrompt = "B\u1ea1n mu\u1ed1n c\u1ea5t v\u00e0o bao nhieu ";
        Strings.searchLabel = "T\u00ecm ki\u1ebfm";
        Strings.readyLabel = "S\u1eb5n s\u00e0ng";
        Strings.cancelSearchLabel = "H\u1ee7y t\u00ecm";
        Strings.pvpWelcomeMessage = "Ch\u00e0o m\u1eebng b\u1ea1n tham gia v\u00e0o \u0111\u1ea5u tr\u01b0\u1eddng PvP.";
        Strings.searchingOpponentMessage = "\u0110ang t\u00ecm ki\u1ebfm \u0111\u1ed1i th\u1ee7";
        Strings.readyCountdownMessage = "B\u1ea1n c\u00f3 30s \u0111\u1ec3 s\u1eb5n s\u00e0ng.\nTh\u1eddi gian c\u00f2n l\u1ea1i l\u00e0: ";
        Strings.searchCancelledMessage = "B\u1ea1n v\u1eeba h\u1ee7y qu\u00e1 tr\u00ecnh t\u00ecm ki\u1ebfm \u0111\u1ed1i th\u1ee7.";
        Strings.pvpPointsLabel = "\u0110i\u1ec3m PvP: ";
        Strings.winLossLabel = "Th\u1eafng/thua: ";
        Strings.waitOpponentReadyMessage = "H\u00e3y ch\u1edd \u0111\u1ed1i th\u1ee7 s\u1eb5n s\u00e0ng.";
        Strings.opponentReadyMessage = "\u0110\u1ed1i th\u1ee7 \u0111\u00e3 s\u1eb5n s\u00e0ng.\nTh\u1eddi gian c\u00f2n l\u1ea1i l\u00e0:";
        Strings.enteringMatchMessage = "\u0110ang v\u00e0o tr\u1eadn \u0111\u1ea5u.";
        Strings.noUpgradeItemMessage = "B\u1ea1n ch\u01b0a b\u1ecf v\u1eadt ph\u1ea9m mu\u1ed1n n\u00e2ng c\u1ea5p v\u00e0o.";
        Strings.buyPrompt = "B\u1ea1n mu\u1ed1n mua ";
        Strings.attackLabelColon = "\u0110\u00e1nh: ";
        Strings.supportLabelColon = "H\u1ed7 tr\u1ee3: ";
        Strings.noSupportSkillMessage = "Ch\u01b0a h\u1ecdc chi\u00eau h\u1ed7 tr\u1ee3";
        Strings.groupInnerPointsLabel = "\u0110i\u1ec3m n\u1ed9i t\u1ea1i nh\u00f3m";
        Strings.levelUpSuffix = " L\u00ean c\u1ea5p";
        Strings.supportLabel = "H\u1ed7 tr\u1ee3";
        Strings.homeLabel = "Trang ch\u1ee7";
        Strings.forumLabel = "Di\u1ec5n \u0111\u00e0n";
        Strings.changePasswordLabel = "\u0110\u1ed5i m\u1eadt kh\u1ea9u";
        Strings.forgotPasswordLabel = "Qu\u00ean m\u1eadt kh\u1ea9u";
        Strings.partyJoinPrompt = " mu\u1ed1n v\u00e0o party c\u1ee7a b\u1ea1n.";
        Strings.joinGroupLabel = "V\u00e0o nh\u00f3m";
        Strings.adminTestLabel = "Admin Test";
        Strings.engraveLabel = "Kh\u1ea3m";
        Strings.drillHoleLabel = "\u0110\u1ee5c l\u1ed7";
        Strings.noItemInsertedMessage = "B\u1ea1n ch\u01b0a b\u1ecf v\u1eadt ph\u1ea9m v\u00e0o.";
        Strings.noGemInsertedMessage = "B\u1ea1n ch\u01b0a b\u1ecf \u0111\u00e1 mu\u1ed1n kh\u1ea3m v\u00e0o.";
        Strings.engraveItemLabel = "Kh\u1ea3m v\u1eadt ph\u1ea9m";
        Strings.drillItemLabel = "\u0110\u1ee5c l\u1ed7 v\u1eadt ph\u1ea9m";
        Strings.splitGemLabel = "T\u00e1ch \u0111\u00e1";
        Strings.takeGemLabel = "L\u1ea5y \u0111\u00e1 kh\u1ea3m";
        Strings.combineGemLabel = "Gh\u00e9p \u0111\u00e1 kh\u1ea3m";
        Strings.continueOpenLabel = "M\u1edf ti\u1ebfp";
        Strings.combineGemShortLabel = "Gh\u00e9p \u0111\u00e1";
        Strings.continuePlayLabel = "Ch\u01a1i ti\u1ebfp";
        Strings.topUpLabel = "N\u1ea1p Th\u1ebb";
        Strings.sendingTopUpMessage = "\u0110ang g\u1edfi th\u00f4ng tin n\u1ea1p th\u1ebb.Vui l\u00f2ng ch\u1edd.";
        Strings.exitToLoginPrompt = "B\u1ea1n mu\u1ed1n tho\u00e1t game v\u00e0 tr\u1edf v\u1ec1 m\u00e0n h\u00ecnh \u0111\u0103ng nh\u1eadp?";
        Strings.lockedLabel = "\u0110\u00e3 kh\u00f3a";
        Strings.noCombineQuantityMessage = "B\u1ea1n ch\u01b0a nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng mu\u1ed1n gh\u00e9p.";
        Strings.combineContinueLabel = "Gh\u00e9p ti\u1ebfp";
        Strings.soundLabel = "\u00c2m thanh";
        Strings.bgmLabel = "Nh\u1ea1c n\u1ec1n";
        Strings.effectsLabel = "Hi\u1ec7u \u1ee9ng";
        Strings.unequipLabel = "Th\u00e1o ra";
        Strings.listLabel = "Danh S\u00e1ch";
        Strings.autoReviveItemLabel = "T\u1ef1 d\u00f9ng h\u1ed3i sinh";
        Strings.autoReviveEnabledMessage = "T\u1ef1 \u0111\u1ed9ng h\u1ed3i sinh \u0111ang b\u1eadt";
        Strings.reviveItemHintMessage = "S\u1eed d\u1ee5ng v\u1eadt ph\u1ea9m h\u1ed3i sinh khi ch\u1ebft.";
        Strings.redLineFailedMessage = "V\u01b0\u1ee3t RedLine th\u1ea5t b\u1ea1i";
        Strings.redLineClearedMessage = "\u0110\u00e3 v\u01b0\u1ee3t qua \u0111\u01b0\u1ee3c RedLine";
        Strings.evilActiveSkillLabel = "Chi\u00eau \u00e1c qu\u1ef7 ch\u1ee7 \u0111\u1ed9ng";
        Strings.evilInnateSkillLabel = "Chi\u00eau \u00e1c qu\u1ef7 n\u1ed9i t\u1ea1i";
        Strings.evilSupportSkillLabel = "Chi\u00eau \u00e1c qu\u1ef7 h\u1ed5 tr\u1ee3";
        Strings.startLabel = "B\u1eaft \u0111\u1ea7u";
        Strings.selectFlagLabel = "Ch\u1ecdn c\u1edd";
        Strings.clearMemoryLabel = "X\u00f3a b\u1ed9 nh\u1edb";
        Strings.clearMemoryMessage = "B\u1ed9 nh\u1edb t\u1ea1m s\u1ebd \u0111\u01b0\u1ee3c x\u00f3a. Vui l\u00f2ng kh\u1edfi \u0111\u1ed9ng l\u1ea1i game.";
        Strings.connectRetryMessage = "Kh\u00f4ng th\u1ec3 k\u1ebft n\u1ed1i. Ch\u1ea1m l\u00ean m\u00e0n h\u00ecnh \u0111\u1ec3 th\u1eed l\u1ea1i.";
        Strings.bandLabel = "B\u0103ng";
        Strings.brothersLabel = "Anh em";
        Strings.minutesAgo = " ph\u00fat tr\u01b0\u1edbc";
        Strings.hoursAgo = " gi\u1edd";
        Strings.captainLabel = "Thuy\u1ec1n tr\u01b0\u1edfng";
        Strings.firstMateLabel = "Thuy\u1ec1n ph\u00f3";
        Strings.navigatorLabel = "Hoa ti\u00eau";
        Strings.crewLabel = "Thuy\u1ec1n vi\u00ean";
        Strings.giftLabel = "T\u1eb7ng qu\u00e0";
        Strings.questTabLabel = "Nhi\u1ec7m v\u1ee5";
        Strings.levelLabel = "C\u1ea5p \u0111\u1ed9";
        Strings.expelLabel = "Tr\u1ee5c xu\u1ea5t";
        Strings.giftActionLabel = "T\u1eb7ng qu\u00e0";
        Strings.promoteLabel = "Phong ch\u1ee9c";
        Strings.leaveCrewLabel = "R\u1eddi b\u0103ng";
        Strings.leavePrefix = "B\u1ea1n mu\u1ed1n ";
        Strings.leaveCrewSuffix = "r\u1eddi kh\u1ecfi b\u0103ng?";
        Strings.statsLabel = "Ch\u1ec9 S\u1ed1";
        Strings.enterNewAnnouncementMessage = "Nh\u1eadp v\u00e0o c\u00e2u th\u00f4ng b\u00e1o b\u0103ng m\u1edbi.";
        Strings.announcementLabel = "Th\u00f4ng B\u00e1o Bang";
        Strings.rejectLabel = "T\u1eeb ch\u1ed1i";
        Strings.joinRequestSuffix = " mu\u1ed1n xin gia nh\u1eadp B\u0103ng h\u1ea3i t\u1eb7c c\u1ee7a b\u1ea1n?";
        Strings.contributeLabel = "\u0110\u00f3ng g\u00f3p";
        Strings.chooseFlagPrefix = "B\u1ea1n mu\u1ed1n ch\u1ecdn ";
        Strings.chooseFlagSuffix = " l\u00e0m c\u1edd hi\u1ec7u cho B\u0103ng c\u1ee7a m\u00ecnh?";
        Strings.inviteCrewLabel = "M\u1eddi v\u00e0o B\u0103ng";
        Strings.requestJoinCrewLabel = "Xin v\u00e0o B\u0103ng";
        Strings.crewInviteLabel = "L\u1eddi m\u1eddi v\u00e0o B\u0103ng";
        Strings.crewInvitePrompt = " mu\u1ed1n m\u1eddi b\u1ea1n v\u00e0o B\u0103ng.";
        Strings.transformLabel = "Chuy\u1ec3n h\u00f3a";
        Strings.transformEnhanceLabel = "Chuy\u1ec3n C\u01b0\u1eddng H\u00f3a";
        Strings.rateLabel = "T\u1ec9 l\u1ec7: ";
        Strings.transformCostPrompt = "B\u1ea1n mu\u1ed1n th\u1ef1c hi\u1ec7n chuy\u1ec3n s\u1ed1 c\u01b0\u1eddng h\u00f3a 2 m\u00f3n \u0111\u1ed3 v\u1edbi m\u1ee9c ph\u00ed l\u00e0 ";
        Strings.autoAttackSetupMessage = "B\u1ea1n c\u1ea7n c\u00e0i \u0111\u1eb7t t\u1ef1 \u0111\u1ed9ng \u0111\u00e1nh tr\u01b0\u1edbc";
        Strings.crewSuffix = " (b\u0103ng)";
        Strings.upgradeTabLabel = "N\u00e2ng c\u1ea5p";
        Strings.daysAgo = "ng\u00e0y tr\u01b0\u1edbc";
        Strings.weekAgo = "1 tu\u1ea7n tr\u01b0\u1edbc";
        Strings.youLabel = "B\u1ea1n";
        Strings.crewStorageLabel = "Kho b\u0103ng";
        Strings.rebirthLabel = "Tr\u00f9ng sinh";
        Strings.rebirthPrefix = "Tr\u00f9ng sinh: ";
        Strings.noticeLabel = "Th\u00f4ng b\u00e1o";
        Strings.hahaLabel = "Ha ha";
        Strings.underageNoticeMessage = "D\u01b0\u1edbi 18 tu\u1ed5i ch\u1ec9 c\u00f3 th\u1ec3 ch\u01a1i 180 ph\u00fat 1 ng\u00e0y.";
        Strings.receiveGiftLabel = "Nh\u1eadn qu\u00e0";
        Strings.alreadyReceivedLabel = "\u0110\u00e3 nh\u1eadn";
        Strings.finalAchievementLabel = "Th\u00e0nh t\u00edch cu\u1ed1i";
        Strings.notSoldLabel = "Ch\u01b0a b\u00e1n";
        Strings.showNameLabel = "hi\u1ec3n th\u1ecb t\u00ean";
        Strings.noDataLabel = "Ch\u01b0a c\u00f3 d\u1eef li\u1ec7u";
        Strings.pagePrefix = "Trang ";
        Strings.waitingRoomSuffix = " ng\u01b0\u1eddi \u1edf ph\u00f2ng ch\u1edd.";
        Strings.showHatLabel = "hi\u1ec3n th\u1ecb n\u00f3n";
        Strings.fashionWeaponLabel = "v\u0169 kh\u00ed th\u1eddi trang";
        Strings.pageLabel = "Trang";
        Strings.reclaimLabel = "Nh\u1eadn v\u1ec1";
        Strings.stopSellLabel = "D\u1eebng b\u00e1n";
        Strings.weaponHatLabel = "V\u0169 kh\u00ed - N\u00f3n";
        Strings.outfitLabel = "Trang ph\u1ee5c";
        Strings.accessoryLabel = "Trang s\u1ee9c";
        Strings.evilEnhanceLabel = "C\u01b0\u1eddng h\u00f3a \u00c1c qu\u1ef7";
        Strings.skillEnhanceLabel = "C\u01b0\u1eddng H\u00f3a K\u1ef9 N\u0103ng";
        Strings.shopLabel = "C\u1eeda h\u00e0ng";
        Strings.currentLabel = "hi\u1ec7n t\u1ea1i";
        Strings.deputyBoardLabel = "Ph\u00f3 B\u1ea3ng";
        Strings.maxLabel = "Max";
        Strings.maxLevelLabel = "C\u1ea5p \u0111\u1ed9 t\u1ed1i \u0111a";
        Strings.evilLevelLabel = "C\u1ea5p \u00e1c qu\u1ef7: ";
        Strings.decorationLabel = "Trang tr\u00ed";
        Strings.exchangeGiftLabel = "\u0110\u1ed5i qu\u00e0";
        Strings.checkLabel = "Ki\u1ec3m tra";
        Strings.giftsLabel = "Qu\u00e0 t\u1eb7ng";
        Strings.overplayHealthMessage = "Ch\u01a1i qu\u00e1 180 ph\u00fat m\u1ed7i ng\u00e0y s\u1ebd h\u1ea1i cho s\u1ee9c kh\u1ecfe.";
        Strings.waterfallClearedLabel = "\u0110\u00e3 v\u01b0\u1ee3t qua th\u00e1c l\u00ean tr\u1eddi";
        Strings.waterfallFailedLabel = "V\u01b0\u1ee3t th\u00e1c th\u1ea5t b\u1ea1i";
        Strings.searchingForYouMessage = "\u0110ang t\u00ecm ki\u1ebfm \u0111\u1ed1i th\u1ee7 cho b\u1ea1n";
        Strings.enteringMatchNoticeLabel = "\u0110ang v\u00e0o tr\u1eadn \u0111\u1ea5u";
        Strings.searchWhenReadyLabel = "Nh\u1ea5n t\u00ecm ki\u1ebfm khi \u0111\u00e3 s\u1eb5n s\u00e0ng";
        Strings.openLabel = "M\u1edf";
        Strings.questTitleLabel = "Nhi\u1ec7m V\u1ee5";
        Strings.wantedLabel = "WANTED";
        Strings.noNearbyMonsterMessage = "Kh\u00f4ng c\u00f3 qu\u00e1i v\u1eadt s\u1ef1 ki\u1ec7n n\u00e0o \u1edf g\u1ea7n b\u1ea1n v\u00e0 ch\u1ec9 n\u00f3 th\u1ec3 n\u00e9m c\u1ea7u khi g\u00e1n v\u00e0o thanh k\u1ef9 n\u0103ng.";
        Strings.bridgeLevelMessage = "1 C\u1ea5p \u0111\u1ed9 c\u1ee7a c\u1eadu hi\u1ec7n t\u1ea1i kh\u00f4ng \u0111\u1ee7. H\u00e3y quay l\u1ea1i \u0111\u00e2y khi \u0111\u1ea1t c\u1ea5p \u0111\u1ed9 ";
        Strings.backgroundLabel = "c\u1ea3nh n\u1ec1n";
        Strings.quickChatLabel = "Chat nhanh";
        Strings.serverAbbrev = "Sv";
        Strings.changeItemLabel = "\u0110\u1ed5i \u0111\u1ed3";
        Strings.noEquipSetMessage = "B\u1ea1n ch\u01b0a x\u00e9t b\u1ed9 trang b\u1ecb n\u00e0o cho ch\u1ee9c n\u0103ng n\u00e0y c\u1ea3.";
        Strings.changeCompleteSuffix = " thay \u0111\u1ed5i ho\u00e0n t\u1ea5t.";
        Strings.setupCompleteSuffix = " thi\u1ebft l\u1eadp ho\u00e0n t\u1ea5t.";
        Strings.quickCheckLabel = "X\u00e9t nhanh";
        Strings.materialsLabel = "Nguy\u00ean li\u1ec7u";
        Strings.gemLabel = "\u0110\u00e1 kh\u1ea3m";
        Strings.bothLabel = "C\u1ea3 hai";
        Strings.systemLabel = "H\u1ec7 th\u1ed1ng";
        Strings.serverDisconnectMessage = "B\u1ea1n \u0111\u00e3 m\u1ea5t k\u1ebft n\u1ed1i v\u1edbi m\u00e1y ch\u1ee7 v\u00e0 h\u1ec7 th\u1ed1ng \u0111\u00e3 t\u1ef1 \u0111\u0103ng nh\u1eadp l\u1ea1i l\u00fac: ";
        Strings.activityLabel = "Ho\u1ea1t \u0111\u1ed9ng: ";
        Strings.proficiencyLabel = "Th\u00f4ng Th\u1ea1o";
        Strings.fanpageLabel = "Fanpage";
        Strings.perfectLabel = "Ho\u00e0n m\u1ef9";
        Strings.perfectTitleLabel = "Ho\u00e0n M\u1ef9";
        Strings.noSeaStoneMessage = "B\u1ea1n ch\u01b0a b\u1ecf h\u1ea3i th\u1ea1ch v\u00e0o.";
        Strings.craftLabel = "Ch\u1ebf t\u00e1c: ";
        Strings.triggerLabel = "K\u00edch";
        Strings.hiddenTriggerLabel = "K\u00edch D\u00f2ng \u1ea8n";
        Strings.treasureLabel = "Kho B\u00e1u";
        Strings.growlLabel = "Gruu\u1eeb..\u1eeb ..\u1eeb ...";
        Strings.barkLabel = "G\u00e2u g\u00e2u g\u00e2u";
        Strings.smashLabel = "\u0110\u1eadp";
        Strings.addCraftLabel = "C\u1ed9ng Ch\u1ebf T\u00e1c";
        Strings.subtractCraftLabel = "Tr\u1eeb ch\u1ebf t\u00e1c: ";
        Strings.socialLabel = "Giao h\u1eefu";
        Strings.superRankLabel = "Si\u00eau h\u1ea1ng";
        Strings.duelChallengeFormat = "%s th\u00e1ch \u0111\u1ea5u b\u1ea1n v\u00e0o 1 tr\u1eadn \u0111\u1ea5u 1vs1. Ph\u00ed %s ruby cho th\u00f4ng b\u00e1o ng\u01b0\u1eddi thua ch\u1ecbu.";
        Strings.superGemLabel = "\u0110\u00e1 Si\u00eau C\u1ea5p";
        Strings.superGemItemLabel = "\u0110\u00e1 si\u00eau c\u1ea5p";
        Strings.materialGemLabel = "\u0110\u00e1 nguy\u00ean li\u1ec7u";
        Strings.duelTitleLabel = "Th\u00e1ch \u0111\u1ea5u";
        Strings.crewDuelLabel = "Th\u00e1ch \u0111\u1ea5u B\u0103ng";
        Strings.duelListLabel = "Danh s\u00e1ch \u0111\u1ea5u";
        Strings.sortLabel = "S\u1eafp x\u1ebfp";
        Strings.positionLabel = "V\u1ecb tr\u00ed ";
        Strings.superGemRequirementMessage = "C\u1ea7n c\u00f3 \u0111\u1ee7 \u0111\u00e1 mu\u1ed1n \u0111\u1eadp si\u00eau c\u1ea5p v\u00e0 \u0111\u00e1 nguy\u00ean li\u1ec7u \u0111\u1ec3 th\u1ef1c hi\u1ec7n thao t\u00e1c n\u00e0y.";
        Strings.crewDuelFormat = " mu\u1ed1n th\u00e1ch \u0111\u1ea5u v\u1edbi b\u0103ng c\u1ee7a b\u1ea1n. Ph\u00ed 10 ruby \u0111\u1ec3 th\u00f4ng b\u00e1o \u0111\u1ed9i thua tr\u1ea3.";
        Strings.combineItemLabel = "Gh\u00e9p \u0111\u1ed3";
        Strings.combineEquipmentLabel = "Gh\u00e9p trang b\u1ecb";
        Strings.showSupportLabel = "hi\u1ec3n th\u1ecb b\u1ed5 tr\u1ee3";
        Strings.bunnyEarsLabel = "tai th\u1ecf";
        Strings.underConstructionLabel = "Ch\u1ee9c n\u0103ng \u0111ang x\u00e2y d\u1ef1ng";
        Strings.levelDropLabel = "R\u1edbt c\u1ea5p: ";
        Strings.superEnhanceLabel = "Si\u00eau C\u01b0\u1eddng H\u00f3a";
        Strings.dialEnhanceLabel = "C\u01b0\u1eddng H\u00f3a DIAL";
        Strings.enhancePlusLabel = "C\u01b0\u1eddng h\u00f3a +";
        Strings.selectConfigPrompt = "Vui l\u00f2ng l\u1ef1a ch\u1ecdn c\u1ea5u h\u00ecnh ph\u00f9 h\u1ee3p?";
        Strings.configRecommendationMessage = "(\u0110\u1ec1 xu\u1ea5t R\u1ea5t th\u1ea5p cho Iphone 4 v\u1ec1 tr\u01b0\u1edbc. Th\u1ea5p cho Iphone 6 v\u1ec1 tr\u01b0\u1edbc.)";
        Strings.lowLabel = "Th\u1ea5p";
        Strings.veryLowLabel = "R\u1ea5t th\u1ea5p";
        Strings.highLabel = "Cao";
        Strings.statsHeader = "--- Ch\u1ec9 s\u1ed1 ";
        Strings.infoHeader = "--- Th\u00f4ng tin ---";
        Strings.gemHeader = "--- \u0110\u00e1 Kh\u1ea3m ---";
        Strings.fullSetHeader = "--- \u0110\u1ee7 b\u1ed9 ---";
        Strings.materialsCategoryLabel = "Nguy\u00ean Li\u1ec7u";
        Strings.itemsCategoryLabel = "V\u1eadt Ph\u1ea9m";
        Strings.sellBeryLabel = "B\u00e1n Bery";
        Strings.sellBeryPrompt = "B\u1ea1n mu\u1ed1n b\u00e1n bao nhi\u00eau tri\u1ec7u beri?";
        Strings.addPrefix = "C\u1ed9ng ";
        Strings.compareStatsMessage = "Ch\u1ee9c n\u0103ng m\u1edbi gi\u00fap b\u1ea1n so s\u00e1nh ch\u1ec9 s\u1ed1 m\u00f3n \u0111\u1ed3 n\u00e0y v\u1edbi trang b\u1ecb \u0111ang m\u1eb7c n\u1ebfu c\u00f9ng c\u1ea5p c\u01b0\u1eddng h\u00f3a.";
        Strings.clearMemoLabel = "X\u00f3a ghi nh\u1edb";
        Strings.materialSellHintMessage = "V\u1edbi nguy\u00ean li\u1ec7u v\u00e0 v\u1eadt ph\u1ea9m h\u00e3y nh\u1eadn v\u1ec1 t\u00fai \u0111\u1ed3 r\u1ed3i b\u00e1n l\u00ean t\u1eeb \u0111\u00f3.";
        Strings.blockInvitesLabel = "Ch\u1eb7n l\u1eddi m\u1eddi";
        Strings.blockMessagesMessage = "B\u1ea1n \u0111ang b\u1eadt ch\u1eb7n tin nh\u1eafn t\u1eeb ng\u01b0\u1eddi l\u1ea1.";
        Strings.chooseTakeFormat = "B\u1ea1n mu\u1ed1n ch\u1ecdn l\u1ea5y %s t\u1eeb %s?";
        Strings.noGiftBoxItemMessage = "B\u1ea1n ch\u01b0a ch\u1ecdn m\u00f3n n\u00e0o c\u1ea3 t\u1eeb h\u1ed9p qu\u00e0.";
        Strings.rankSuffix = " B\u1eadc ";
        Strings.superBossLabel = "Si\u00eau tr\u00f9m";
        Strings.statBoostMessage = "T\u0103ng 1 trong 3 ch\u1ec9 s\u1ed1\n +5% m\u00e1u\n +3% n\u00e9 \u0111\u00f2n\n +20 m\u00e1u h\u1ed3i\n(chat 'super' \u0111\u1ec3 thay \u0111\u1ed5i t\u00f3c)";
        Strings.giftRubyLabel = "T\u1eb7ng Ruby";
        Strings.giftChestLabel = "R\u01b0\u01a1ng qu\u00e0";
        Strings.openChestLabel = "M\u1ed5";
        Strings.standardLabel = " Chu\u1ea9n";
        // Each array is allocated afresh on every call, so identity comparison with an array
        // obtained before this call is false even when the contents match.
        Strings.killerModeNames = new String[]{"\u0110\u1ed3 s\u00e1t", "S\u00e1t nh\u00e2n", "\u0110\u1ea5u tr\u01b0\u1eddng",
                "Chi\u1ebfn \u0111\u1ea5u", "\u0110\u1ecf", "L\u1ee5c", "Lam", "V\u00e0ng", "T\u00edm", "Cam",
                "H\u1ed3ng"};
        Strings.keyLabels = new String[]{"Q", "W", "E", "R", "T", "Y"};
        Strings.statNames = new String[]{"S\u1ee9c M\u1ea1nh", "Ph\u00f2ng th\u1ee7", "Th\u1ec3 L\u1ef1c", "Tinh Th\u1ea7n",
                "Nhanh Nh\u1eb9n"};
        Strings.classNames = new String[]{"T\u1ea5t c\u1ea3", "V\u00f5 s\u0129", "Ki\u1ebfm kh\u00e1ch", "\u0110\u1ea7u b\u1ebfp",
                "Hoa ti\u00eau", "X\u1ea1 th\u1ee7"};
        final String[][] classRoleNames = {new String[0], {"Luffy 1", "Luffy 2"}, {"Zoro 1", "Zoro 2"}, {"Sanji 1", "Sanji 2"},
                {"Nami 1", "Nami 2"}, {"Ussop 1", "Usoop 2"}};
        final String[] classRolePrefix = {"Ki\u1ec3u 1", "Ki\u1ec3u 2"};
        Strings.combatStatKeys = new String[]{"Att", "Magic", "Def", "Cri", "Cri.D", "Eva"};
        Strings.skillTypeNames = new String[]{"Kh\u00f4ng x\u00e1c \u0111\u1ecbnh", "T\u1ea5n c\u00f4ng", "H\u1ed7 tr\u1ee3",
                "N\u1ed9i t\u1ea1i", "T\u1ea5n c\u00f4ng tr\u00ean bi\u1ec3n", "L\u1ed7i type=4"};
        Strings.targetScopeNames = new String[]{"t\u1ea5t c\u1ea3", "B\u1ea3n th\u00e2n", "m\u00ecnh + b\u1ea1n",
                "\u0111\u1ed1i th\u1ee7"};
        Strings.lootTypeNames = new String[]{"V\u1eadt ph\u1ea9m", "D\u01b0\u1ee3c Ph\u1ea9m", "V\u00e0ng"};
        Strings.statusEffectNames = new String[]{"Kh\u00f4ng c\u00f3 g\u00ec", "Cho\u00e1ng", "Ch\u1ea3y m\u00e1u",
                "Gi\u1ea3m c\u00f4ng", "Gi\u1ea3m th\u1ee7", "Hoa m\u1eaft", "\u0110i\u1ec7n gi\u1eadt",
                "L\u1eeda ch\u00e1y", "Tr\u00f3i ch\u00e2n", "H\u00fat n\u0103ng l\u01b0\u1ee3ng",
                "Tr\u00fang \u0111\u1ed9c"};
        Strings.classDescriptions = new String[]{"",
                "V\u00f5 S\u0129 ch\u1ec9 d\u00e0nh cho nh\u1eefng ng\u01b0\u1eddi c\u00f3 th\u1ec3 l\u1ef1c v\u00e0 s\u1ee9c m\u1ea1nh t\u1eeb \u0111\u00f4i tay l\u00e0 v\u00f4 h\u1ea1n.",
                "Ki\u1ebfm Kh\u00e1ch kh\u00f4ng \u0111\u01a1n gi\u1ea3n l\u00e0 ng\u01b0\u1eddi bi\u1ebft d\u00f9ng ki\u1ebfm m\u00e0 c\u00f2n ph\u1ea3i hi\u1ec3u v\u1ec1 n\u00f3.",
                "\u0110\u1ea7u B\u1ebfp tr\u00ean thuy\u1ec1n h\u1ea3i t\u1eb7c c\u00f3 g\u00ec \u0111\u1eb7t bi\u1ec7t \u00e0... c\u1ee9 nh\u00ecn v\u0169 kh\u00ed c\u1ee7a ta th\u00ec bi\u1ebft.",
                "Hoa Ti\u00eau l\u00e0 c\u00f4ng vi\u1ec7c kh\u00f4ng ch\u1ec9 bi\u1ebft m\u00e0 c\u00f2n ph\u1ea3i \u0111i\u1ec1u khi\u1ec3n \u0111\u01b0\u1ee3c th\u1eddi ti\u1ebft n\u1eefa.",
                "X\u1ea1 Th\u1ee7 ng\u01b0\u1eddi anh h\u00f9ng c\u1ee7a bi\u1ec3n c\u1ea3 ch\u00ednh l\u00e0 ta, kh\u1ea9u s\u00fang n\u00e0y ch\u00ednh l\u00e0 ni\u1ec1m t\u1ef1 h\u00e0o c\u1ee7a ta."};
        Strings.enhanceOptionNames = new String[]{"Nguy\u00ean li\u1ec7u c\u01b0\u1eddng h\u00f3a",
                "\u0110\u00e1 nguy\u00ean li\u1ec7u th\u00f4",
                "T\u0103ng 50% c\u01b0\u1eddng h\u00f3a th\u00e0nh c\u00f4ng ",
                "B\u1ea3o hi\u1ec3m c\u01b0\u1eddng h\u00f3a",
                "T\u0103ng 100% c\u01b0\u1eddng h\u00f3a th\u00e0nh c\u00f4ng"};
        Strings.guildInfoLabels = new String[]{"T\u00ean b\u0103ng: ", "Thuy\u1ec1n tr\u01b0\u1edfng: ", "C\u1edd hi\u1ec7u: ",
                "C\u1ea5p \u0111\u1ed9: ", "Th/vi\u00ean: ", "H\u1ea1ng: ", "Ruby: ", "Th\u00f4ng B\u00e1o"};
        Strings.menuItemNames = new String[]{"Danh s\u00e1ch", "K\u1ebb th\u00f9", "C\u00e0i \u0111\u1eb7t", "Ch\u1ecdn c\u1edd",
                "\u0110\u1ed3 s\u00e1t", "C\u1ea3m \u1ee9ng", "Nh\u00f3m", "Chat nhanh", "Tho\u00e1t", "Loa",
                "Bang h\u1ed9i", "N\u1ea1p th\u1ebb", "\u0110\u1ed5i \u0111\u1ed3", "\u0110\u1ea5u gi\u00e1",
                "S\u01b0 \u0111\u1ed3", "Pet"};
        final String[] captainRoles = {"Thuy\u1ec1n Tr\u01b0\u1edfng", "Thuy\u1ec1n Ph\u00f3", "Hoa Ti\u00eau"};
        Strings.tutorialHints = new String[]{"Ch\u00e0o m\u1eebng \u0111\u1ebfn v\u1edbi H\u1ea3i t\u1eb7c t\u00ed hon.\nM\u1ecdi \u00fd ki\u1ebfn \u0111\u00f3ng g\u00f3p xin \u0111\u0103ng t\u1ea1i di\u1ec5n \u0111\u00e0n forum.example",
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
        // The row order here matches lootTypeNames: three rows, holding 4, 4 and 2 options.
        Strings.itemPickupOptions = new String[][]{{"Nh\u1eb7t t\u1ea5t c\u1ea3 v\u1eadt ph\u1ea9m",
                "Nh\u1eb7t v\u1eadt ph\u1ea9m t\u00edm tr\u1edf l\u00ean",
                "Nh\u1eb7t v\u1eadt ph\u1ea9m cam tr\u1edf l\u00ean", "Kh\u00f4ng nh\u1eb7t v\u1eadt ph\u1ea9m"},
                {"Nh\u1eb7t t\u1ea5t c\u1ea3 d\u01b0\u1ee3c ph\u1ea9m",
                "Ch\u1ec9 nh\u1eb7t d\u01b0\u1ee3c ph\u1ea9m m\u00e1u",
                "ch\u1ec9 nh\u1eb7t d\u01b0\u1ee3c ph\u1ea9m n\u0103ng l\u01b0\u1ee3ng",
                "kh\u00f4ng nh\u1eb7t d\u01b0\u1ee3c ph\u1ea9m"},
                {"Nh\u1eb7t t\u1ea5t c\u1ea3 v\u00e0ng", "Kh\u00f4ng nh\u1eb7t v\u00e0ng"}};
        Strings.potionUsageOptions = new String[]{"D\u00f9ng khi m\u00e1u d\u01b0\u1edbi ",
                "D\u00f9ng khi n\u0103ng l\u01b0\u1ee3ng d\u01b0\u1edbi ",
                "\u01afu ti\u00ean d\u00f9ng d\u01b0\u1ee3c ph\u1ea9m nh\u1ecf",
                "\u01afu ti\u00ean d\u00f9ng d\u01b0\u1ee3c ph\u1ea9m l\u1edbn"};
        Strings.skillAutoOptions = new String[]{"T\u1ea5t c\u1ea3 chi\u00eau th\u1ee9c", "Ch\u1ec9 chi\u00eau c\u01a1 b\u1ea3n",
                "Kh\u00f4ng t\u1ef1 \u0111\u1ed9ng"};
        Strings.attackOptions = new String[]{"\u0110\u00e1nh t\u1ea5t c\u1ea3 chi\u00eau th\u1ee9c",
                "Ch\u1ec9 \u0111\u00e1nh chi\u00eau ", "Kh\u00f4ng t\u1ef1 \u0111\u1ed9ng \u0111\u00e1nh",
                "Kh\u00f4ng d\u00f9ng chi\u00eau ", "T\u1ef1 \u0111\u1ed9ng d\u00f9ng chi\u00eau "};
        // Keys and display texts alternate. Inserting or removing one element without its partner
        // shifts every later pair to the wrong parity and breaks any lookup that steps by two.
        Strings.resourceFolderPairs = new String[]{"bg", "H\u00ecnh n\u1ec1n", "big", "Nh\u00e2n v\u1eadt", "eff", "Hi\u1ec7u \u1ee9ng",
                "interface", "Giao di\u1ec7n", "map", "\u0110\u1ecba h\u00ecnh", "mfont", "Font ch\u1eef", "point",
                "Giao di\u1ec7n c\u1ea3m \u1ee9ng", "hinhkhonglo", "Kh\u1ed5ng l\u1ed3"};
        Strings.cardFieldLabels = new String[]{"S\u1ed1 Serial", "M\u00e3 Th\u1ebb"};
        // Seven labels; sampleIdentityValues below must keep the same count and order.
        Strings.identityFieldLabels = new String[]{"H\u1ecd v\u00e0 t\u00ean", "N\u0103m sinh(ng\u00e0y.th\u00e1ng.n\u0103m)",
                "\u0110\u1ecba ch\u1ec9 th\u01b0\u1eddng tr\u00fa", "Ch\u1ee9ng minh nh\u00e2n d\u00e2n",
                "Ng\u00e0y c\u1ea5p(ng\u00e0y.th\u00e1ng.n\u0103m)", "N\u01a1i c\u1ea5p",
                "S\u1ed1 \u0111i\u1ec7n tho\u1ea1i/Email"};
        Strings.sampleIdentityValues = new String[]{"Nguy\u1ec5n V\u0103n A", "01.01.1990", "B\u00ecnh Ch\u00e1nh Tp H\u1ed3 Ch\u00ed Minh",
                "024024024", "10.10.2010", "Tp H\u1ed3 Ch\u00ed Minh", "0909123456"};
        final String[] warningLabels = {"email/s\u1ed1 \u0111i\u1ec7n tho\u1ea1i", "t\u1eeb 6 \u0111\u1ebfn 12 k\u00fd t\u1ef1"};
        Strings.tradeStatusLabels = new String[]{"Ch\u1edd giao d\u1ecbch", "\u0110ang rao b\u00e1n", "\u0110\u00e3 b\u00e1n",
                "H\u1ebft h\u1ea1n", "\u0110\u00e3 mua"};
        Strings.equipmentSetNames = new String[]{"B\u1ed9 trang b\u1ecb v\u00e0ng", "B\u1ed9 trang b\u1ecb \u0111\u1ecf"};
        Strings.formationNames = new String[]{"Ph\u00f2ng th\u1ee7 tr\u1ee5 tr\u00ean", "Ph\u00f2ng th\u1ee7 tr\u1ee5 gi\u1eefa",
                "Ph\u00f2ng th\u1ee7 tr\u1ee5 d\u01b0\u1edbi", "T\u1eadp trung ph\u00f2ng th\u1ee7",
                "T\u1ea5n c\u00f4ng tr\u1ee5 tr\u00ean", "T\u1ea5n c\u00f4ng tr\u1ee5 ch\u00ednh",
                "T\u1ea5n c\u00f4ng tr\u1ee5 d\u01b0\u1edbi", "T\u1ed5ng t\u1ea5n c\u00f4ng",
                "T\u00e2p trung \u0103n b\u00f9a"};
        Strings.crewPromptMessages = new String[]{"Ph\u00f3 b\u1ea3n Nami n\u00e0o", "V\u01b0\u1ee3t li\u00ean \u1ea3i n\u00e0o anh em",
                "Ai s\u0103n tr\u00f9m kh\u00f4ng", "1 v\u00e9 Mr3 nha", "C\u1ea7n v\u00e0o b\u0103ng",
                "B\u0103ng tuy\u1ec3n th\u00e0nh vi\u00ean", "Cho v\u00e0o nh\u00f3m v\u1edbi",
                "Ai giao d\u1ecbch kh\u00f4ng"};
        // Each of the first six entries is two numbers joined by an arrow; the seventh, a lone
        // space, keeps the array at seven entries.
        Strings.levelRangeLabels = new String[]{"22 -> 30", "20 -> 28", "18 -> 26", "16 -> 24", "14 -> 22", "1 -> 5", " "};
        Strings.bonusDescriptions = new String[]{"  - Gi\u1ea3m n\u00e9 \u0111\u1ed1i th\u1ee7 5%",
                "  - Gi\u1ea3m p/\u0111 \u0111\u1ed1i th\u1ee7 5%", "  - Gi\u1ea3m c/m,x/g \u0111\u1ed1i th\u1ee7 5%",
                "  - Nh\u1eadn t\u1eeb ch\u1ed1i t\u1eed th\u1ea7n",
                "  - T\u0103ng ch\u1ec9 s\u1ed1 tr\u00ean l\u00ean 60%", "    S\u00e1t th\u01b0\u01a1ng chu\u1ea9n 10%"};
        final String[] warningInfo = {"", "S\u01a1 c\u1ea5p 70%", "Trung c\u1ea5p 50%", "Cao c\u1ea5p 30%", ""};
        Strings.villageHints = new String[]{"G\u1ee3i \u00fd t\u00e2n th\u1ee7 \u0111\u1ebfn Th\u1ecb tr\u1ea5n v\u1ecf s\u00f2\n Ph\u1ee5 b\u1ea3n s\u0103n tr\u00f9m\n V\u1eadn h\u00e0ng\n Nhi\u1ec7m v\u1ee5 h\u1eb1ng ng\u00e0y\n Kh\u00f3a b\u1ea3o v\u1ec7\n Chi ti\u1ebft h\u00e3y \u0111\u1ebfn b\u1ea3ng h\u01b0\u1edbng d\u1eabn(l\u00e0ng n\u00e0y ho\u1eb7c c\u00e1c l\u00e0ng tr\u01b0\u1edbc)",
                "G\u1ee3i \u00fd t\u00e2n th\u1ee7 \u0111\u1ebfn Th\u1ecb tr\u1ea5n Orang\n C\u01b0\u1eddng h\u00f3a trang b\u1ecb\n V\u00f2ng quay may m\u1eafn\n Th\u00e1ch \u0111\u1ea5u\n Chi ti\u1ebft h\u00e3y \u0111\u1ebfn b\u1ea3ng h\u01b0\u1edbng d\u1eabn(l\u00e0ng n\u00e0y ho\u1eb7c c\u00e1c l\u00e0ng tr\u01b0\u1edbc)",
                "G\u1ee3i \u00fd t\u00e2n th\u1ee7 \u0111\u1ebfn L\u00e0ng Sirup\n C\u01b0\u1eddng h\u00f3a \u00e1c qu\u1ef7\n Chi\u1ebfm \u0111\u1ea3o\n Chi ti\u1ebft h\u00e3y \u0111\u1ebfn b\u1ea3ng h\u01b0\u1edbng d\u1eabn(l\u00e0ng n\u00e0y ho\u1eb7c c\u00e1c l\u00e0ng tr\u01b0\u1edbc)",
                "G\u1ee3i \u00fd \u0111\u1ebfn Nh\u00e0 h\u00e0ng Barati\n B\u0103ng h\u1ea3i t\u1eb7c\n Ph\u1ee5 b\u1ea3n b\u0103ng\n Chi ti\u1ebft h\u00e3y \u0111\u1ebfn b\u1ea3ng h\u01b0\u1edbng d\u1eabn(l\u00e0ng n\u00e0y ho\u1eb7c c\u00e1c l\u00e0ng tr\u01b0\u1edbc)",
                "G\u1ee3i \u00fd \u0111\u1ebfn l\u00e0ng h\u1ea1t d\u1ebb\n Ph\u1ee5 b\u1ea3n b\u1ea3o v\u1ec7 kho b\u00e1u Namie\n Si\u00eau tr\u00f9m\n Chi ti\u1ebft h\u00e3y \u0111\u1ebfn b\u1ea3ng h\u01b0\u1edbng d\u1eabn(l\u00e0ng n\u00e0y ho\u1eb7c c\u00e1c l\u00e0ng tr\u01b0\u1edbc)",
                "G\u1ee3i \u00fd \u0111\u1ebfn Th\u1ecb tr\u1ea5n kh\u1edfi \u0111\u1ea7u\n L\u1ec7nh truy n\u00e3\n Si\u00eau tr\u00f9m\n Th\u00e1ch \u0111\u1ea5u\n Chi ti\u1ebft h\u00e3y \u0111\u1ebfn b\u1ea3ng h\u01b0\u1edbng d\u1eabn(l\u00e0ng n\u00e0y ho\u1eb7c c\u00e1c l\u00e0ng tr\u01b0\u1edbc)"};
        // Built with seven entries so that blockDescriptions and noticeParts, also seven long,
        // line up index for index.
        Strings.blockOptions = new String[]{"Ch\u1eb7n t\u1ea5t c\u1ea3", "Ng\u01b0\u1eddi l\u1ea1 nh\u1eafn tin",
                "M\u1eddi k\u1ebft b\u1ea1n", "M\u1eddi v\u00e0o nh\u00f3m", "M\u1eddi giao d\u1ecbch",
                "M\u1eddi th\u00e1ch \u0111\u1ea5u", "Hi\u1ec3n th\u1ecb l\u1ea1i"};
        Strings.blockDescriptions = new String[]{"Ch\u1eb7n t\u1ea5t c\u1ea3 m\u1ecdi giao ti\u1ebfp k\u1ec3 c\u1ea3 b\u1ea1n b\u00e8",
                "Ch\u1ec9 c\u00f3 b\u1ea1n b\u00e8 m\u1edbi c\u00f3 th\u1ec3 nh\u1eafn tin",
                "B\u1ecf qua l\u1eddi m\u1eddi k\u1ebft b\u1ea1n", "B\u1ecf qua l\u1eddi m\u1eddi v\u00e0o nh\u00f3m",
                "B\u1ecf qua l\u1eddi m\u1eddi giao d\u1ecbch",
                "B\u1ecf qua l\u1eddi m\u1eddi th\u00e1ch \u0111\u1ea5u",
                "Hi\u1ec3n th\u1ecb b\u1ea3ng n\u00e0y khi ch\u1ea1y l\u1ea1i game"};
        // The empty first and last entries keep this array at seven entries, the same length as
        // blockOptions.
        Strings.noticeParts = new String[]{"", " nh\u1eafn tin cho b\u1ea1n ", " g\u1edfi l\u1eddi m\u1eddi k\u1ebft b\u1ea1n ",
                " m\u1eddi b\u1ea1n v\u00e0o nh\u00f3m ", " mu\u1ed1n giao d\u1ecbch v\u1edbi b\u1ea1n ",
                " th\u00e1ch \u0111\u1ea5u v\u1edbi b\u1ea1n ", ""};
    }

    /**
     * Undoes initStrings by setting the single-text labels and the tables to null, including the
     * ten that clearIdentityTables covers and the others it leaves. After this call, reading a
     * cleared label behaves as it did before the first initStrings, and calling initStrings again
     * restores every field it assigns.
     */
    public static void clears() {
        // Each statement is independent, so the order in which fields are nulled does not affect
        // the result. A reader running at the same time may see some fields already null and
        // others not yet.
        Strings.accountLabel = null;
        Strings.passwordLabel = null;
        Strings.deleteLabel = null;
        Strings.chatLabel = null;
        Strings.closeLabel = null;
        Strings.loginLabel = null;
        Strings.backLabel = null;
        Strings.retryLabel = null;
        Strings.exitLabel = null;
        Strings.connectionLostMessage = null;
        Strings.nextLabel = null;
        Strings.levelAbbrev = null;
        Strings.reviveLabel = null;
        Strings.returnToVillageLabel = null;
        Strings.reviveChoicePrompt = null;
        Strings.returnVillagePrompt = null;
        Strings.receiveExpLabel = null;
        Strings.createLabel = null;
        Strings.selectLabel = null;
        Strings.downloadLabel = null;
        Strings.menuLabel = null;
        Strings.inventoryLabel = null;
        Strings.useLabel = null;
        Strings.warFlagEquipLabel = null;
        Strings.killerItemLabel = null;
        Strings.infoLabel = null;
        Strings.unequipFlagLabel = null;
        Strings.disableKillerLabel = null;
        Strings.hotkeyLabel = null;
        Strings.hotkeyPrefix = null;
        Strings.addPointsLabel = null;
        Strings.infoTitle = null;
        Strings.priceLabel = null;
        Strings.addPointsPrompt = null;
        Strings.addPointsTitle = null;
        Strings.potentialPointsLabel = null;
        Strings.skillLabel = null;
        Strings.addOnePointPrompt = null;
        Strings.maxSkillLevelMessage = null;
        Strings.buyLabel = null;
        Strings.buyQuantityPrompt = null;
        Strings.pleaseWaitMessage = null;
        Strings.sellLabel = null;
        Strings.discardLabel = null;
        Strings.sellConfirmFormat = null;
        Strings.discardConfirmFormat = null;
        Strings.questLabel = null;
        Strings.mainSuffix = null;
        Strings.subSuffix = null;
        Strings.equipmentLabel = null;
        Strings.receiveLabel = null;
        Strings.returnLabel = null;
        Strings.communicateLabel = null;
        Strings.gatherLabel = null;
        Strings.knockoutLabel = null;
        Strings.cancelLabel = null;
        Strings.displayLabel = null;
        Strings.groupInfoLabel = null;
        Strings.questItemLabel = null;
        Strings.groupLabel = null;
        Strings.inviteToGroupSuffix = null;
        Strings.acceptLabel = null;
        Strings.inviteToGroupLabel = null;
        Strings.leaveLabel = null;
        Strings.kickFromGroupLabel = null;
        Strings.addFriendLabel = null;
        Strings.functionsLabel = null;
        Strings.talkLabel = null;
        Strings.guildLabel = null;
        Strings.incomingMessagesLabel = null;
        Strings.guildMasterLabel = null;
        Strings.notificationLabel = null;
        Strings.thisEntryLabel = null;
        Strings.changeLabel = null;
        Strings.noSimilarEquipMessage = null;
        Strings.registerLabel = null;
        Strings.nameAndPasswordRequiredMessage = null;
        Strings.characterNameRequiredMessage = null;
        Strings.doneLabel = null;
        Strings.settingsLabel = null;
        Strings.priorityLabel = null;
        Strings.damageLabel = null;
        Strings.mpCostLabel = null;
        Strings.targetCountLabel = null;
        Strings.splashRangeLabel = null;
        Strings.cooldownLabel = null;
        Strings.skillsLabel = null;
        Strings.selfRecoveryLabel = null;
        Strings.autoAttackLabel = null;
        Strings.onPrefix = null;
        Strings.offPrefix = null;
        Strings.addFriendPrompt = null;
        Strings.emptyListMessage = null;
        Strings.friendListLabel = null;
        Strings.blacklistLabel = null;
        Strings.updateLabel = null;
        Strings.nextPageLabel = null;
        Strings.prevPageLabel = null;
        Strings.deleteFriendLabel = null;
        Strings.eventLabel = null;
        Strings.friendRequestLabel = null;
        Strings.inviteGroupPanelLabel = null;
        Strings.viewLabel = null;
        Strings.keyInputLabel = null;
        Strings.touchInputLabel = null;
        Strings.takeOutLabel = null;
        Strings.putInLabel = null;
        Strings.checkingDataMessage = null;
        Strings.notEnoughEnergyMessage = null;
        Strings.inventoryFullMessage = null;
        Strings.autoPickupLabel = null;
        Strings.completionLevelLabel = null;
        Strings.completedLabel = null;
        Strings.rewardLabel = null;
        Strings.questReturnLabel = null;
        Strings.duelInviteLabel = null;
        Strings.duelLabel = null;
        Strings.duelInviteFormat = null;
        Strings.effectLabel = null;
        Strings.learnLabel = null;
        Strings.causesLabel = null;
        Strings.inLabel = null;
        Strings.connectFailedMessage = null;
        Strings.fetchDataFailedMessage = null;
        Strings.zoneLabel = null;
        Strings.beriLabel = null;
        Strings.rubyLabel = null;
        Strings.emailOrPhoneLabel = null;
        Strings.passwordFieldLabel = null;
        Strings.characterNameLabel = null;
        Strings.receivedLabel = null;
        Strings.repeatSuffix = null;
        Strings.newQuestLabel = null;
        Strings.goMeetNpcFormat = null;
        Strings.questInfoLabel = null;
        Strings.teleportLabel = null;
        Strings.sellPrompt = null;
        Strings.whiteLabel = null;
        Strings.noWhiteItemsMessage = null;
        Strings.whiteGreenLabel = null;
        Strings.noWhiteGreenItemsMessage = null;
        Strings.sellMultipleLabel = null;
        Strings.itemLabel = null;
        Strings.exitGamePrompt = null;
        Strings.quitGamePrompt = null;
        Strings.deleteCharModePrompt = null;
        Strings.dayUnit = null;
        Strings.hourUnit = null;
        Strings.minuteUnit = null;
        Strings.deleteCharPermanentMessage = null;
        Strings.charLockedMessage = null;
        Strings.deleteCharLabel = null;
        Strings.innateSkillLabel = null;
        Strings.loadingPrefix = null;
        Strings.loadingDataMessage = null;
        Strings.logoutLabel = null;
        Strings.supporterIntro = null;
        Strings.positionPrefix = null;
        Strings.freeLabel = null;
        Strings.screenLabel = null;
        Strings.enterGameLabel = null;
        Strings.chooseSupportLabel = null;
        Strings.potentialLabel = null;
        Strings.noPotentialPointsMessage = null;
        Strings.loggingInMessage = null;
        Strings.worldChannelLabel = null;
        Strings.enterContentLabel = null;
        Strings.upgradeLabel = null;
        Strings.materialLabel = null;
        Strings.withdrawLabel = null;
        Strings.putIntoLabel = null;
        Strings.enhanceLabel = null;
        Strings.splitItemLabel = null;
        Strings.destroyLabel = null;
        Strings.combineMaterialLabel = null;
        Strings.combineLabel = null;
        Strings.combineQuantityPrompt = null;
        Strings.switchToVirtualKeysLabel = null;
        Strings.switchToTouchLabel = null;
        Strings.disableKillerStateLabel = null;
        Strings.killerStateEnabledMessage = null;
        Strings.tradeLabel = null;
        Strings.lockLabel = null;
        Strings.enterMoneyLabel = null;
        Strings.confirmLabel = null;
        Strings.enterTransferAmountPrompt = null;
        Strings.tradeInviteLabel = null;
        Strings.tradeInvitePrompt = null;
        Strings.tradeQuantityPrompt = null;
        Strings.courierIntro = null;
        Strings.shippingLabel = null;
        Strings.exchangeLabel = null;
        Strings.selfInfoLabel = null;
        Strings.xpLabel = null;
        Strings.chooseFriendPrompt = null;
        Strings.supportIntroMessage = null;
        Strings.allLabel = null;
        Strings.chestLabel = null;
        Strings.autoStoreLabel = null;
        Strings.autoStoreConfirmPrompt = null;
        Strings.cannotChangeStateWhenDownedMessage = null;
        Strings.quantityLabel = null;
        Strings.seaOnlySkillMessage = null;
        Strings.hpFullMessage = null;
        Strings.energyFullMessage = null;
        Strings.lowSpecLabel = null;
        Strings.awakenSkillSequenceMessage = null;
        Strings.activeSkillLabel = null;
        Strings.supportSkillLabel = null;
        Strings.seaSkillLabel = null;
        Strings.professionSkillLabel = null;
        Strings.newGameLabel = null;
        Strings.loginAccountLabel = null;
        Strings.registerSuccessMessage = null;
        Strings.guideLabel = null;
        Strings.skipLabel = null;
        Strings.pirateLabel = null;
        Strings.wishFunMessage = null;
        Strings.meetGapLabel = null;
        Strings.ownedLabel = null;
        Strings.cancelQuestLabel = null;
        Strings.equippedLabel = null;
        Strings.newSkillLabel = null;
        Strings.itemUnitLabel = null;
        Strings.addPotentialPointsPrompt = null;
        Strings.expandLabel = null;
        Strings.takeAllMaterialsLabel = null;
        Strings.takeAllGemsLabel = null;
        Strings.putAllMaterialsLabel = null;
        Strings.putAllGemsLabel = null;
        Strings.takeOutAmountPrompt = null;
        Strings.enterQuantityMessage = null;
        Strings.putInAmountPrompt = null;
        Strings.searchLabel = null;
        Strings.readyLabel = null;
        Strings.cancelSearchLabel = null;
        Strings.pvpWelcomeMessage = null;
        Strings.searchingOpponentMessage = null;
        Strings.readyCountdownMessage = null;
        Strings.searchCancelledMessage = null;
        Strings.pvpPointsLabel = null;
        Strings.winLossLabel = null;
        Strings.waitOpponentReadyMessage = null;
        Strings.opponentReadyMessage = null;
        Strings.enteringMatchMessage = null;
        Strings.noUpgradeItemMessage = null;
        Strings.buyPrompt = null;
        Strings.attackLabelColon = null;
        Strings.supportLabelColon = null;
        Strings.noSupportSkillMessage = null;
        Strings.groupInnerPointsLabel = null;
        Strings.levelUpSuffix = null;
        Strings.supportLabel = null;
        Strings.homeLabel = null;
        Strings.forumLabel = null;
        Strings.changePasswordLabel = null;
        Strings.forgotPasswordLabel = null;
        Strings.partyJoinPrompt = null;
        Strings.joinGroupLabel = null;
        Strings.adminTestLabel = null;
        Strings.engraveLabel = null;
        Strings.drillHoleLabel = null;
        Strings.noItemInsertedMessage = null;
        Strings.noGemInsertedMessage = null;
        Strings.engraveItemLabel = null;
        Strings.drillItemLabel = null;
        Strings.splitGemLabel = null;
        Strings.takeGemLabel = null;
        Strings.combineGemLabel = null;
        Strings.continueOpenLabel = null;
        Strings.combineGemShortLabel = null;
        Strings.continuePlayLabel = null;
        Strings.topUpLabel = null;
        Strings.sendingTopUpMessage = null;
        Strings.exitToLoginPrompt = null;
        Strings.lockedLabel = null;
        Strings.noCombineQuantityMessage = null;
        Strings.combineContinueLabel = null;
        Strings.soundLabel = null;
        Strings.bgmLabel = null;
        Strings.effectsLabel = null;
        Strings.unequipLabel = null;
        Strings.listLabel = null;
        Strings.autoReviveItemLabel = null;
        Strings.autoReviveEnabledMessage = null;
        Strings.reviveItemHintMessage = null;
        Strings.redLineFailedMessage = null;
        Strings.redLineClearedMessage = null;
        Strings.evilActiveSkillLabel = null;
        Strings.evilInnateSkillLabel = null;
        Strings.evilSupportSkillLabel = null;
        Strings.startLabel = null;
        Strings.selectFlagLabel = null;
        Strings.clearMemoryLabel = null;
        Strings.clearMemoryMessage = null;
        Strings.connectRetryMessage = null;
        Strings.bandLabel = null;
        Strings.brothersLabel = null;
        Strings.minutesAgo = null;
        Strings.hoursAgo = null;
        Strings.captainLabel = null;
        Strings.firstMateLabel = null;
        Strings.navigatorLabel = null;
        Strings.crewLabel = null;
        Strings.giftLabel = null;
        Strings.questTabLabel = null;
        Strings.levelLabel = null;
        Strings.expelLabel = null;
        Strings.giftActionLabel = null;
        Strings.promoteLabel = null;
        Strings.leaveCrewLabel = null;
        Strings.leavePrefix = null;
        Strings.leaveCrewSuffix = null;
        Strings.statsLabel = null;
        Strings.enterNewAnnouncementMessage = null;
        Strings.announcementLabel = null;
        Strings.rejectLabel = null;
        Strings.joinRequestSuffix = null;
        Strings.contributeLabel = null;
        Strings.chooseFlagPrefix = null;
        Strings.chooseFlagSuffix = null;
        Strings.inviteCrewLabel = null;
        Strings.requestJoinCrewLabel = null;
        Strings.crewInviteLabel = null;
        Strings.crewInvitePrompt = null;
        Strings.transformLabel = null;
        Strings.transformEnhanceLabel = null;
        Strings.rateLabel = null;
        Strings.transformCostPrompt = null;
        Strings.autoAttackSetupMessage = null;
        Strings.crewSuffix = null;
        Strings.upgradeTabLabel = null;
        Strings.daysAgo = null;
        Strings.weekAgo = null;
        Strings.youLabel = null;
        Strings.crewStorageLabel = null;
        Strings.rebirthLabel = null;
        Strings.rebirthPrefix = null;
        Strings.noticeLabel = null;
        Strings.hahaLabel = null;
        Strings.underageNoticeMessage = null;
        Strings.receiveGiftLabel = null;
        Strings.alreadyReceivedLabel = null;
        Strings.finalAchievementLabel = null;
        Strings.notSoldLabel = null;
        Strings.showNameLabel = null;
        Strings.pagePrefix = null;
        Strings.waitingRoomSuffix = null;
        Strings.showHatLabel = null;
        Strings.fashionWeaponLabel = null;
        Strings.pageLabel = null;
        Strings.noDataLabel = null;
        Strings.reclaimLabel = null;
        Strings.stopSellLabel = null;
        Strings.weaponHatLabel = null;
        Strings.outfitLabel = null;
        Strings.accessoryLabel = null;
        Strings.materialsCategoryLabel = null;
        Strings.itemsCategoryLabel = null;
        Strings.evilEnhanceLabel = null;
        Strings.skillEnhanceLabel = null;
        Strings.shopLabel = null;
        Strings.currentLabel = null;
        Strings.deputyBoardLabel = null;
        Strings.maxLabel = null;
        Strings.maxLevelLabel = null;
        Strings.extolLabel = null;
        Strings.evilLevelLabel = null;
        Strings.decorationLabel = null;
        Strings.exchangeGiftLabel = null;
        Strings.checkLabel = null;
        Strings.giftsLabel = null;
        Strings.overplayHealthMessage = null;
        Strings.waterfallClearedLabel = null;
        Strings.waterfallFailedLabel = null;
        Strings.searchingForYouMessage = null;
        Strings.enteringMatchNoticeLabel = null;
        Strings.searchWhenReadyLabel = null;
        Strings.openLabel = null;
        Strings.questTitleLabel = null;
        Strings.wantedLabel = null;
        Strings.noNearbyMonsterMessage = null;
        Strings.bridgeLevelMessage = null;
        Strings.backgroundLabel = null;
        Strings.serverAbbrev = null;
        Strings.changeItemLabel = null;
        Strings.noEquipSetMessage = null;
        Strings.changeCompleteSuffix = null;
        Strings.setupCompleteSuffix = null;
        Strings.quickCheckLabel = null;
        Strings.materialsLabel = null;
        Strings.gemLabel = null;
        Strings.bothLabel = null;
        Strings.quickChatLabel = null;
        Strings.systemLabel = null;
        Strings.serverDisconnectMessage = null;
        Strings.activityLabel = null;
        Strings.proficiencyLabel = null;
        Strings.fanpageLabel = null;
        Strings.perfectLabel = null;
        Strings.perfectTitleLabel = null;
        Strings.noSeaStoneMessage = null;
        Strings.craftLabel = null;
        Strings.triggerLabel = null;
        Strings.hiddenTriggerLabel = null;
        Strings.treasureLabel = null;
        Strings.growlLabel = null;
        Strings.barkLabel = null;
        Strings.smashLabel = null;
        Strings.addCraftLabel = null;
        Strings.subtractCraftLabel = null;
        Strings.socialLabel = null;
        Strings.superRankLabel = null;
        Strings.duelChallengeFormat = null;
        Strings.superGemLabel = null;
        Strings.superGemItemLabel = null;
        Strings.materialGemLabel = null;
        Strings.duelTitleLabel = null;
        Strings.crewDuelLabel = null;
        Strings.duelListLabel = null;
        Strings.sortLabel = null;
        Strings.positionLabel = null;
        Strings.superGemRequirementMessage = null;
        Strings.crewDuelFormat = null;
        Strings.combineItemLabel = null;
        Strings.combineEquipmentLabel = null;
        Strings.showSupportLabel = null;
        Strings.bunnyEarsLabel = null;
        Strings.underConstructionLabel = null;
        Strings.levelDropLabel = null;
        Strings.superEnhanceLabel = null;
        Strings.dialEnhanceLabel = null;
        Strings.enhancePlusLabel = null;
        Strings.selectConfigPrompt = null;
        Strings.configRecommendationMessage = null;
        Strings.lowLabel = null;
        Strings.veryLowLabel = null;
        Strings.highLabel = null;
        Strings.infoHeader = null;
        Strings.fullSetHeader = null;
        Strings.statsHeader = null;
        Strings.gemHeader = null;
        Strings.sellBeryLabel = null;
        Strings.sellBeryPrompt = null;
        Strings.addPrefix = null;
        Strings.compareStatsMessage = null;
        Strings.clearMemoLabel = null;
        Strings.materialSellHintMessage = null;
        Strings.reservedLabel448 = null;
        Strings.blockInvitesLabel = null;
        Strings.blockMessagesMessage = null;
        Strings.reservedLabel451 = null;
        Strings.chooseTakeFormat = null;
        Strings.noGiftBoxItemMessage = null;
        Strings.rankSuffix = null;
        Strings.superBossLabel = null;
        Strings.statBoostMessage = null;
        Strings.giftRubyLabel = null;
        Strings.giftChestLabel = null;
        Strings.openChestLabel = null;
        Strings.standardLabel = null;
        Strings.byLabel = null;
        Strings.wantedListLabel = null;
        Strings.issuedWantedLabel = null;
        Strings.firstPageMessage = null;
        Strings.lastPageMessage = null;
        Strings.issuedLabel = null;
        Strings.receivedStatusLabel = null;
        Strings.claimRewardLabel = null;
        Strings.emptyBoardMessage = null;
        Strings.topUpAchievementLabel = null;
        Strings.topUpRewardLabel = null;
        Strings.topUpAccumulatedLabel = null;
        Strings.itemNameLabel = null;
        Strings.auctionPriceLabel = null;
        Strings.finalBidLabel = null;
        Strings.timeLeftLabel = null;
        Strings.itemNameShortLabel = null;
        Strings.auctionPriceShortLabel = null;
        Strings.finalBidShortLabel = null;
        Strings.timeLeftShortLabel = null;
        Strings.notOpenedLabel = null;
        Strings.causesPowerUpMessage = null;
        Strings.skillsOfPlayerLabel = null;
        Strings.characterLabel = null;
        Strings.badgeStorageLabel = null;
        Strings.betLabel = null;
        Strings.allInLabel = null;
        Strings.overBetLabel = null;
        Strings.underBetLabel = null;
        Strings.betPlacedLabel = null;
        Strings.betSideLabel = null;
        Strings.enterBetAmountPrompt = null;
        Strings.betAmountHintMessage = null;
        Strings.betHistoryLabel = null;
        Strings.scoopCakeLabel = null;
        Strings.contributionLabel = null;
        Strings.rubySpentLabel = null;
        Strings.pointsUnit = null;
        Strings.journeyBadgeTitle = null;
        Strings.fashionUpgradeLabel = null;
        Strings.cumulativeAccumulateLabel = null;
        Strings.titleLabel = null;
        Strings.masterLabel = null;
        Strings.apprenticeLabel = null;
        Strings.masterLevelLabel = null;
        Strings.personalMasterPointsLabel = null;
        Strings.playerLabel = null;
        Strings.becomeStudentLabel = null;
        Strings.wantsMasterSuffix = null;
        Strings.masterPointsLabel = null;
        Strings.leaveMasterPromptLabel = null;
        Strings.leaveMasterTitleLabel = null;
        Strings.petCollectionLabel = null;
        Strings.petLabel = null;
        // Nulling the array fields drops only this class's references. An array that some caller
        // still holds stays intact and readable through that reference.
        Strings.killerModeNames = null;
        Strings.keyLabels = null;
        Strings.statNames = null;
        Strings.classNames = null;
        Strings.combatStatKeys = null;
        Strings.skillTypeNames = null;
        Strings.lootTypeNames = null;
        Strings.targetScopeNames = null;
        Strings.statusEffectNames = null;
        Strings.classDescriptions = null;
        Strings.enhanceOptionNames = null;
        Strings.guildInfoLabels = null;
        Strings.menuItemNames = null;
        Strings.tutorialHints = null;
        Strings.potionUsageOptions = null;
        Strings.skillAutoOptions = null;
        Strings.attackOptions = null;
        Strings.resourceFolderPairs = null;
        Strings.cardFieldLabels = null;
        Strings.identityFieldLabels = null;
        Strings.sampleIdentityValues = null;
        Strings.tradeStatusLabels = null;
        Strings.equipmentSetNames = null;
        Strings.formationNames = null;
        Strings.crewPromptMessages = null;
        Strings.levelRangeLabels = null;
        Strings.bonusDescriptions = null;
        Strings.villageHints = null;
        Strings.blockOptions = null;
        Strings.blockDescriptions = null;
        Strings.noticeParts = null;
        // Last field cleared. A caller that indexes itemPickupOptions after clears gets a
        // NullPointerException from the null outer array rather than from a row.
        Strings.itemPickupOptions = null;
    }
}
