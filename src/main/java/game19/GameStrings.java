/*
 * Holds the game's user-facing text, mostly Vietnamese, as public static String, String[] and
 * String[][] fields that other code reads directly by name. Loading the class runs the static
 * block, which calls Static.regClass(17) and then initRegistry; neither fills the text, so every
 * field is still null after loading. initStrings must run before any field is read. It assigns
 * fresh literals and newly allocated arrays. clears sets the fields back to null, and
 * clearFormFields nulls a subset of ten arrays; a later initStrings call restores them.
 */
package game19;

/**
 * Declared final and given only static members, so callers read the fields as
 * GameStrings.someLabel and never need an instance, though Java still supplies a default public
 * constructor because none is declared.
 */
public final class GameStrings {

    /**
     * Every String field from here to petLabel is null until initStrings assigns it, and null
     * again after clears. Java string concatenation turns a null field into the four letters null,
     * so text built too early shows that word instead of throwing an exception.
     */
    public static String accountLabel;
    /**
     * Holds the same text as passwordFieldLabel, but the two are separate fields: editing the
     * literal for one in initStrings leaves the other unchanged.
     */
    public static String passwordLabel;
    public static String deleteLabel;
    public static String chatLabel;
    public static String closeLabel;
    public static String loginLabel;
    /**
     * A single-line label, unlike loginAccountLabel, whose literal carries an embedded newline so
     * it breaks across two lines.
     */
    public static String backLabel;
    public static String retryLabel;
    public static String exitLabel;
    /**
     * Differs from disconnectedMessage. This one is a complete sentence asking the player to
     * retry, while disconnectedMessage ends in a colon and a space so that a reconnect time can be
     * appended to it.
     */
    public static String disconnectMessage;
    public static String nextLabel;
    /**
     * Holds the two letters Lv with no trailing space, so code that prints a level after it must
     * add its own separator; Lv followed directly by 12 reads Lv12.
     */
    public static String levelLabel;
    public static String reviveLabel;
    public static String returnToVillageLabel;
    public static String reviveChoiceQuestion;
    public static String returnVillageQuestion;
    /**
     * The literal contains a newline, so the label renders as two lines wherever the drawing code
     * honours line breaks.
     */
    public static String receiveExpLabel;
    public static String createLabel;
    public static String selectLabel;
    public static String downloadLabel;
    public static String menuLabel;
    public static String inventoryLabel;
    public static String useLabel;
    /**
     * equipBannerLabel and removeBannerLabel form an on and off pair for the same action;
     * chooseFlagLabel and menuItemNames[3] hold the related selection wording.
     */
    public static String equipBannerLabel;
    /**
     * The same word appears as categoryNames[0] and menuItemNames[4]. disableButcherLabel,
     * disableButcherStateLabel and butcherStateOnLabel are separate longer phrases about the same
     * state, so a wording change has to be repeated in each place.
     */
    public static String butcherLabel;
    public static String infoLabel;
    public static String removeBannerLabel;
    public static String disableButcherLabel;
    public static String hotkeyLabel;
    /**
     * Ends with a space so a key name can follow directly: keyPrefix + hotkeyKeys[0] yields Phím
     * Q, and the same works for the other five entries of hotkeyKeys.
     */
    public static String keyPrefix;
    public static String addPointsLabel;
    public static String infoTitle;
    public static String priceLabel;
    public static String addPointsPrompt;
    /**
     * Title-cased form of addPointsLabel, which uses a lower-case second word; addPointsPrompt is
     * the sentence that asks for the amount.
     */
    public static String addPointsTitle;
    /**
     * Lower-case wording of the term that potentialLabel holds in title case; pick by whether the
     * text sits inside a sentence or in a heading.
     */
    public static String potentialPointsLabel;
    public static String skillLabel;
    /**
     * A complete confirmation sentence with a fixed count of one point; addPotentialAmountMessage
     * is the variant that asks for an amount instead.
     */
    public static String addOnePointMessage;
    public static String skillMaxMessage;
    public static String buyLabel;
    public static String buyQuantityQuestion;
    public static String pleaseWaitMessage;
    public static String sellLabel;
    public static String discardLabel;
    /**
     * A java.util.Formatter pattern with three %s slots used in order. Passing fewer than three
     * arguments to String.format throws MissingFormatArgumentException. The three spaces after the
     * verb and the embedded newline before the second slot are part of the literal.
     */
    public static String sellConfirmFormat;
    /**
     * A pattern with two %s slots filled in order. For example,
     * String.format(discardConfirmFormat, "5", itemUnitWord) gives Bạn muốn vứt bỏ 5 món?
     */
    public static String discardConfirmFormat;
    public static String questLabel;
    /**
     * This field and subSuffix both begin with a space, so they can be glued straight onto a quest
     * name. repeatSuffix and guildSuffix follow the same leading-space rule.
     */
    public static String mainSuffix;
    public static String subSuffix;
    public static String equipmentLabel;
    /**
     * receiveLabel and returnLabel are a pair of bare verbs; receivedLabel and receivedWantedLabel
     * are their past forms and differ from each other only in capitalisation.
     */
    public static String receiveLabel;
    public static String returnLabel;
    public static String communicateLabel;
    public static String gatherLabel;
    public static String defeatLabel;
    public static String cancelLabel;
    public static String displayLabel;
    public static String groupInfoLabel;
    public static String questItemLabel;
    public static String groupLabel;
    /**
     * Begins with a space and has no subject, so a sender name goes in front: X +
     * groupInvitePrompt gives X mời bạn vào nhóm? By contrast, addFriendMessage and
     * tradeInviteMessage have no leading space, so callers joining them to a name must add their
     * own separator.
     */
    public static String groupInvitePrompt;
    public static String acceptLabel;
    /**
     * Same literal as inviteGroupLabel. The two are independent fields, so a wording change must
     * be made in both assignments for the texts to stay identical.
     */
    public static String inviteToGroupLabel;
    public static String leaveLabel;
    public static String kickFromGroupLabel;
    public static String addFriendLabel;
    public static String functionsLabel;
    public static String chatTabLabel;
    public static String guildLabel;
    public static String incomingMessagesLabel;
    public static String guildMasterLabel;
    /**
     * Same text as announcementLabel, held in a separate field.
     */
    public static String notificationLabel;
    public static String thisItemLabel;
    public static String changeLabel;
    public static String noSimilarEquipMessage;
    public static String registerLabel;
    public static String emptyNamePasswordMessage;
    public static String emptyCharNameMessage;
    public static String doneLabel;
    public static String settingsLabel;
    public static String priorityLabel;
    public static String damageLabel;
    public static String mpCostLabel;
    public static String targetCountLabel;
    public static String splashRangeLabel;
    public static String cooldownLabel;
    public static String skillMoveLabel;
    public static String autoReviveLabel;
    public static String autoAttackLabel;
    /**
     * onPrefix and offPrefix each end with a space and go in front of lower-case labels: onPrefix
     * + autoReviveLabel gives Bật tự hồi phục, and offPrefix + autoPickUpLabel gives Tắt tự nhặt
     * đồ.
     */
    public static String onPrefix;
    public static String offPrefix;
    public static String addFriendMessage;
    public static String emptyFriendListMessage;
    public static String friendListLabel;
    public static String blacklistLabel;
    public static String updateLabel;
    /**
     * nextPageLabel and prevPageLabel are the paging buttons; pagePrefix and pageLabel hold the
     * page word itself, with and without a trailing space.
     */
    public static String nextPageLabel;
    public static String prevPageLabel;
    public static String deleteFriendLabel;
    public static String eventsLabel;
    public static String friendRequestLabel;
    public static String inviteGroupLabel;
    public static String viewLabel;
    public static String keyboardSensitivityLabel;
    public static String touchSensitivityLabel;
    /**
     * Same text as takeOutLabel. cutIntoLabel is its counterpart for the opposite direction and
     * uses different wording from putInLabel.
     */
    public static String pickUpLabel;
    public static String cutIntoLabel;
    public static String checkingDataMessage;
    public static String notEnoughEnergyMessage;
    public static String inventoryFullMessage;
    public static String autoPickUpLabel;
    public static String completionLevelLabel;
    public static String completedLabel;
    /**
     * Ends with a colon but no space, whereas questReturnLabel ends with a colon and a space;
     * anything appended after rewardColon needs its own separator or a new line.
     */
    public static String rewardColon;
    public static String questReturnLabel;
    public static String duelInviteLabel;
    public static String duelLabel;
    /**
     * Two %s slots; according to the literal, the first is the inviting player and the second the
     * stake. duelFeeFormat is a separate pattern with the same slot count whose second slot is a
     * ruby fee.
     */
    public static String duelInviteFormat;
    public static String effectLabel;
    public static String learnLabel;
    /**
     * causesWord and inWord are bare words with no surrounding spaces. They are fragments to be
     * joined with others by code that supplies the spacing itself.
     */
    public static String causesWord;
    public static String inWord;
    public static String connectionFailMessage;
    public static String getDataFailMessage;
    public static String zoneLabel;
    /**
     * Currency names used as plain labels. beriLabel spells Beri while sellBeryLabel spells Bery,
     * so a text search for one spelling misses the other.
     */
    public static String beriLabel;
    public static String rubyLabel;
    public static String emailOrPhoneLabel;
    public static String passwordFieldLabel;
    public static String characterNameLabel;
    public static String receivedColon;
    public static String repeatSuffix;
    public static String newQuestLabel;
    /**
     * One %s slot that takes a name: String.format(goMeetNpcFormat, "X") gives Hãy đến gặp X để
     * nhận nhiệm vụ mới.
     */
    public static String goMeetNpcFormat;
    public static String questInfoLabel;
    public static String transferLabel;
    /**
     * Ends with a space. wantToSellPrefix, wantToBuyPrefix, wantToPrefix and chooseWantPrefix
     * share the same opening words and trailing space, so the caller appends the object and any
     * closing question text.
     */
    public static String wantToSellPrefix;
    /**
     * whiteLabel pairs with noWhiteItemMessage, and whiteGreenLabel pairs with
     * noWhiteGreenMessage. Each label names a colour filter, and each message is the matching text
     * for when the inventory holds nothing of those colours.
     */
    public static String whiteLabel;
    public static String noWhiteItemMessage;
    public static String whiteGreenLabel;
    public static String noWhiteGreenMessage;
    public static String sellManyLabel;
    public static String itemWord;
    public static String quitGameMessage;
    public static String quitToLoginMessage;
    public static String switchDeleteModeMessage;
    /**
     * dayUnit, hourUnit and minuteUnit are bare unit words with no spaces. hoursSuffix and
     * minutesAgoSuffix carry a leading space instead, so 3 + hoursSuffix gives 3 giờ while 3 +
     * hourUnit gives 3giờ.
     */
    public static String dayUnit;
    public static String hourUnit;
    public static String minuteUnit;
    /**
     * Ends with the word sau and no trailing space, so a time built from a count and dayUnit,
     * hourUnit or minuteUnit needs a space before it. charLockedMessage has the same shape.
     */
    public static String charDeletedAfterMessage;
    public static String charLockedMessage;
    public static String deleteCharLabel;
    public static String innerSkillLabel;
    /**
     * Ends with a space so a name can follow; loadingDataMessage, by contrast, is a finished
     * sentence that needs nothing appended.
     */
    public static String loadingPrefix;
    public static String loadingDataMessage;
    public static String logoutLabel;
    public static String supportPersonLabel;
    /**
     * Same text, trailing space included, as rankPositionLabel. Both expect a number after them:
     * positionPrefix + 2 gives Vị trí 2.
     */
    public static String positionPrefix;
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
    public static String materialsLabel;
    public static String takeOutLabel;
    public static String putInLabel;
    public static String enhanceLabel;
    public static String splitItemLabel;
    public static String destroyLabel;
    public static String mergeMaterialsLabel;
    public static String mergeLabel;
    public static String enterMergeCountMessage;
    /**
     * switchVirtualKeyboardLabel and switchTouchLabel are the two directions of one toggle;
     * keyboardSensitivityLabel and touchSensitivityLabel name the matching input modes.
     */
    public static String switchVirtualKeyboardLabel;
    public static String switchTouchLabel;
    public static String disableButcherStateLabel;
    public static String butcherStateOnLabel;
    public static String tradeLabel;
    public static String lockLabel;
    public static String enterMoneyLabel;
    public static String confirmLabel;
    public static String enterTransferAmountMessage;
    public static String tradeInviteLabel;
    public static String tradeInviteMessage;
    public static String enterTradeQuantityMessage;
    public static String deliveryPersonLabel;
    public static String shippingLabel;
    public static String exchangeLabel;
    public static String bodyInfoLabel;
    /**
     * A prefix ending in a colon and a space: xpPrefix + 150 gives Xp: 150.
     */
    public static String xpPrefix;
    public static String chooseFriendMessage;
    public static String supportMessage;
    public static String allLabel;
    public static String chestLabel;
    public static String autoCutLabel;
    public static String autoStoreMessage;
    public static String cannotChangeStateMessage;
    public static String quantityLabel;
    public static String seaOnlySkillMessage;
    /**
     * bloodFullMessage and energyFullMessage are complete sentences; notEnoughEnergyMessage is
     * lower-case and unpunctuated, so it reads as a fragment within a longer line.
     */
    public static String bloodFullMessage;
    public static String energyFullMessage;
    public static String lowConfigLabel;
    public static String skillSequenceMessage;
    /**
     * activeSkillLabel, supportSkillLabel, seaSkillLabel and professionalSkillLabel, together with
     * innerSkillLabel, name skill groups. The three evil-prefixed labels further down use the same
     * pattern for another group.
     */
    public static String activeSkillLabel;
    public static String supportSkillLabel;
    public static String seaSkillLabel;
    public static String professionalSkillLabel;
    public static String newGameLabel;
    public static String loginAccountLabel;
    public static String registerSuccessMessage;
    public static String guideLabel;
    public static String skipLabel;
    public static String pirateLabel;
    public static String goodGameMessage;
    public static String learnGapMessage;
    public static String ownedLabel;
    public static String deleteCharShortLabel;
    public static String equippedLabel;
    public static String newSkillLabel;
    public static String itemUnitWord;
    /**
     * Ends with a space after vào so that a stat name can be appended; with statNames[0] the
     * result is Bạn muốn cộng bao nhiêu điểm tiềm năng vào Sức Mạnh.
     */
    public static String addPotentialAmountMessage;
    public static String expandLabel;
    public static String takeAllMaterialsLabel;
    public static String takeAllGemsLabel;
    public static String cutAllMaterialsLabel;
    public static String cutAllGemsLabel;
    /**
     * takeOutAmountMessage and cutIntoAmountMessage end with a space and no question mark, so the
     * item name and any closing punctuation come from the caller.
     */
    public static String takeOutAmountMessage;
    public static String enterQuantityMessage;
    public static String cutIntoAmountMessage;
    public static String searchLabel;
    public static String readyLabel;
    public static String cancelSearchLabel;
    public static String pvpJoinMessage;
    public static String searchingOpponentMessage;
    /**
     * Holds an embedded newline and ends with a colon and a space for the seconds left: appending
     * 25 gives a second line ending Thời gian còn lại là: 25. The 30 inside the text is literal
     * and is not tied to any timer value in this class.
     */
    public static String readyCountdownMessage;
    public static String searchCancelledMessage;
    public static String pvpPointLabel;
    public static String winLossLabel;
    public static String waitOpponentMessage;
    /**
     * Ends with a colon and no space, unlike readyCountdownMessage, so appending 25 directly
     * yields là:25 with no gap.
     */
    public static String opponentReadyMessage;
    public static String enteringMatchMessage;
    public static String upgradeItemMessage;
    public static String wantToBuyPrefix;
    /**
     * attackColon and supportColon end with a colon and a space; noSupportSkillMessage is the full
     * sentence for when no support skill has been learned.
     */
    public static String attackColon;
    public static String supportColon;
    public static String noSupportSkillMessage;
    public static String guildInternalPointsLabel;
    /**
     * Begins with a space so it can follow a name directly: X + levelUpSuffix gives X Lên cấp.
     */
    public static String levelUpSuffix;
    public static String supportLabel;
    public static String homeLabel;
    public static String forumLabel;
    public static String changePasswordLabel;
    public static String forgotPasswordLabel;
    /**
     * Leading space and no subject, so a player name goes in front, as with groupInvitePrompt.
     */
    public static String partyMessage;
    public static String joinGroupLabel;
    public static String adminTestLabel;
    /**
     * socketLabel and holeLabel are short verbs; socketItemLabel and holeItemLabel are the longer
     * forms that name the item as the object.
     */
    public static String socketLabel;
    public static String holeLabel;
    public static String noItemMessage;
    public static String noGemMessage;
    public static String socketItemLabel;
    public static String holeItemLabel;
    public static String removeGemLabel;
    public static String takeGemLabel;
    public static String mergeGemSocketLabel;
    public static String openNextLabel;
    public static String mergeGemLabel;
    public static String playNextLabel;
    public static String rechargeLabel;
    public static String sendingRechargeMessage;
    /**
     * Different wording from quitToLoginMessage; quitGameMessage is a third exit prompt. The three
     * are unrelated fields.
     */
    public static String quitToLoginScreenMessage;
    public static String lockedLabel;
    public static String noMergeAmountMessage;
    public static String continueMergeLabel;
    public static String soundLabel;
    public static String bgMusicLabel;
    public static String effectsLabel;
    public static String takeOffLabel;
    public static String listLabel;
    public static String selfReviveLabel;
    public static String autoReviveOnLabel;
    public static String useReviveItemMessage;
    /**
     * redLineFailLabel and redLinePassedLabel are the failure and success results of one
     * challenge; passedHellLabel and hellFailedLabel form a similar pair further down.
     */
    public static String redLineFailLabel;
    public static String redLinePassedLabel;
    public static String evilActiveSkillLabel;
    public static String evilInternalSkillLabel;
    public static String evilSupportSkillLabel;
    public static String startLabel;
    public static String chooseFlagLabel;
    /**
     * Distinct from clearMemoLabel, whose text is different; clearMemoryMessage is the sentence
     * shown with this label.
     */
    public static String clearMemoryLabel;
    public static String clearMemoryMessage;
    public static String cannotConnectMessage;
    public static String iceLabel;
    public static String brothersLabel;
    /**
     * Has a leading space so a count goes in front: 5 + minutesAgoSuffix gives 5 phút trước.
     * daysAgo has no leading space, and weekAgo already contains its count of one, so it stands
     * alone.
     */
    public static String minutesAgoSuffix;
    public static String hoursSuffix;
    /**
     * captainLabel, viceCaptainLabel, navigatorLabel and crewLabel name four ranks;
     * guildInfoLabels[1] repeats the captain word with a colon attached.
     */
    public static String captainLabel;
    public static String viceCaptainLabel;
    public static String navigatorLabel;
    public static String crewLabel;
    public static String giftLabel;
    public static String questMenuLabel;
    public static String levelColumnLabel;
    public static String expelLabel;
    public static String giftItemLabel;
    public static String promoteLabel;
    public static String leaveIceLabel;
    /**
     * Ends with a space for a verb phrase: wantToPrefix + leaveIceQuestion gives Bạn muốn rời khỏi
     * băng? and wantToPrefix + leaveMasterLabel gives Bạn muốn rời Sư đồ.
     */
    public static String wantToPrefix;
    public static String leaveIceQuestion;
    public static String statsLabel;
    public static String newGuildMessagePrompt;
    public static String guildAnnouncementLabel;
    public static String rejectLabel;
    /**
     * Leading space; a player name goes in front to make the full question.
     */
    public static String applyGuildQuestion;
    public static String contributionLabel;
    /**
     * chooseWantPrefix, a flag name and guildFlagQuestion concatenate into one question:
     * chooseWantPrefix + X + guildFlagQuestion gives Bạn muốn chọn X làm cờ hiệu cho Băng của
     * mình?
     */
    public static String chooseWantPrefix;
    public static String guildFlagQuestion;
    public static String inviteGuildLabel;
    public static String applyGuildLabel;
    public static String guildInviteLabel;
    /**
     * Leading space, so the inviter's name is placed directly in front.
     */
    public static String guildInviteMessage;
    public static String transformLabel;
    public static String transformEnhanceLabel;
    public static String ratioLabel;
    /**
     * Ends with là and a space so that a fee value can be appended; the sentence has no closing
     * punctuation of its own.
     */
    public static String transformTwoItemsMessage;
    public static String needAutoAttackMessage;
    public static String guildSuffix;
    /**
     * Same literal as upgradeLabel, held in a separate field.
     */
    public static String upgradeButtonLabel;
    public static String daysAgo;
    public static String weekAgo;
    public static String youLabel;
    public static String guildStorageLabel;
    /**
     * rebirthLabel is the bare word; rebirthColon adds a colon and a space so that a count can
     * follow.
     */
    public static String rebirthLabel;
    public static String rebirthColon;
    public static String announcementLabel;
    public static String haHaLabel;
    /**
     * This field and playTimeWarningMessage both state 180 minutes inside the literal text.
     * Changing the limit means editing both strings, because nothing else here holds the number.
     */
    public static String under18Message;
    public static String receiveGiftLabel;
    public static String receivedLabel;
    public static String finalAchievementLabel;
    public static String notSoldLabel;
    public static String showNameLabel;
    /**
     * Ends with a space for a number, giving Trang 3; pageLabel holds the bare word.
     */
    public static String pagePrefix;
    /**
     * Leading space with the count placed in front: 12 + peopleInWaitingRoomSuffix gives 12 người
     * ở phòng chờ.
     */
    public static String peopleInWaitingRoomSuffix;
    public static String showHatLabel;
    public static String fashionWeaponLabel;
    public static String pageLabel;
    public static String noDataLabel;
    public static String receiveBackLabel;
    public static String stopSellingLabel;
    public static String weaponHatLabel;
    /**
     * weaponHatLabel, clothingLabel and jewelryLabel form one set of category tabs, alongside
     * materialsTabLabel and itemsTabLabel.
     */
    public static String clothingLabel;
    public static String jewelryLabel;
    public static String materialsTabLabel;
    public static String itemsTabLabel;
    public static String evilEnhanceLabel;
    public static String skillEnhanceLabel;
    public static String shopLabel;
    public static String currentLabel;
    public static String deputyBoardLabel;
    public static String maxLabel;
    public static String maxLevelLabel;
    public static String extolLabel;
    public static String evilLevelLabel;
    public static String decorationLabel;
    public static String exchangeGiftLabel;
    public static String checkLabel;
    public static String presentLabel;
    public static String playTimeWarningMessage;
    public static String passedHellLabel;
    public static String hellFailedLabel;
    /**
     * Extends the text of searchingOpponentMessage. Likewise, enteringMatchLabel and
     * enteringMatchMessage differ only in the final period, so they are easy to mix up.
     */
    public static String searchingForYouMessage;
    public static String enteringMatchLabel;
    public static String searchWhenReadyLabel;
    public static String openLabel;
    public static String questTitleLabel;
    public static String wantedLabel;
    public static String noMonsterNearbyMessage;
    /**
     * Ends with cấp độ and a space; the required level is appended after it, and the sentence has
     * no final punctuation.
     */
    public static String skillLevelInsufficientMessage;
    public static String backgroundLabel;
    public static String serverLabel;
    public static String swapItemsLabel;
    public static String noEquipmentMessage;
    public static String changeCompleteMessage;
    public static String setupCompleteMessage;
    public static String quickExamineLabel;
    /**
     * materialLabel, gemLabel and bothLabel form a three-way choice; the takeAll and cutAll labels
     * above spell out the same split as full phrases.
     */
    public static String materialLabel;
    public static String gemLabel;
    public static String bothLabel;
    public static String quickChatLabel;
    public static String systemLabel;
    /**
     * Ends with a colon and a space so a time can be appended directly.
     */
    public static String disconnectedMessage;
    public static String activityLabel;
    public static String proficiencyLabel;
    public static String fanpageLabel;
    /**
     * perfectLabel and perfectTitleLabel differ only in capitalisation; superGemLabel and
     * superGemDescLabel follow the same pattern.
     */
    public static String perfectLabel;
    public static String perfectTitleLabel;
    public static String noSeaStoneMessage;
    public static String craftLabel;
    public static String triggerLabel;
    public static String hiddenTriggerLabel;
    public static String treasureLabel;
    public static String soundEffectLabel;
    public static String barkSoundLabel;
    public static String smashLabel;
    public static String addCraftLabel;
    public static String subtractCraftLabel;
    public static String friendlyLabel;
    public static String superRankLabel;
    /**
     * Two %s slots; according to the literal, these are the challenger and the ruby fee. Calling
     * String.format with fewer than two arguments throws MissingFormatArgumentException.
     */
    public static String duelFeeFormat;
    public static String superGemLabel;
    public static String superGemDescLabel;
    public static String materialGemLabel;
    /**
     * Same text as duelLabel; guildChallengeLabel adds the guild word to it.
     */
    public static String challengeLabel;
    public static String guildChallengeLabel;
    public static String duelListLabel;
    public static String sortLabel;
    public static String rankPositionLabel;
    public static String needGemsMessage;
    /**
     * Leading space, with the challenger's name in front. The fee of 10 ruby is written into the
     * literal rather than formatted in.
     */
    public static String guildChallengeMessage;
    public static String combineItemsLabel;
    public static String combineEquipLabel;
    public static String showSupportLabel;
    public static String rabbitEarsLabel;
    public static String underConstructionMessage;
    public static String levelDropLabel;
    public static String superEnhanceLabel;
    public static String dialEnhanceLabel;
    /**
     * Ends with a plus sign and no space, so enhancePlusLabel + 7 gives Cường hóa +7.
     */
    public static String enhancePlusLabel;
    public static String chooseConfigQuestion;
    public static String configSuggestion;
    /**
     * lowLabel, veryLowLabel and highLabel are the answers offered with chooseConfigQuestion and
     * configSuggestion; lowConfigLabel is a lower-case phrase for the low setting.
     */
    public static String lowLabel;
    public static String veryLowLabel;
    public static String highLabel;
    /**
     * infoHeader, fullSetHeader and gemHeader are complete dashed headers. statsHeader stops after
     * the word and a space without closing dashes, so the caller appends the rest of that header.
     */
    public static String infoHeader;
    public static String fullSetHeader;
    public static String statsHeader;
    public static String gemHeader;
    /**
     * The prompt in sellBeryQuestion asks for an amount in millions, so in that wording an entered
     * 3 means three million.
     */
    public static String sellBeryLabel;
    public static String sellBeryQuestion;
    public static String addPrefix;
    public static String compareFeatureMessage;
    public static String clearMemoLabel;
    public static String materialsSellMessage;
    /**
     * initStrings never assigns this field, so it stays null from class load onward unless other
     * code writes to it; clears nulls it again.
     */
    public static String reservedLabelA;
    public static String blockInvitesLabel;
    public static String blockMessagesMessage;
    /**
     * Like reservedLabelA, initStrings never assigns it and clears nulls it, so any reader gets
     * null.
     */
    public static String reservedLabelB;
    /**
     * Two %s slots, filled with what is taken and then its container:
     * String.format(takeFromPrompt, "X", giftChestLabel) gives Bạn muốn chọn lấy X từ Rương quà?
     */
    public static String takeFromPrompt;
    public static String noGiftItemMessage;
    /**
     * Has spaces on both sides, so a name, then tierLabel, then 2 reads as name Bậc 2 with no
     * extra separators.
     */
    public static String tierLabel;
    public static String superBossLabel;
    /**
     * Multi-line text: an opening line, three option lines and a closing hint, separated by
     * newlines, so it needs a renderer that honours line breaks.
     */
    public static String enhancementDescription;
    public static String giveRubyLabel;
    public static String giftChestLabel;
    public static String openButtonLabel;
    /**
     * Leading space, so it can be appended straight after another word.
     */
    public static String standardLabel;
    public static String byLabel;
    public static String wantedListLabel;
    public static String issuedWantedLabel;
    /**
     * firstPageMessage and lastPageMessage are the notices for paging before the first page or
     * past the last page of a list; emptyListMessage covers a list with no entries.
     */
    public static String firstPageMessage;
    public static String lastPageMessage;
    public static String issuedLabel;
    public static String receivedWantedLabel;
    public static String claimRewardLabel;
    public static String emptyListMessage;
    public static String rechargeAchievementLabel;
    public static String rechargeRewardLabel;
    public static String rechargeAccumLabel;
    /**
     * itemNameHeader through timeLeftHeader are four column headers, and itemNameShort through
     * timeLeftShort are abbreviated forms of the same four in the same order.
     */
    public static String itemNameHeader;
    public static String auctionPriceHeader;
    public static String finalBidHeader;
    public static String timeLeftHeader;
    public static String itemNameShort;
    public static String auctionPriceShort;
    public static String finalBidShort;
    public static String timeLeftShort;
    public static String notOpenedLabel;
    /**
     * Ends with lên and no trailing space, so a value appended after it needs its own separator.
     */
    public static String causesBurstMessage;
    public static String playerSkillWord;
    public static String characterWord;
    public static String badgeStorageLabel;
    public static String betLabel;
    public static String allInLabel;
    /**
     * bigLabel and smallLabel name the two betting sides; doorLabel and betPlacedLabel end with a
     * colon and no space.
     */
    public static String bigLabel;
    public static String smallLabel;
    public static String betPlacedLabel;
    public static String doorLabel;
    /**
     * The text gives a range of 1000 to 500.000, using a dot as the thousands separator. Neither
     * this string nor betAmountHintMessage enforces that rule.
     */
    public static String enterBetAmountMessage;
    public static String betAmountHintMessage;
    public static String betHistoryLabel;
    public static String scoopCakeLabel;
    public static String devotionLabel;
    public static String rubyConsumeLabel;
    public static String pointWord;
    public static String journeyBadgeLabel;
    public static String fashionUpgradeLabel;
    public static String cumulativeAccumLabel;
    /**
     * titleLabelPrefix, masterLevelPrefix and personalMasterPointsPrefix each end with a colon and
     * a space so a value follows directly: masterLevelPrefix + 3 gives Cấp độ sư đồ: 3.
     */
    public static String titleLabelPrefix;
    public static String masterLabel;
    public static String apprenticeLabel;
    public static String masterLevelPrefix;
    public static String personalMasterPointsPrefix;
    public static String playerLabel;
    public static String becomeApprenticeLabel;
    /**
     * Leading space; a player name goes in front to form the full request sentence.
     */
    public static String apprenticeRequestSuffix;
    public static String masterPointsLabel;
    /**
     * Lower-case form for use inside a sentence, as after wantToPrefix; leaveMasterCapLabel holds
     * the capitalised form for buttons and headings.
     */
    public static String leaveMasterLabel;
    public static String leaveMasterCapLabel;
    /**
     * petLabel has the same text as menuItemNames[15].
     */
    public static String petCollectionLabel;
    public static String petLabel;
    /**
     * Every array field from here down is null until initStrings allocates it. Arrays are mutable,
     * so a write through any reader's reference changes what every other reader sees until
     * initStrings replaces the array.
     */
    public static String[] categoryNames;
    /**
     * Six single-letter key names at indices 0 to 5.
     */
    public static String[] hotkeyKeys;
    /**
     * Five stat names with Sức Mạnh at index 0; any entry completes addPotentialAmountMessage.
     */
    public static String[] statNames;
    /**
     * Six entries, where index 0 means all. Indices 1 to 5 match classDescriptions at the same
     * index, so crewClassNames[2] and classDescriptions[2] describe the same class.
     */
    public static String[] crewClassNames;
    /**
     * Six short stat codes at indices 0 to 5.
     */
    public static String[] combatStatKeys;
    /**
     * Six entries, with index 0 as the undefined type; any index outside 0 to 5 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String[] attackTypeNames;
    /**
     * Three entries for items, potions and gold; pickupFilterOptions has one row per entry, in the
     * same order.
     */
    public static String[] itemTypeNames;
    /**
     * Four target names; index 0 is the lower-case word for all.
     */
    public static String[] targetNames;
    /**
     * Eleven effect names where index 0 means no effect, so a code of zero can index the array
     * directly.
     */
    public static String[] statusEffectNames;
    /**
     * Index 0 is the empty string so that indices 1 to 5 line up with crewClassNames.
     */
    public static String[] classDescriptions;
    /**
     * Five enhancement option names. Indices 2 and 4 state success bonuses of 50% and 100% in
     * their text, and index 2 ends with a trailing space.
     */
    public static String[] enhanceOptionNames;
    /**
     * Eight labels; indices 0 to 6 end with a colon and a space for a value, while index 7 is a
     * bare heading.
     */
    public static String[] guildInfoLabels;
    /**
     * Sixteen menu entries at indices 0 to 15. Several match standalone fields: index 4 matches
     * butcherLabel, index 7 quickChatLabel and index 12 swapItemsLabel.
     */
    public static String[] menuItemNames;
    /**
     * Forty-five tutorial steps, read by index.
     */
    public static String[] tutorialTexts;
    /**
     * Four options. Indices 0 and 1 end with a space so a threshold can be appended, while indices
     * 2 and 3 are complete phrases.
     */
    public static String[] potionUsageOptions;
    /**
     * Three options, ordered from most to least automatic.
     */
    public static String[] autoSkillOptions;
    /**
     * Five options. Indices 1, 3 and 4 end with a space so a skill name can be appended; indices 0
     * and 2 are complete.
     */
    public static String[] autoAttackOptions;
    /**
     * Sixteen entries read as eight pairs: each even index holds a short folder key and the
     * following odd index its display name, so pair k sits at 2k and 2k+1.
     */
    public static String[] resourceFolderNames;
    /**
     * Two input field names.
     */
    public static String[] serialLabels;
    /**
     * Seven field labels whose indices match sampleRegistrationData; the two date labels spell out
     * the day.month.year format in their text.
     */
    public static String[] registrationFieldLabels;
    /**
     * Seven example values, one for each registrationFieldLabels entry at the same index; the
     * dates follow the day.month.year pattern named in those labels.
     */
    public static String[] sampleRegistrationData;
    /**
     * Five trade states at indices 0 to 4.
     */
    public static String[] tradeStateLabels;
    public static String[] gearSetNames;
    /**
     * Nine formation orders at indices 0 to 8.
     */
    public static String[] battleFormationLabels;
    /**
     * Eight preset chat lines.
     */
    public static String[] guildRecruitMessages;
    /**
     * Seven range labels. The first five each span eight levels and step down by two; the last
     * entry is a single space, not an empty string, so isEmpty reports it as non-empty.
     */
    public static String[] levelRangeLabels;
    /**
     * Six lines. Indices 0 to 4 start with two spaces and a dash, while index 5 starts with four
     * spaces and no dash.
     */
    public static String[] skillBonusDescriptions;
    /**
     * Six multi-line texts, each a heading line followed by newline-separated items.
     */
    public static String[] townSuggestionTexts;
    /**
     * Seven options whose indices match blockDescriptions; indices 1 to 5 also match the non-empty
     * entries of messagePrefixes.
     */
    public static String[] blockOptions;
    /**
     * Seven descriptions, one for each blockOptions entry at the same index.
     */
    public static String[] blockDescriptions;
    /**
     * Seven fragments. Indices 0 and 6 are empty strings, and indices 1 to 5 have a space at each
     * end, so a player name placed in front needs no extra separator.
     */
    public static String[] messagePrefixes;
    /**
     * A jagged table: rows 0 and 1 have four options each and row 2 has two, so
     * pickupFilterOptions[2][2] throws ArrayIndexOutOfBoundsException and the length must be
     * checked per row.
     */
    public static String[][] pickupFilterOptions;

    static {
        // Runs once, when the class is first initialized and before any of its static methods can
        // run; Static.regClass(17) is called first and initRegistry second.
        Static.regClass(17);
        // The static block does not call initStrings, so after loading every text field is still
        // null.
        initRegistry();
    }

    /**
     * Nulls ten array fields, from registrationFieldLabels through blockOptions, and leaves all
     * others untouched. After initStrings has run, a call leaves blockDescriptions and
     * messagePrefixes set while blockOptions becomes null, so code that indexes them together must
     * handle the null. A later initStrings call restores all ten.
     */
    public static void clearFormFields() {
        registrationFieldLabels = null;
        sampleRegistrationData = null;
        tradeStateLabels = null;
        gearSetNames = null;
        battleFormationLabels = null;
        guildRecruitMessages = null;
        levelRangeLabels = null;
        skillBonusDescriptions = null;
        townSuggestionTexts = null;
        blockOptions = null;
    }

    // Runs on class load: registers value 56, then resets a block of the string arrays.
    public static void initRegistry() {
        IntRegistry.addValue(56);
        // At class load the ten arrays still hold their default null, so this call changes nothing
        // then; it has an effect only when initRegistry is called again after initStrings.
        clearFormFields();
    }

    /**
     * Assigns literals to the String fields and new arrays to the array fields in one pass,
     * reading none of them, so assignment order does not matter and a second run simply replaces
     * each value. Arrays handed out before a second call keep the old contents, because each call
     * allocates new ones. reservedLabelA and reservedLabelB are left unassigned.
     */
    public static void initStrings() {
        petLabel                    = "Pet";
        petCollectionLabel          = "Bộ Sưu Tập Thú Cưng";
        leaveMasterCapLabel         = "Rời Sư đồ";
        leaveMasterLabel            = "rời Sư đồ";
        masterPointsLabel           = "Điểm sư đồ";
        apprenticeRequestSuffix     = " muốn bái bạn làm sư phụ.";
        becomeApprenticeLabel       = "Bái sư";
        playerLabel                 = "Người Chơi";
        titleLabelPrefix            = "Chức danh: ";
        masterLabel                 = "Sư phụ";
        apprenticeLabel             = "Đệ tử";
        masterLevelPrefix           = "Cấp độ sư đồ: ";
        personalMasterPointsPrefix  = "Điểm sư đồ cá nhân: ";
        cumulativeAccumLabel        = "Tích Luỹ Cộng Dồn";
        fashionUpgradeLabel         = "Nâng Cấp Thời Trang";
        journeyBadgeLabel           = "HUY HIỆU HÀNH TRÌNH";
        pointWord                   = "điểm";
        rubyConsumeLabel            = "Tích tiêu Ruby";
        devotionLabel               = "Cống hiến";
        scoopCakeLabel              = "Vớt bánh";
        betHistoryLabel             = "Lịch Sử Đặt Cược";
        betLabel                    = "Đặt cược";
        allInLabel                  = "Tất tay";
        bigLabel                    = "Tài";
        smallLabel                  = "Xỉu";
        betPlacedLabel              = "Đã cược:";
        doorLabel                   = "Cửa:";
        enterBetAmountMessage       = "Nhập số tiền (1000 - 500.000)";
        // Under the rule this text states, 25000 passes because it equals 25 × 1000, while 2500
        // fails because 2500 ÷ 1000 leaves 500.
        betAmountHintMessage        = "Vui lòng nhập số tiền chia hết cho 1000 và nhỏ hơn 500.000. Ví dụ 1000, 5000, 25000, ...";
        notOpenedLabel              = "Chưa mở";
        itemNameHeader              = "Tên vật phẩm";
        auctionPriceHeader          = "Đấu giá";
        finalBidHeader              = "Giá chót";
        timeLeftHeader              = "Thời gian còn";
        itemNameShort               = "Tên VP";
        auctionPriceShort           = "Đ.Giá";
        finalBidShort               = "G.Chót";
        timeLeftShort               = "T.Gian";
        badgeStorageLabel           = "Kho Huy Hiệu";
        causesBurstMessage          = "gây ra bộc phá tăng sức mạnh trái ác quỷ lên";
        playerSkillWord             = "chiêu thức người chơi";
        characterWord               = "nhân vật";
        rechargeAchievementLabel    = "Thành Tích Nạp Thẻ";
        rechargeAccumLabel          = "Tích luỹ nạp";
        rechargeRewardLabel         = "Phần Thưởng Nạp";
        byLabel                     = "Bởi";
        wantedListLabel             = "Danh Sách Lệnh Truy Nã";
        issuedWantedLabel           = "Lệnh Truy Nã Đã Phát";
        firstPageMessage            = "Bạn đang ở trang đầu tiên";
        lastPageMessage             = "Bạn đang ở trang cuối cùng";
        issuedLabel                 = "Đã Phát";
        receivedWantedLabel         = "Đã Nhận";
        claimRewardLabel            = "Nhận thưởng";
        emptyListMessage            = "Danh sách trống";
        accountLabel                = "Tài khoản";
        passwordLabel               = "Mật khẩu";
        deleteLabel                 = "Xóa";
        chatLabel                   = "Chat";
        closeLabel                  = "Đóng";
        loginLabel                  = "Đăng nhập";
        backLabel                   = "Trở về";
        retryLabel                  = "Thử lại";
        exitLabel                   = "Thoát";
        disconnectMessage           = "Mất kết nối với máy chủ. Vui lòng thử lại.";
        nextLabel                   = "Tiếp";
        levelLabel                  = "Lv";
        reviveLabel                 = "Hồi sinh";
        returnToVillageLabel        = "Về làng";
        reviveChoiceQuestion        = "Bạn muốn hồi phục bằng cách?";
        returnVillageQuestion       = "Bạn muốn về làng để hồi phục?";
        receiveExpLabel             = "Nhận\nKinh nghiệm";
        createLabel                 = "Tạo";
        selectLabel                 = "Chọn";
        downloadLabel               = "Tải";
        menuLabel                   = "Menu";
        inventoryLabel              = "Hành Trang";
        useLabel                    = "Sử dụng";
        equipBannerLabel            = "Đeo cờ chiến";
        butcherLabel                = "Đồ sát";
        infoLabel                   = "Thông tin";
        removeBannerLabel           = "Tháo cờ";
        disableButcherLabel         = "Tắt đồ sát";
        hotkeyLabel                 = "Phím tắt";
        keyPrefix                   = "Phím ";
        addPointsLabel              = "Cộng điểm";
        infoTitle                   = "Thông Tin";
        priceLabel                  = "Giá:";
        addPointsPrompt             = "Nhập số điểm muốn cộng.";
        addPointsTitle              = "Cộng Điểm";
        potentialPointsLabel        = "Điểm tiềm năng";
        skillLabel                  = "Kỹ Năng";
        addOnePointMessage          = "Bạn muốn cộng 1 điểm vào đây.";
        skillMaxMessage             = "Chiêu thức đã đạt cấp tối đa.";
        buyLabel                    = "Mua";
        buyQuantityQuestion         = "Bạn muốn mua với số lượng bao nhiêu?";
        pleaseWaitMessage           = "Vui lòng chờ.";
        sellLabel                   = "Bán";
        discardLabel                = "Vứt bỏ";
        // With the arguments "X", "500" and beriLabel, String.format produces Bạn muốn bán   X
        // Giá:, then a newline, then 500 Beri?
        sellConfirmFormat           = "Bạn muốn bán   %s Giá:\n %s %s?";
        discardConfirmFormat        = "Bạn muốn vứt bỏ %s %s?";
        questLabel                  = "Nhiệm vụ";
        mainSuffix                  = " (chính)";
        subSuffix                   = " (phụ)";
        equipmentLabel              = "Trang Bị";
        receiveLabel                = "Nhận";
        returnLabel                 = "Trả";
        communicateLabel            = "Giao tiếp";
        gatherLabel                 = "Thu thập";
        defeatLabel                 = "Hạ gục";
        cancelLabel                 = "Hủy";
        displayLabel                = "Hiển thị";
        groupInfoLabel              = "Thông tin nhóm";
        questItemLabel              = "Vật phẩm nhiệm vụ";
        groupLabel                  = "Nhóm";
        groupInvitePrompt           = " mời bạn vào nhóm?";
        acceptLabel                 = "Chấp nhận";
        inviteToGroupLabel          = "Mời vào nhóm";
        leaveLabel                  = "Rời";
        kickFromGroupLabel          = "Kick khỏi nhóm";
        addFriendLabel              = "Kết bạn";
        functionsLabel              = "Chức Năng";
        chatTabLabel                = "Trò chuyện";
        guildLabel                  = "Bang hội";
        incomingMessagesLabel       = "Tin đến";
        guildMasterLabel            = "Bang chủ";
        notificationLabel           = "Thông báo";
        thisItemLabel               = "mục này";
        changeLabel                 = "Thay đổi";
        noSimilarEquipMessage       = "Không có trang bị tương tự trong hành trang.";
        registerLabel               = "Đăng ký";
        emptyNamePasswordMessage    = "Tên và mật khẩu không được để trống.";
        emptyCharNameMessage        = "Tên nhân vật không thể để trống.";
        doneLabel                   = "Xong";
        settingsLabel               = "Cài đặt";
        priorityLabel               = "Ưu tiên";
        damageLabel                 = "Sát thương";
        mpCostLabel                 = "Hao tổn MP";
        targetCountLabel            = "Số mục tiêu";
        splashRangeLabel            = "Phạm vi lan";
        cooldownLabel               = "Hồi chiêu";
        skillMoveLabel              = "Chiêu thức";
        autoReviveLabel             = "tự hồi phục";
        autoAttackLabel             = "Tự động đánh";
        onPrefix                    = "Bật ";
        offPrefix                   = "Tắt ";
        addFriendMessage            = "muốn thêm bạn vào danh sách bạn bè.";
        emptyFriendListMessage      = "Không có ai trong danh sách.";
        friendListLabel             = "Danh sách bạn bè";
        blacklistLabel              = "Danh sách đen";
        updateLabel                 = "Cập nhật";
        nextPageLabel               = "Trang sau";
        prevPageLabel               = "Trang trước";
        deleteFriendLabel           = "Xóa bạn";
        eventsLabel                 = "Sự kiện";
        friendRequestLabel          = "Lời mời kết bạn";
        inviteGroupLabel            = "Mời vào nhóm";
        viewLabel                   = "Xem";
        keyboardSensitivityLabel    = "Cảm ứng phím";
        touchSensitivityLabel       = "Cảm ứng chạm";
        pickUpLabel                 = "Lấy ra";
        cutIntoLabel                = "Cất vào";
        checkingDataMessage         = "Đang kiểm tra dữ liệu trò chơi. Vui lòng chờ.";
        notEnoughEnergyMessage      = "không đủ năng lượng";
        inventoryFullMessage        = "Hành trang đầy";
        autoPickUpLabel             = "tự nhặt đồ";
        completionLevelLabel        = "Mức độ hoàn thành";
        completedLabel              = "Đã hoàn thành";
        rewardColon                 = "Phần thưởng:";
        questReturnLabel            = "Trả nhiệm vụ: ";
        duelInviteLabel             = "Lời mời thách đấu";
        duelLabel                   = "Thách đấu";
        // String.format(duelInviteFormat, "X", "5000") gives X muốn mời bạn vào 1 trận đấu 1vs1.
        // Mức cược 5000.
        duelInviteFormat            = "%s muốn mời bạn vào 1 trận đấu 1vs1. Mức cược %s.";
        effectLabel                 = "Tác dụng";
        learnLabel                  = "Học";
        causesWord                  = "gây";
        inWord                      = "trong";
        connectionFailMessage       = "Không thể kết nối với máy chủ. Vui lòng kiểm tra lại mạng di động và kết nối lại.";
        getDataFailMessage          = "Lấy dữ liệu thất bại vui lòng thử lại.";
        zoneLabel                   = "Khu";
        beriLabel                   = "Beri";
        rubyLabel                   = "Ruby";
        extolLabel                  = "Extol";
        emailOrPhoneLabel           = "Email hoặc số điện thoại";
        passwordFieldLabel          = "Mật khẩu";
        characterNameLabel          = "Tên nhân vật";
        receivedColon               = "Nhận được:";
        repeatSuffix                = " (lặp)";
        newQuestLabel               = "Nhiệm vụ mới";
        goMeetNpcFormat             = "Hãy đến gặp %s để nhận nhiệm vụ mới.";
        questInfoLabel              = "Thông tin nhiệm vụ";
        transferLabel               = "Dịch chuyển";
        wantToSellPrefix            = "Bạn muốn bán ";
        whiteLabel                  = "Trắng";
        noWhiteItemMessage          = "Bạn không có vật phẩm màu trắng nào trong hành trang.";
        whiteGreenLabel             = "Trắng-Xanh";
        noWhiteGreenMessage         = "Bạn không có vật phẩm màu trắng và xanh lá nào trong hành trang.";
        sellManyLabel               = "Bán nhiều";
        itemWord                    = "vật phẩm";
        quitGameMessage             = "Bạn muốn thoát game? Nhân vật của bạn sẽ vẫn tiếp tục luyện tập.";
        quitToLoginMessage          = "Bạn muốn thoát khỏi trò chơi?";
        switchDeleteModeMessage     = "Bạn có muốn chuyển sang chế độ xóa nhân vật?";
        dayUnit                     = "ngày";
        hourUnit                    = "giờ";
        minuteUnit                  = "phút";
        charDeletedAfterMessage     = "nhân vật sẽ bị xóa vĩnh viễn sau";
        charLockedMessage           = "nhân vật đang bị khóa, được mở sau";
        deleteCharLabel             = "Xóa nhân vật";
        innerSkillLabel             = "Chiêu nội tại";
        loadingPrefix               = "Đang nạp ";
        loadingDataMessage          = "Đang nạp dữ liệu.";
        logoutLabel                 = "Đăng xuất";
        supportPersonLabel          = "tôi là người hỗ trợ";
        positionPrefix              = "Vị trí ";
        freeLabel                   = "Tự do";
        screenLabel                 = "Màn hình";
        enterGameLabel              = "Vào game";
        chooseSupportLabel          = "Chọn hỗ trợ";
        potentialLabel              = "Tiềm Năng";
        noPotentialMessage          = "Bạn không còn điểm tiềm năng?";
        loggingInMessage            = "Đang đăng nhập. Vui lòng chờ.";
        worldChannelLabel           = "Kênh thế giới";
        enterContentLabel           = "Nhập nội dung";
        upgradeLabel                = "Nâng cấp";
        materialsLabel              = "nguyên liệu";
        takeOutLabel                = "Lấy ra";
        putInLabel                  = "Bỏ vào";
        enhanceLabel                = "Cường Hóa";
        splitItemLabel              = "Tách vật phẩm";
        destroyLabel                = "Phá hủy";
        mergeMaterialsLabel         = "Ghép Nguyên Liệu";
        mergeLabel                  = "Ghép";
        enterMergeCountMessage      = "Nhập số lượng bạn muốn ghép.";
        switchVirtualKeyboardLabel  = "Chuyển sang dùng phím ảo";
        switchTouchLabel            = "Chuyển sang dùng chạm";
        disableButcherStateLabel    = "Tắt trạng thái đồ sát";
        butcherStateOnLabel         = "Trạng thái Đồ Sát đã bật";
        tradeLabel                  = "Giao Dịch";
        lockLabel                   = "Khóa";
        enterMoneyLabel             = "Nhập Tiền";
        confirmLabel                = "Xác Nhận";
        enterTransferAmountMessage  = "Nhập số tiền bạn muốn chuyển";
        tradeInviteLabel            = "Lời mời giao dịch";
        tradeInviteMessage          = "muốn mời bạn thực hiện một giao dịch.";
        enterTradeQuantityMessage   = "Nhập số lượng bạn muốn giao dịch.";
        deliveryPersonLabel         = "tôi là người chuyển hàng";
        shippingLabel               = "Vận Chuyển";
        exchangeLabel               = "Đổi Hàng";
        bodyInfoLabel               = "Thông tin bản thân";
        xpPrefix                    = "Xp: ";
        chooseFriendMessage         = "Hãy chọn cho tôi một người bạn nào";
        supportMessage              = "Tôi sẽ hỗ trợ cho bạn,lên đường thôi";
        allLabel                    = "Tất cả";
        chestLabel                  = "Rương đồ";
        autoCutLabel                = "Tự động cất";
        autoStoreMessage            = "Bạn muốn tất cả nguyên liệu và đá khảm tự động được bỏ vào rương mỗi khi về làng?";
        cannotChangeStateMessage    = "Không thể thay đổi trạng thái khi đang bị trọng thương";
        quantityLabel               = "Số lượng";
        seaOnlySkillMessage         = "Kỹ năng này chỉ được sử dụng khi đánh trên biển";
        bloodFullMessage            = "Bạn đang đầy máu";
        energyFullMessage           = "Bạn đang đầy năng lượng";
        lowConfigLabel              = "cấu hình thấp";
        skillSequenceMessage        = "Thực hiện đúng dãy kỹ năng để đánh thức nhân vật";
        activeSkillLabel            = "Chiêu chủ động";
        supportSkillLabel           = "Chiêu hỗ trợ";
        seaSkillLabel               = "Chiêu trên biển";
        professionalSkillLabel      = "Chiêu nghề nghiệp";
        newGameLabel                = "Chơi mới";
        loginAccountLabel           = "Đăng nhập\ntài khoản";
        registerSuccessMessage      = "Bạn đã đang ký thành công tài khoản.";
        guideLabel                  = "Hướng Dẫn";
        skipLabel                   = "Bỏ Qua";
        pirateLabel                 = "Hải tặc";
        goodGameMessage             = "Chúc bạn chơi game vui vẻ";
        learnGapMessage             = "Đến gặp Gap để học";
        ownedLabel                  = "Đã sở hữu";
        deleteCharShortLabel        = "Hủy Nv";
        equippedLabel               = "Đã trang bị";
        newSkillLabel               = "Chiêu thức mới";
        itemUnitWord                = "món";
        addPotentialAmountMessage   = "Bạn muốn cộng bao nhiêu điểm tiềm năng vào ";
        expandLabel                 = "Mở rộng";
        takeAllMaterialsLabel       = "Lấy hết nguyên liệu";
        takeAllGemsLabel            = "Lấy hết đá khảm";
        cutAllMaterialsLabel        = "Cất hết nguyên liệu";
        cutAllGemsLabel             = "Cất hết đá khảm";
        takeOutAmountMessage        = "Bạn muốn lấy ra bao nhiêu ";
        enterQuantityMessage        = "Nhập số lượng.";
        cutIntoAmountMessage        = "Bạn muốn cất vào bao nhieu ";
        searchLabel                 = "Tìm kiếm";
        readyLabel                  = "Sẵn sàng";
        cancelSearchLabel           = "Hủy tìm";
        pvpJoinMessage              = "Chào mừng bạn tham gia vào đấu trường PvP.";
        searchingOpponentMessage    = "Đang tìm kiếm đối thủ";
        readyCountdownMessage       = "Bạn có 30s để sẵn sàng.\nThời gian còn lại là: ";
        searchCancelledMessage      = "Bạn vừa hủy quá trình tìm kiếm đối thủ.";
        pvpPointLabel               = "Điểm PvP: ";
        winLossLabel                = "Thắng/thua: ";
        waitOpponentMessage         = "Hãy chờ đối thủ sẵn sàng.";
        opponentReadyMessage        = "Đối thủ đã sẵn sàng.\nThời gian còn lại là:";
        enteringMatchMessage        = "Đang vào trận đấu.";
        upgradeItemMessage          = "Bạn chưa bỏ vật phẩm muốn nâng cấp vào.";
        wantToBuyPrefix             = "Bạn muốn mua ";
        attackColon                 = "Đánh: ";
        supportColon                = "Hỗ trợ: ";
        noSupportSkillMessage       = "Chưa học chiêu hỗ trợ";
        guildInternalPointsLabel    = "Điểm nội tại nhóm";
        levelUpSuffix               = " Lên cấp";
        supportLabel                = "Hỗ trợ";
        homeLabel                   = "Trang chủ";
        forumLabel                  = "Diễn đàn";
        changePasswordLabel         = "Đổi mật khẩu";
        forgotPasswordLabel         = "Quên mật khẩu";
        partyMessage                = " muốn vào party của bạn.";
        joinGroupLabel              = "Vào nhóm";
        adminTestLabel              = "Admin Test";
        socketLabel                 = "Khảm";
        holeLabel                   = "Đục lỗ";
        noItemMessage               = "Bạn chưa bỏ vật phẩm vào.";
        noGemMessage                = "Bạn chưa bỏ đá muốn khảm vào.";
        socketItemLabel             = "Khảm vật phẩm";
        holeItemLabel               = "Đục lỗ vật phẩm";
        removeGemLabel              = "Tách đá";
        takeGemLabel                = "Lấy đá khảm";
        mergeGemSocketLabel         = "Ghép đá khảm";
        openNextLabel               = "Mở tiếp";
        mergeGemLabel               = "Ghép đá";
        playNextLabel               = "Chơi tiếp";
        rechargeLabel               = "Nạp Thẻ";
        sendingRechargeMessage      = "Đang gởi thông tin nạp thẻ.Vui lòng chờ.";
        quitToLoginScreenMessage    = "Bạn muốn thoát game và trở về màn hình đăng nhập?";
        lockedLabel                 = "Đã khóa";
        noMergeAmountMessage        = "Bạn chưa nhập số lượng muốn ghép.";
        continueMergeLabel          = "Ghép tiếp";
        soundLabel                  = "Âm thanh";
        bgMusicLabel                = "Nhạc nền";
        effectsLabel                = "Hiệu ứng";
        takeOffLabel                = "Tháo ra";
        listLabel                   = "Danh Sách";
        selfReviveLabel             = "Tự dùng hồi sinh";
        autoReviveOnLabel           = "Tự động hồi sinh đang bật";
        useReviveItemMessage        = "Sử dụng vật phẩm hồi sinh khi chết.";
        redLineFailLabel            = "Vượt RedLine thất bại";
        redLinePassedLabel          = "Đã vượt qua được RedLine";
        evilActiveSkillLabel        = "Chiêu ác quỷ chủ động";
        evilInternalSkillLabel      = "Chiêu ác quỷ nội tại";
        evilSupportSkillLabel       = "Chiêu ác quỷ hổ trợ";
        startLabel                  = "Bắt đầu";
        chooseFlagLabel             = "Chọn cờ";
        clearMemoryLabel            = "Xóa bộ nhớ";
        clearMemoryMessage          = "Bộ nhớ tạm sẽ được xóa. Vui lòng khởi động lại game.";
        cannotConnectMessage        = "Không thể kết nối. Chạm lên màn hình để thử lại.";
        iceLabel                    = "Băng";
        brothersLabel               = "Anh em";
        minutesAgoSuffix            = " phút trước";
        hoursSuffix                 = " giờ";
        captainLabel                = "Thuyền trưởng";
        viceCaptainLabel            = "Thuyền phó";
        navigatorLabel              = "Hoa tiêu";
        crewLabel                   = "Thuyền viên";
        giftLabel                   = "Tặng quà";
        questMenuLabel              = "Nhiệm vụ";
        levelColumnLabel            = "Cấp độ";
        expelLabel                  = "Trục xuất";
        giftItemLabel               = "Tặng quà";
        promoteLabel                = "Phong chức";
        leaveIceLabel               = "Rời băng";
        wantToPrefix                = "Bạn muốn ";
        leaveIceQuestion            = "rời khỏi băng?";
        statsLabel                  = "Chỉ Số";
        newGuildMessagePrompt       = "Nhập vào câu thông báo băng mới.";
        guildAnnouncementLabel      = "Thông Báo Bang";
        rejectLabel                 = "Từ chối";
        applyGuildQuestion          = " muốn xin gia nhập Băng hải tặc của bạn?";
        contributionLabel           = "Đóng góp";
        chooseWantPrefix            = "Bạn muốn chọn ";
        guildFlagQuestion           = " làm cờ hiệu cho Băng của mình?";
        inviteGuildLabel            = "Mời vào Băng";
        applyGuildLabel             = "Xin vào Băng";
        guildInviteLabel            = "Lời mời vào Băng";
        guildInviteMessage          = " muốn mời bạn vào Băng.";
        transformLabel              = "Chuyển hóa";
        transformEnhanceLabel       = "Chuyển Cường Hóa";
        ratioLabel                  = "Tỉ lệ: ";
        transformTwoItemsMessage    = "Bạn muốn thực hiện chuyển số cường hóa 2 món đồ với mức phí là ";
        needAutoAttackMessage       = "Bạn cần cài đặt tự động đánh trước";
        guildSuffix                 = " (băng)";
        upgradeButtonLabel          = "Nâng cấp";
        daysAgo                     = "ngày trước";
        weekAgo                     = "1 tuần trước";
        youLabel                    = "Bạn";
        guildStorageLabel           = "Kho băng";
        rebirthLabel                = "Trùng sinh";
        rebirthColon                = "Trùng sinh: ";
        announcementLabel           = "Thông báo";
        haHaLabel                   = "Ha ha";
        under18Message              = "Dưới 18 tuổi chỉ có thể chơi 180 phút 1 ngày.";
        receiveGiftLabel            = "Nhận quà";
        receivedLabel               = "Đã nhận";
        finalAchievementLabel       = "Thành tích cuối";
        notSoldLabel                = "Chưa bán";
        showNameLabel               = "hiển thị tên";
        noDataLabel                 = "Chưa có dữ liệu";
        pagePrefix                  = "Trang ";
        peopleInWaitingRoomSuffix   = " người ở phòng chờ.";
        showHatLabel                = "hiển thị nón";
        fashionWeaponLabel          = "vũ khí thời trang";
        pageLabel                   = "Trang";
        receiveBackLabel            = "Nhận về";
        stopSellingLabel            = "Dừng bán";
        weaponHatLabel              = "Vũ khí - Nón";
        clothingLabel               = "Trang phục";
        jewelryLabel                = "Trang sức";
        evilEnhanceLabel            = "Cường hóa Ác quỷ";
        skillEnhanceLabel           = "Cường Hóa Kỹ Năng";
        shopLabel                   = "Cửa hàng";
        currentLabel                = "hiện tại";
        deputyBoardLabel            = "Phó Bảng";
        maxLabel                    = "Max";
        maxLevelLabel               = "Cấp độ tối đa";
        evilLevelLabel              = "Cấp ác quỷ: ";
        decorationLabel             = "Trang trí";
        exchangeGiftLabel           = "Đổi quà";
        checkLabel                  = "Kiểm tra";
        presentLabel                = "Quà tặng";
        playTimeWarningMessage      = "Chơi quá 180 phút mỗi ngày sẽ hại cho sức khỏe.";
        passedHellLabel             = "Đã vượt qua thác lên trời";
        hellFailedLabel             = "Vượt thác thất bại";
        searchWhenReadyLabel        = "Nhấn tìm kiếm khi đã sẵn sàng";
        searchingForYouMessage      = "Đang tìm kiếm đối thủ cho bạn";
        enteringMatchLabel          = "Đang vào trận đấu";
        openLabel                   = "Mở";
        questTitleLabel             = "Nhiệm Vụ";
        wantedLabel                 = "WANTED";
        noMonsterNearbyMessage      = "Không có quái vật sự kiện nào ở gần bạn và chỉ nó thể ném cầu khi gán vào thanh kỹ năng.";
        skillLevelInsufficientMessage = "1 Cấp độ của cậu hiện tại không đủ. Hãy quay lại đây khi đạt cấp độ ";
        backgroundLabel             = "cảnh nền";
        quickChatLabel              = "Chat nhanh";
        serverLabel                 = "Sv";
        swapItemsLabel              = "Đổi đồ";
        noEquipmentMessage          = "Bạn chưa xét bộ trang bị nào cho chức năng này cả.";
        changeCompleteMessage       = " thay đổi hoàn tất.";
        setupCompleteMessage        = " thiết lập hoàn tất.";
        quickExamineLabel           = "Xét nhanh";
        materialLabel               = "Nguyên liệu";
        gemLabel                    = "Đá khảm";
        bothLabel                   = "Cả hai";
        systemLabel                 = "Hệ thống";
        disconnectedMessage         = "Bạn đã mất kết nối với máy chủ và hệ thống đã tự đăng nhập lại lúc: ";
        activityLabel               = "Hoạt động: ";
        proficiencyLabel            = "Thông Thạo";
        fanpageLabel                = "Fanpage";
        perfectLabel                = "Hoàn mỹ";
        perfectTitleLabel           = "Hoàn Mỹ";
        noSeaStoneMessage           = "Bạn chưa bỏ hải thạch vào.";
        craftLabel                  = "Chế tác: ";
        triggerLabel                = "Kích";
        hiddenTriggerLabel          = "Kích Dòng Ẩn";
        treasureLabel               = "Kho Báu";
        soundEffectLabel            = "Gruuừ..ừ ..ừ ...";
        barkSoundLabel              = "Gâu gâu gâu";
        smashLabel                  = "Đập";
        addCraftLabel               = "Cộng Chế Tác";
        subtractCraftLabel          = "Trừ chế tác: ";
        friendlyLabel               = "Giao hữu";
        superRankLabel              = "Siêu hạng";
        // String.format(duelFeeFormat, "X", "10") gives X thách đấu bạn vào 1 trận đấu 1vs1. Phí
        // 10 ruby cho thông báo người thua chịu.
        duelFeeFormat               = "%s thách đấu bạn vào 1 trận đấu 1vs1. Phí %s ruby cho thông báo người thua chịu.";
        superGemLabel               = "Đá Siêu Cấp";
        superGemDescLabel           = "Đá siêu cấp";
        materialGemLabel            = "Đá nguyên liệu";
        challengeLabel              = "Thách đấu";
        guildChallengeLabel         = "Thách đấu Băng";
        duelListLabel               = "Danh sách đấu";
        sortLabel                   = "Sắp xếp";
        rankPositionLabel           = "Vị trí ";
        needGemsMessage             = "Cần có đủ đá muốn đập siêu cấp và đá nguyên liệu để thực hiện thao tác này.";
        guildChallengeMessage       = " muốn thách đấu với băng của bạn. Phí 10 ruby để thông báo đội thua trả.";
        combineItemsLabel           = "Ghép đồ";
        combineEquipLabel           = "Ghép trang bị";
        showSupportLabel            = "hiển thị bổ trợ";
        rabbitEarsLabel             = "tai thỏ";
        underConstructionMessage    = "Chức năng đang xây dựng";
        levelDropLabel              = "Rớt cấp: ";
        superEnhanceLabel           = "Siêu Cường Hóa";
        dialEnhanceLabel            = "Cường Hóa DIAL";
        enhancePlusLabel            = "Cường hóa +";
        chooseConfigQuestion        = "Vui lòng lựa chọn cấu hình phù hợp?";
        configSuggestion            = "(Đề xuất Rất thấp cho Iphone 4 về trước. Thấp cho Iphone 6 về trước.)";
        lowLabel                    = "Thấp";
        veryLowLabel                = "Rất thấp";
        highLabel                   = "Cao";
        infoHeader                  = "--- Thông tin ---";
        fullSetHeader               = "--- Đủ bộ ---";
        statsHeader                 = "--- Chỉ số ";
        gemHeader                   = "--- Đá Khảm ---";
        materialsTabLabel           = "Nguyên Liệu";
        itemsTabLabel               = "Vật Phẩm";
        sellBeryLabel               = "Bán Bery";
        sellBeryQuestion            = "Bạn muốn bán bao nhiêu triệu beri?";
        addPrefix                   = "Cộng ";
        compareFeatureMessage       = "Chức năng mới giúp bạn so sánh chỉ số món đồ này với trang bị đang mặc nếu cùng cấp cường hóa.";
        clearMemoLabel              = "Xóa ghi nhớ";
        materialsSellMessage        = "Với nguyên liệu và vật phẩm hãy nhận về túi đồ rồi bán lên từ đó.";
        blockInvitesLabel           = "Chặn lời mời";
        blockMessagesMessage        = "Bạn đang bật chặn tin nhắn từ người lạ.";
        takeFromPrompt              = "Bạn muốn chọn lấy %s từ %s?";
        noGiftItemMessage           = "Bạn chưa chọn món nào cả từ hộp quà.";
        tierLabel                   = " Bậc ";
        superBossLabel              = "Siêu trùm";
        enhancementDescription      = "Tăng 1 trong 3 chỉ số\n +5% máu\n +3% né đòn\n +20 máu hồi\n(chat 'super' để thay đổi tóc)";
        giveRubyLabel               = "Tặng Ruby";
        giftChestLabel              = "Rương quà";
        openButtonLabel             = "Mổ";
        standardLabel               = " Chuẩn";
        // Each call builds a fresh array, so references taken before a later initStrings call keep
        // pointing at the earlier copy.
        categoryNames               = new String[] {
                "Đồ sát","Sát nhân","Đấu trường","Chiến đấu","Đỏ","Lục","Lam","Vàng","Tím","Cam","Hồng"
        };
        hotkeyKeys                  = new String[] {
                "Q","W","E","R","T","Y"
        };
        statNames                   = new String[] {
                "Sức Mạnh","Phòng thủ","Thể Lực","Tinh Thần","Nhanh Nhẹn"
        };
        crewClassNames              = new String[] {
                "Tất cả","Võ sĩ","Kiếm khách","Đầu bếp","Hoa tiêu","Xạ thủ"
        };
        String[][] crewNames = {
                new String[0],new String[]{"Luffy 1","Luffy 2"},new String[]{"Zoro 1","Zoro 2"},
                new String[]{"Sanji 1","Sanji 2"},new String[]{"Nami 1","Nami 2"},new String[]{"Ussop 1","Usoop 2"}
        };
        String[] styleNames = new String[]{
              "Kiểu 1","Kiểu 2"
        };
        combatStatKeys              = new String[] {
                "Att","Magic","Def","Cri","Cri.D","Eva"
        };
        attackTypeNames             = new String[] {
                "Không xác định","Tấn công","Hỗ trợ","Nội tại","Tấn công trên biển","Lỗi type=4"
        };
        targetNames                 = new String[] {
            "tất cả","Bản thân","mình + bạn","đối thủ"
        };
        itemTypeNames               = new String[] {
                "Vật phẩm","Dược Phẩm","Vàng"
        };
        statusEffectNames           = new String[] {
                "Không có gì","Choáng","Chảy máu","Giảm công","Giảm thủ","Hoa mắt","Điện giật","Lửa cháy","Trói chân","Hút năng lượng","Trúng độc"
        };
        classDescriptions           = new String[] {
                "","Võ Sĩ chỉ dành cho những người có thể lực và sức mạnh từ đôi tay là vô hạn.",
                "Kiếm Khách không đơn giản là người biết dùng kiếm mà còn phải hiểu về nó.",
                "Đầu Bếp trên thuyền hải tặc có gì đặt biệt à... cứ nhìn vũ khí của ta thì biết.",
                "Hoa Tiêu là công việc không chỉ biết mà còn phải điều khiển được thời tiết nữa.",
                "Xạ Thủ người anh hùng của biển cả chính là ta, khẩu súng này chính là niềm tự hào của ta."
        };
        enhanceOptionNames          = new String[] {
                "Nguyên liệu cường hóa","Đá nguyên liệu thô","Tăng 50% cường hóa thành công ","Bảo hiểm cường hóa","Tăng 100% cường hóa thành công"
        };
        guildInfoLabels             = new String[] {
                "Tên băng: ","Thuyền trưởng: ","Cờ hiệu: ","Cấp độ: ","Th/viên: ","Hạng: ","Ruby: ","Thông Báo"
        };
        menuItemNames               = new String[] {
                "Danh sách","Kẻ thù","Cài đặt","Chọn cờ","Đồ sát","Cảm ứng","Nhóm","Chat nhanh","Thoát","Loa","Bang hội","Nạp thẻ","Đổi đồ","Đấu giá","Sư đồ","Pet"
        };
        String[] factionNames       = new String[] {
                "Thuyền Trưởng","Thuyền Phó","Hoa Tiêu"
        };
        // Several steps come in adjacent pairs, a key-based text followed by a touch-based one:
        // indices 4 and 5, 6 and 7, 9 and 10, 12 and 13, 14 and 15, 17 and 18, 19 and 20, and 21
        // and 22. Inserting or removing an entry shifts every later index.
        tutorialTexts               = new String[] {
                "Chào mừng đến với Hải tặc tí hon.\nMọi ý kiến đóng góp xin đăng tại diễn đàn forum.example","Nếu bạn là 1 người mới hãy chọn Hướng Dẫn để chúng tôi có thể giúp bạn, nếu không bạn có thể chọn Bỏ Qua","Đây là phần hiển thị máu , năng lượng và cấp độ","Các kỹ năng của bạn sẽ được hiển thị ở đây","Bấm phím tương ứng để dùng","Chạm vào để dùng","Bấm các phím điều hướng hoặc 2,4,6,8 để di chuyển","Chạm vào đây nếu bạn muốn di chuyển","Nếu bạn muốn di chuyển đến đâu cứ chạm vào đó","Bạn sẽ đổi mục tiêu khi bấm phím trái","Bạn sẽ đổi mục tiêu khi chạm vào đây","Muốn giao tiếp với ai hay đánh con quái nào bạn chỉ cần chạm vào đó","Muốn trò chuyện với những người xung quanh thì bạn hãy nhấn dấu *","Muốn trò chuyện với những người xung quanh thì bạn hãy chạm vào đây","Bạn vừa có 1 tin nhắn hãy mở ra xem ai đã gởi bằng cách nhấn #","Bạn vừa có 1 tin nhắn hãy mở ra xem ai đã gởi bằng cách chạm vào đây","Đây là nơi hiển thị thông tin mục tiêu của bạn","Bạn có đến 2 thanh kỹ năng hãy chuyển đổi qua lại bằng phím 0","Bạn có đến 2 thanh kỹ năng hãy chuyển đổi qua lại bằng cách chạm vào đây","chuyển mục tiêu vào vật phẩm để nhặt nó","Chạm vào vật phẩm để nhặt nó","Vật phẩm nhặt được sẽ vào hành trang.Khi cần mở hành trang bạn hãy bấm phím trái","Vật phẩm nhặt được sẽ vào hành trang.Khi cần mở hành trang bạn hãy chạm vào đây","Đây là hành trang của bạn. Nếu muốn dùng 1 món đồ nào đó hãy chọn nó và sử dụng.","Các món có số lượng bạn còn có thể gán vào 1 ô kỹ năng để có thể dùng nhanh đấy.","Tiếp theo là mục trang bị, nơi hiển thị những thứ bạn mang trên mình.","Bạn có thể thay thế 1 món bất kỳ bằng cách chọn vào nó.","Giờ thì hãy chạy 1 mạch vào làng để gặp trưởng làng nào.","Những người có dấu ! nghĩa là họ có nhiệm vụ giao cho bạn hãy gặp họ để nhận.","Mở lại hành trang để xem thông tin nhiệm vụ","Đây là nơi hiển thị các nhiệm vụ cũng như thông tin chi tiết nhất về các nhiệm vụ đó.","Giờ thì hãy thực hiện nhiệm vụ nào.","Bạn vừa lên cấp và sức mạnh vừa tăng lên đáng kể rồi đấy.Vào lại hành trang xem ta đã mạnh thế nào rồi.","Mục này chính là kỹ năng giúp bạn có thể biết mọi thứ về chiêu thức của mình.","Đối với các chiêu thức kích hoạt bạn có thể gán chúng vào thanh kỹ năng để dùng nhanh.","Ra ngoài thử xem kỹ năng chúng ta tới đâu rồi nào.","Phần này dùng để hiển thị thông tin chi tiết và tiềm năng của bạn.","Thanh bên trái chính là mọi thứ về thông tin của bạn.","Thanh bên phải hiển thị phần tiềm năng cũng như cộng điểm mỗi khi bạn lên cấp","Bạn đang còn khá nhiều điểm đấy hãy cộng vào thử xem","Mục cài đặt này có rất nhiều tính năng cần thiết trong trò chơi đấy","Chạm vào đây để hiện các chức năng khác trong trò chơi","Chức năng Giao dịch với người chơi khác vừa được mở. Khi cần giao dịch với người khác hãy giao tiếp với họ và chọn giao dịch.","Giờ thì bạn đã có thể thực hiện chức năng cường hóa. Hãy đến gặp NPC Johny để tăng sức mạnh cho bản thân.","Bản đồ săn Boss đã mở. Hãy đến gặp NPC Yoshaku để thử sức nào."
        };
        // Rows follow itemTypeNames: row 0 is for items, row 1 for potions and row 2 for gold. The
        // last option in each row is the one that turns pickup off for that type.
        pickupFilterOptions         = new String[][] {
                {
                "Nhặt tất cả vật phẩm","Nhặt vật phẩm tím trở lên","Nhặt vật phẩm cam trở lên","Không nhặt vật phẩm"
                },
                {
                "Nhặt tất cả dược phẩm","Chỉ nhặt dược phẩm máu","chỉ nhặt dược phẩm năng lượng","không nhặt dược phẩm"
                },
                {
                "Nhặt tất cả vàng","Không nhặt vàng"
                }
        };
        potionUsageOptions          = new String[] {
                "Dùng khi máu dưới ","Dùng khi năng lượng dưới ","Ưu tiên dùng dược phẩm nhỏ","Ưu tiên dùng dược phẩm lớn"
        };
        autoSkillOptions            = new String[] {
                "Tất cả chiêu thức","Chỉ chiêu cơ bản","Không tự động"
        };
        autoAttackOptions           = new String[] {
                "Đánh tất cả chiêu thức","Chỉ đánh chiêu ","Không tự động đánh","Không dùng chiêu ","Tự động dùng chiêu "
        };
        // Index 0, bg, pairs with index 1, Hình nền, and index 14 pairs with index 15. Adding a
        // single entry gives the array an odd length and breaks the pairing for everything after
        // it.
        resourceFolderNames         = new String[] {
                "bg","Hình nền","big","Nhân vật","eff","Hiệu ứng","interface","Giao diện","map","Địa hình","mfont","Font chữ","point","Giao diện cảm ứng","hinhkhonglo","Khổng lồ"
        };
        serialLabels                = new String[] {
                "Số Serial","Mã Thẻ"
        };
        registrationFieldLabels     = new String[] {
                "Họ và tên","Năm sinh(ngày.tháng.năm)","Địa chỉ thường trú","Chứng minh nhân dân","Ngày cấp(ngày.tháng.năm)","Nơi cấp","Số điện thoại/Email"
        };
        // Values line up with registrationFieldLabels by index, so reordering the labels requires
        // the same reorder here.
        sampleRegistrationData      = new String[] {
                "Nguyễn Văn A","01.01.1990","Bình Chánh Tp Hồ Chí Minh","024024024","10.10.2010","Tp Hồ Chí Minh","0909123456"
        };
        String[] accountHints       = new String[] {
                "email/số điện thoại","từ 6 đến 12 ký tự"
        };
        tradeStateLabels            = new String[] {
                "Chờ giao dịch","Đang rao bán","Đã bán","Hết hạn","Đã mua"
        };
        gearSetNames                = new String[] {
                "Bộ trang bị vàng","Bộ trang bị đỏ"
        };
        battleFormationLabels       = new String[] {
                "Phòng thủ trụ trên","Phòng thủ trụ giữa","Phòng thủ trụ dưới","Tập trung phòng thủ","Tấn công trụ trên","Tấn công trụ chính","Tấn công trụ dưới","Tổng tấn công","Tâp trung ăn bùa"
        };
        guildRecruitMessages        = new String[] {
                "Phó bản Nami nào","Vượt liên ải nào anh em","Ai săn trùm không","1 vé Mr3 nha","Cần vào băng","Băng tuyển thành viên","Cho vào nhóm với","Ai giao dịch không"
        };
        levelRangeLabels            = new String[] {
                "22 -> 30","20 -> 28","18 -> 26","16 -> 24","14 -> 22","1 -> 5"," "
        };
        skillBonusDescriptions      = new String[] {
                "  - Giảm né đối thủ 5%","  - Giảm p/đ đối thủ 5%","  - Giảm c/m,x/g đối thủ 5%","  - Nhận từ chối tử thần","  - Tăng chỉ số trên lên 60%","    Sát thương chuẩn 10%"
        };
        String[] enhanceTierNames   = new String[] {
                "","Sơ cấp 70%","Trung cấp 50%","Cao cấp 30%",""
        };
        townSuggestionTexts         = new String[] {
                "Gợi ý tân thủ đến Thị trấn vỏ sò\n Phụ bản săn trùm\n Vận hàng\n Nhiệm vụ hằng ngày\n Khóa bảo vệ\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)","Gợi ý tân thủ đến Thị trấn Orang\n Cường hóa trang bị\n Vòng quay may mắn\n Thách đấu\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)","Gợi ý tân thủ đến Làng Sirup\n Cường hóa ác quỷ\n Chiếm đảo\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)","Gợi ý đến Nhà hàng Barati\n Băng hải tặc\n Phụ bản băng\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)","Gợi ý đến làng hạt dẻ\n Phụ bản bảo vệ kho báu Namie\n Siêu trùm\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)","Gợi ý đến Thị trấn khởi đầu\n Lệnh truy nã\n Siêu trùm\n Thách đấu\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)"
        };
        // Index 6 is an option to show this panel again rather than a block type, matching
        // blockDescriptions[6].
        blockOptions                = new String[] {
                "Chặn tất cả","Người lạ nhắn tin","Mời kết bạn","Mời vào nhóm","Mời giao dịch","Mời thách đấu","Hiển thị lại"
        };
        blockDescriptions           = new String[] {
                "Chặn tất cả mọi giao tiếp kể cả bạn bè","Chỉ có bạn bè mới có thể nhắn tin","Bỏ qua lời mời kết bạn","Bỏ qua lời mời vào nhóm","Bỏ qua lời mời giao dịch","Bỏ qua lời mời thách đấu","Hiển thị bảng này khi chạy lại game"
        };
        // X + messagePrefixes[1] reads X nhắn tin cho bạn followed by a trailing space that leaves
        // room for whatever comes next.
        messagePrefixes             = new String[] {
                "", " nhắn tin cho bạn ", " gởi lời mời kết bạn ", " mời bạn vào nhóm ", " muốn giao dịch với bạn ", " thách đấu với bạn ",""
        };
    }

    /**
     * Sets the text fields and all thirty-two array fields back to null, including reservedLabelA
     * and reservedLabelB, which initStrings never sets. Afterwards every read returns null until
     * initStrings runs again. Arrays already handed to other code keep their contents, because
     * only the field references are cleared.
     */
    public static void clears() {
        // Any field added to the class needs both an assignment in initStrings and a null
        // assignment here; keeping this list in declaration order lets the two be compared line by
        // line.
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
        levelLabel = null;
        reviveLabel = null;
        returnToVillageLabel = null;
        reviveChoiceQuestion = null;
        returnVillageQuestion = null;
        receiveExpLabel = null;
        createLabel = null;
        selectLabel = null;
        downloadLabel = null;
        menuLabel = null;
        inventoryLabel = null;
        useLabel = null;
        equipBannerLabel = null;
        butcherLabel = null;
        infoLabel = null;
        removeBannerLabel = null;
        disableButcherLabel = null;
        hotkeyLabel = null;
        keyPrefix = null;
        addPointsLabel = null;
        infoTitle = null;
        priceLabel = null;
        addPointsPrompt = null;
        addPointsTitle = null;
        potentialPointsLabel = null;
        skillLabel = null;
        addOnePointMessage = null;
        skillMaxMessage = null;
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
        defeatLabel = null;
        cancelLabel = null;
        displayLabel = null;
        groupInfoLabel = null;
        questItemLabel = null;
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
        incomingMessagesLabel = null;
        guildMasterLabel = null;
        notificationLabel = null;
        thisItemLabel = null;
        changeLabel = null;
        noSimilarEquipMessage = null;
        registerLabel = null;
        emptyNamePasswordMessage = null;
        emptyCharNameMessage = null;
        doneLabel = null;
        settingsLabel = null;
        priorityLabel = null;
        damageLabel = null;
        mpCostLabel = null;
        targetCountLabel = null;
        splashRangeLabel = null;
        cooldownLabel = null;
        skillMoveLabel = null;
        autoReviveLabel = null;
        autoAttackLabel = null;
        onPrefix = null;
        offPrefix = null;
        addFriendMessage = null;
        emptyFriendListMessage = null;
        friendListLabel = null;
        blacklistLabel = null;
        updateLabel = null;
        nextPageLabel = null;
        prevPageLabel = null;
        deleteFriendLabel = null;
        eventsLabel = null;
        friendRequestLabel = null;
        inviteGroupLabel = null;
        viewLabel = null;
        keyboardSensitivityLabel = null;
        touchSensitivityLabel = null;
        pickUpLabel = null;
        cutIntoLabel = null;
        checkingDataMessage = null;
        notEnoughEnergyMessage = null;
        inventoryFullMessage = null;
        autoPickUpLabel = null;
        completionLevelLabel = null;
        completedLabel = null;
        rewardColon = null;
        questReturnLabel = null;
        duelInviteLabel = null;
        duelLabel = null;
        duelInviteFormat = null;
        effectLabel = null;
        learnLabel = null;
        causesWord = null;
        inWord = null;
        connectionFailMessage = null;
        getDataFailMessage = null;
        zoneLabel = null;
        beriLabel = null;
        rubyLabel = null;
        emailOrPhoneLabel = null;
        passwordFieldLabel = null;
        characterNameLabel = null;
        receivedColon = null;
        repeatSuffix = null;
        newQuestLabel = null;
        goMeetNpcFormat = null;
        questInfoLabel = null;
        transferLabel = null;
        wantToSellPrefix = null;
        whiteLabel = null;
        noWhiteItemMessage = null;
        whiteGreenLabel = null;
        noWhiteGreenMessage = null;
        sellManyLabel = null;
        itemWord = null;
        quitGameMessage = null;
        quitToLoginMessage = null;
        switchDeleteModeMessage = null;
        dayUnit = null;
        hourUnit = null;
        minuteUnit = null;
        charDeletedAfterMessage = null;
        charLockedMessage = null;
        deleteCharLabel = null;
        innerSkillLabel = null;
        loadingPrefix = null;
        loadingDataMessage = null;
        logoutLabel = null;
        supportPersonLabel = null;
        positionPrefix = null;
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
        materialsLabel = null;
        takeOutLabel = null;
        putInLabel = null;
        enhanceLabel = null;
        splitItemLabel = null;
        destroyLabel = null;
        mergeMaterialsLabel = null;
        mergeLabel = null;
        enterMergeCountMessage = null;
        switchVirtualKeyboardLabel = null;
        switchTouchLabel = null;
        disableButcherStateLabel = null;
        butcherStateOnLabel = null;
        tradeLabel = null;
        lockLabel = null;
        enterMoneyLabel = null;
        confirmLabel = null;
        enterTransferAmountMessage = null;
        tradeInviteLabel = null;
        tradeInviteMessage = null;
        enterTradeQuantityMessage = null;
        deliveryPersonLabel = null;
        shippingLabel = null;
        exchangeLabel = null;
        bodyInfoLabel = null;
        xpPrefix = null;
        chooseFriendMessage = null;
        supportMessage = null;
        allLabel = null;
        chestLabel = null;
        autoCutLabel = null;
        autoStoreMessage = null;
        cannotChangeStateMessage = null;
        quantityLabel = null;
        seaOnlySkillMessage = null;
        bloodFullMessage = null;
        energyFullMessage = null;
        lowConfigLabel = null;
        skillSequenceMessage = null;
        activeSkillLabel = null;
        supportSkillLabel = null;
        seaSkillLabel = null;
        professionalSkillLabel = null;
        newGameLabel = null;
        loginAccountLabel = null;
        registerSuccessMessage = null;
        guideLabel = null;
        skipLabel = null;
        pirateLabel = null;
        goodGameMessage = null;
        learnGapMessage = null;
        ownedLabel = null;
        deleteCharShortLabel = null;
        equippedLabel = null;
        newSkillLabel = null;
        itemUnitWord = null;
        addPotentialAmountMessage = null;
        expandLabel = null;
        takeAllMaterialsLabel = null;
        takeAllGemsLabel = null;
        cutAllMaterialsLabel = null;
        cutAllGemsLabel = null;
        takeOutAmountMessage = null;
        enterQuantityMessage = null;
        cutIntoAmountMessage = null;
        searchLabel = null;
        readyLabel = null;
        cancelSearchLabel = null;
        pvpJoinMessage = null;
        searchingOpponentMessage = null;
        readyCountdownMessage = null;
        searchCancelledMessage = null;
        pvpPointLabel = null;
        winLossLabel = null;
        waitOpponentMessage = null;
        opponentReadyMessage = null;
        enteringMatchMessage = null;
        upgradeItemMessage = null;
        wantToBuyPrefix = null;
        attackColon = null;
        supportColon = null;
        noSupportSkillMessage = null;
        guildInternalPointsLabel = null;
        levelUpSuffix = null;
        supportLabel = null;
        homeLabel = null;
        forumLabel = null;
        changePasswordLabel = null;
        forgotPasswordLabel = null;
        partyMessage = null;
        joinGroupLabel = null;
        adminTestLabel = null;
        socketLabel = null;
        holeLabel = null;
        noItemMessage = null;
        noGemMessage = null;
        socketItemLabel = null;
        holeItemLabel = null;
        removeGemLabel = null;
        takeGemLabel = null;
        mergeGemSocketLabel = null;
        openNextLabel = null;
        mergeGemLabel = null;
        playNextLabel = null;
        rechargeLabel = null;
        sendingRechargeMessage = null;
        quitToLoginScreenMessage = null;
        lockedLabel = null;
        noMergeAmountMessage = null;
        continueMergeLabel = null;
        soundLabel = null;
        bgMusicLabel = null;
        effectsLabel = null;
        takeOffLabel = null;
        listLabel = null;
        selfReviveLabel = null;
        autoReviveOnLabel = null;
        useReviveItemMessage = null;
        redLineFailLabel = null;
        redLinePassedLabel = null;
        evilActiveSkillLabel = null;
        evilInternalSkillLabel = null;
        evilSupportSkillLabel = null;
        startLabel = null;
        chooseFlagLabel = null;
        clearMemoryLabel = null;
        clearMemoryMessage = null;
        cannotConnectMessage = null;
        iceLabel = null;
        brothersLabel = null;
        minutesAgoSuffix = null;
        hoursSuffix = null;
        captainLabel = null;
        viceCaptainLabel = null;
        navigatorLabel = null;
        crewLabel = null;
        giftLabel = null;
        questMenuLabel = null;
        levelColumnLabel = null;
        expelLabel = null;
        giftItemLabel = null;
        promoteLabel = null;
        leaveIceLabel = null;
        wantToPrefix = null;
        leaveIceQuestion = null;
        statsLabel = null;
        newGuildMessagePrompt = null;
        guildAnnouncementLabel = null;
        rejectLabel = null;
        applyGuildQuestion = null;
        contributionLabel = null;
        chooseWantPrefix = null;
        guildFlagQuestion = null;
        inviteGuildLabel = null;
        applyGuildLabel = null;
        guildInviteLabel = null;
        guildInviteMessage = null;
        transformLabel = null;
        transformEnhanceLabel = null;
        ratioLabel = null;
        transformTwoItemsMessage = null;
        needAutoAttackMessage = null;
        guildSuffix = null;
        upgradeButtonLabel = null;
        daysAgo = null;
        weekAgo = null;
        youLabel = null;
        guildStorageLabel = null;
        rebirthLabel = null;
        rebirthColon = null;
        announcementLabel = null;
        haHaLabel = null;
        under18Message = null;
        receiveGiftLabel = null;
        receivedLabel = null;
        finalAchievementLabel = null;
        notSoldLabel = null;
        showNameLabel = null;
        pagePrefix = null;
        peopleInWaitingRoomSuffix = null;
        showHatLabel = null;
        fashionWeaponLabel = null;
        pageLabel = null;
        noDataLabel = null;
        receiveBackLabel = null;
        stopSellingLabel = null;
        weaponHatLabel = null;
        clothingLabel = null;
        jewelryLabel = null;
        materialsTabLabel = null;
        itemsTabLabel = null;
        evilEnhanceLabel = null;
        skillEnhanceLabel = null;
        shopLabel = null;
        currentLabel = null;
        deputyBoardLabel = null;
        maxLabel = null;
        maxLevelLabel = null;
        extolLabel = null;
        evilLevelLabel = null;
        decorationLabel = null;
        exchangeGiftLabel = null;
        checkLabel = null;
        presentLabel = null;
        playTimeWarningMessage = null;
        passedHellLabel = null;
        hellFailedLabel = null;
        searchingForYouMessage = null;
        enteringMatchLabel = null;
        searchWhenReadyLabel = null;
        openLabel = null;
        questTitleLabel = null;
        wantedLabel = null;
        noMonsterNearbyMessage = null;
        skillLevelInsufficientMessage = null;
        backgroundLabel = null;
        serverLabel = null;
        swapItemsLabel = null;
        noEquipmentMessage = null;
        changeCompleteMessage = null;
        setupCompleteMessage = null;
        quickExamineLabel = null;
        materialLabel = null;
        gemLabel = null;
        bothLabel = null;
        quickChatLabel = null;
        systemLabel = null;
        disconnectedMessage = null;
        activityLabel = null;
        proficiencyLabel = null;
        fanpageLabel = null;
        perfectLabel = null;
        perfectTitleLabel = null;
        noSeaStoneMessage = null;
        craftLabel = null;
        triggerLabel = null;
        hiddenTriggerLabel = null;
        treasureLabel = null;
        soundEffectLabel = null;
        barkSoundLabel = null;
        smashLabel = null;
        addCraftLabel = null;
        subtractCraftLabel = null;
        friendlyLabel = null;
        superRankLabel = null;
        duelFeeFormat = null;
        superGemLabel = null;
        superGemDescLabel = null;
        materialGemLabel = null;
        challengeLabel = null;
        guildChallengeLabel = null;
        duelListLabel = null;
        sortLabel = null;
        rankPositionLabel = null;
        needGemsMessage = null;
        guildChallengeMessage = null;
        combineItemsLabel = null;
        combineEquipLabel = null;
        showSupportLabel = null;
        rabbitEarsLabel = null;
        underConstructionMessage = null;
        levelDropLabel = null;
        superEnhanceLabel = null;
        dialEnhanceLabel = null;
        enhancePlusLabel = null;
        chooseConfigQuestion = null;
        configSuggestion = null;
        lowLabel = null;
        veryLowLabel = null;
        highLabel = null;
        infoHeader = null;
        fullSetHeader = null;
        statsHeader = null;
        gemHeader = null;
        sellBeryLabel = null;
        sellBeryQuestion = null;
        addPrefix = null;
        compareFeatureMessage = null;
        clearMemoLabel = null;
        materialsSellMessage = null;
        // reservedLabelA and reservedLabelB are nulled here even though initStrings gives them no
        // value.
        reservedLabelA = null;
        blockInvitesLabel = null;
        blockMessagesMessage = null;
        reservedLabelB = null;
        takeFromPrompt = null;
        noGiftItemMessage = null;
        tierLabel = null;
        superBossLabel = null;
        enhancementDescription = null;
        giveRubyLabel = null;
        giftChestLabel = null;
        openButtonLabel = null;
        standardLabel = null;
        byLabel = null;
        wantedListLabel = null;
        issuedWantedLabel = null;
        firstPageMessage = null;
        lastPageMessage = null;
        issuedLabel = null;
        receivedWantedLabel = null;
        claimRewardLabel = null;
        emptyListMessage = null;
        rechargeAchievementLabel = null;
        rechargeRewardLabel = null;
        rechargeAccumLabel = null;
        itemNameHeader = null;
        auctionPriceHeader = null;
        finalBidHeader = null;
        timeLeftHeader = null;
        itemNameShort = null;
        auctionPriceShort = null;
        finalBidShort = null;
        timeLeftShort = null;
        notOpenedLabel = null;
        causesBurstMessage = null;
        playerSkillWord = null;
        characterWord = null;
        badgeStorageLabel = null;
        betLabel = null;
        allInLabel = null;
        bigLabel = null;
        smallLabel = null;
        betPlacedLabel = null;
        doorLabel = null;
        enterBetAmountMessage = null;
        betAmountHintMessage = null;
        betHistoryLabel = null;
        scoopCakeLabel = null;
        devotionLabel = null;
        rubyConsumeLabel = null;
        pointWord = null;
        journeyBadgeLabel = null;
        fashionUpgradeLabel = null;
        cumulativeAccumLabel = null;
        titleLabelPrefix = null;
        masterLabel = null;
        apprenticeLabel = null;
        masterLevelPrefix = null;
        personalMasterPointsPrefix = null;
        playerLabel = null;
        becomeApprenticeLabel = null;
        apprenticeRequestSuffix = null;
        masterPointsLabel = null;
        leaveMasterLabel = null;
        leaveMasterCapLabel = null;
        petCollectionLabel = null;
        petLabel = null;
        // From here on the array fields are cleared, in the same order as their declarations.
        categoryNames = null;
        hotkeyKeys = null;
        statNames = null;
        crewClassNames = null;
        combatStatKeys = null;
        attackTypeNames = null;
        itemTypeNames = null;
        targetNames = null;
        statusEffectNames = null;
        classDescriptions = null;
        enhanceOptionNames = null;
        guildInfoLabels = null;
        menuItemNames = null;
        tutorialTexts = null;
        potionUsageOptions = null;
        autoSkillOptions = null;
        autoAttackOptions = null;
        resourceFolderNames = null;
        serialLabels = null;
        // These ten arrays are the same ones clearFormFields nulls; calling both is harmless,
        // because assigning null twice leaves the same state.
        registrationFieldLabels = null;
        sampleRegistrationData = null;
        tradeStateLabels = null;
        gearSetNames = null;
        battleFormationLabels = null;
        guildRecruitMessages = null;
        levelRangeLabels = null;
        skillBonusDescriptions = null;
        townSuggestionTexts = null;
        blockOptions = null;
        blockDescriptions = null;
        messagePrefixes = null;
        // pickupFilterOptions is the only two-dimensional field; nulling it drops the outer
        // reference, but inner rows already held elsewhere stay reachable through those
        // references.
        pickupFilterOptions = null;
    }
}
