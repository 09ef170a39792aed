package game22;

/**
 * Holds every piece of player-facing text as a mutable static field. Loading the class does not
 * fill them. The static block only runs regClass and initialize, so every field reads null until
 * loadStrings is called, and clears sets them all back to null. A null field used in string
 * concatenation prints as "null"; calling a method on it throws NullPointerException. Several
 * fields carry identical text, for example passwordLabel and passwordFieldLabel, pickUpLabel and
 * takeOutLabel, giftLabel and giftButtonLabel, and questLabel and questTabLabel. Each is still its
 * own field, so editing one never changes the other.
 */
public final class GameTextTable {
    public static String accountLabel; // Tài khoản
    public static String passwordLabel; // Mật khẩu
    public static String deleteLabel; // Xóa
    public static String chatLabel; // Chat
    public static String closeLabel; // Đóng
    public static String loginLabel; // Đăng nhập
    public static String backLabel; // Trở về
    public static String retryLabel; // Thử lại
    public static String exitLabel; // Thoát
    /**
     * The text loadStrings actually assigns ends with a request to retry, not with the ellipsis
     * shown beside the field.
     */
    public static String serverDisconnectMessage; // Mất kết nối với máy chủ...
    public static String nextLabel; // Tiếp
    public static String levelAbbrev; // Lv
    public static String reviveLabel; // Hồi sinh
    public static String returnToVillageLabel; // Về làng
    public static String reviveChoicePrompt; // Bạn muốn hồi phục bằng cách?
    public static String returnVillagePrompt; // Bạn muốn về làng để hồi phục?
    public static String receiveExpLabel; // Nhận\nKinh nghiệm
    public static String createLabel; // Tạo
    public static String selectLabel; // Chọn
    public static String loadLabel; // Tải
    public static String menuLabel; // Menu
    public static String inventoryLabel; // Hành Trang
    public static String useLabel; // Sử dụng
    public static String equipFlagLabel; // Đeo cờ chiến
    public static String equipSwordLabel; // Đồ sát
    public static String infoLabel; // Thông tin
    public static String unequipFlagLabel; // Tháo cờ
    public static String disableSwordLabel; // Tắt đồ sát
    public static String hotkeyLabel; // Phím tắt
    public static String keyPrefix; // Phím
    public static String addPointsLabel; // Cộng điểm
    public static String infoTitle; // Thông Tin
    public static String priceLabel; // Giá:
    public static String addPointsPrompt; // Nhập số điểm muốn cộng.
    public static String addPointsButton; // Cộng Điểm
    public static String potentialLabel; // Điểm tiềm năng
    public static String skillLabel; // Kỹ Năng
    public static String addOnePointPrompt; // Bạn muốn cộng 1 điểm vào đây.
    public static String skillMaxMessage; // Chiêu thức đã đạt cấp tối đa.
    public static String buyLabel; // Mua
    public static String buyAmountPrompt; // Bạn muốn mua với số lượng bao nhiêu?
    public static String waitMessage; // Vui lòng chờ.
    public static String sellLabel; // Bán
    public static String removeLabel; // Vứt bỏ
    /**
     * This is a template with three %s slots, filled in order. The \n puts the second half on its
     * own line. If it is passed to String.format with fewer than three arguments,
     * MissingFormatArgumentException is thrown; extra arguments are ignored.
     */
    public static String sellPrompt; // Bạn muốn bán   %s Giá:\n %s %s?
    /**
     * This is a template with two %s slots, filled in order, so it needs two arguments when
     * formatted.
     */
    public static String removePrompt; // Bạn muốn vứt bỏ %s %s?
    public static String questLabel; // Nhiệm vụ
    public static String mainSuffix; // (chính)
    public static String subSuffix; // (phụ)
    public static String equipmentLabel; // Trang Bị
    public static String receiveLabel; // Nhận
    public static String returnLabel; // Trả
    public static String communicateLabel; // Giao tiếp
    public static String gatherLabel; // Thu thập
    public static String dropLabel; // Hạ gục
    public static String destroyLabel; // Hủy
    public static String displayLabel; // Hiển thị
    public static String groupInfoLabel; // Thông tin nhóm
    public static String questItemLabel; // Vật phẩm nhiệm vụ
    public static String groupLabel; // Nhóm
    public static String inviteToGroupSuffix; // mời bạn vào nhóm?
    public static String acceptLabel; // Chấp nhận
    public static String groupInviteButton; // Mời vào nhóm
    public static String leaveLabel; // Rời
    public static String kickLabel; // Kick khỏi nhóm
    public static String friendLabel; // Kết bạn
    public static String functionLabel; // Chức Năng
    public static String chatTabLabel; // Trò chuyện
    public static String guildLabel; // Bang hội
    public static String messageToLabel; // Tin đến
    public static String guildMasterLabel; // Bang chủ
    public static String notificationLabel; // Thông báo
    public static String thisItemLabel; // mục này
    public static String changeLabel; // Thay đổi
    public static String noSimilarEquipMessage; // Không có trang bị tương tự trong hành trang.
    public static String registerLabel; // Đăng ký
    public static String emptyNameAndPasswordMessage; // Tên và mật khẩu không được để trống.
    public static String emptyCharNameMessage; // Tên nhân vật không thể để trống.
    public static String doneLabel; // Xong
    public static String settingsLabel; // Cài đặt
    public static String priorityLabel; // Ưu tiên
    public static String damageLabel; // Sát thương
    public static String mpCostLabel; // Hao tổn MP
    public static String targetCountLabel; // Số mục tiêu
    public static String rangeLabel; // Phạm vi lan
    public static String healLabel; // Hồi chiêu
    public static String skillTabLabel; // Chiêu thức
    public static String autoRecoverLabel; // tự hồi phục
    public static String autoAttackLabel; // Tự động đánh
    public static String onPrefix; // Bật
    public static String offPrefix; // Tắt
    public static String addFriendPrompt; // muốn thêm bạn vào danh sách bạn bè.
    public static String emptyFriendListMessage; // Không có ai trong danh sách.
    public static String friendListLabel; // Danh sách bạn bè
    public static String blacklistLabel; // Danh sách đen
    public static String updateLabel; // Cập nhật
    public static String nextPageLabel; // Trang sau
    public static String prevPageLabel; // Trang trước
    public static String deleteFriendLabel; // Xóa bạn
    public static String eventLabel; // Sự kiện
    public static String friendRequestLabel; // Lời mời kết bạn
    public static String groupInviteTitle; // Mời vào nhóm
    public static String viewLabel; // Xem
    public static String keyboardFeedbackLabel; // Cảm ứng phím
    public static String touchFeedbackLabel; // Cảm ứng chạm
    public static String pickUpLabel; // Lấy ra
    public static String cutIntoLabel; // Cất vào
    public static String checkingDataMessage; // Đang kiểm tra dữ liệu trò chơi. Vui lòng chờ.
    public static String notEnoughEnergyMessage; // không đủ năng lượng
    public static String inventoryFullMessage; // Hành trang đầy
    public static String autoPickupMessage; // tự nhặt đồ
    public static String completionLevelLabel; // Mức độ hoàn thành
    public static String completedLabel; // Đã hoàn thành
    public static String bonusLabel; // Phần thưởng:
    public static String questAssignLabel; // Trả nhiệm vụ: 
    public static String duelInviteTitle; // Lời mời thách đấu
    public static String duelLabel; // Thách đấu
    /**
     * This is a template with two %s slots. The first opens the sentence and the second follows
     * the stake wording, so argument order matters.
     */
    public static String duelInviteMessage; // %s muốn mời bạn vào 1 trận đấu 1vs1. Mức cược %s.
    public static String effectLabel; // Tác dụng
    public static String learnLabel; // Học
    public static String damageWordLabel; // gây
    public static String inWordLabel; // trong
    public static String connectFailMessage; // Không thể kết nối với máy chủ. Vui lòng kiểm tra lại mạng di động và kết nối lại.
    public static String dataLoadFailMessage; // Lấy dữ liệu thất bại vui lòng thử lại.
    public static String regionName; // Khu
    public static String beriCurrency; // Beri
    public static String rubyCurrency; // Ruby
    public static String extolName; // Extol
    public static String emailOrPhoneLabel; // Email hoặc số điện thoại
    public static String passwordFieldLabel; // Mật khẩu
    public static String characterNameLabel; // Tên nhân vật
    public static String receivedLabel; // Nhận được:
    public static String repeatSuffix; // (lặp)
    public static String newQuestLabel; // Nhiệm vụ mới
    /**
     * This is a template with one %s slot in the middle of the sentence.
     */
    public static String goMeetQuestMessage; // Hãy đến gặp %s để nhận nhiệm vụ mới.
    public static String questInfoLabel; // Thông tin nhiệm vụ
    public static String transferLabel; // Dịch chuyển
    public static String sellPrefix; // Bạn muốn bán
    public static String whiteLabel; // Trắng
    public static String noWhiteItemMessage; // Bạn không có vật phẩm màu trắng nào trong hành trang.
    public static String whiteGreenLabel; // Trắng-Xanh
    public static String noWhiteGreenItemMessage; // Bạn không có vật phẩm màu trắng và xanh lá nào trong hành trang.
    public static String sellMultipleLabel; // Bán nhiều
    public static String itemWordLabel; // vật phẩm
    public static String exitGameMessage; // Bạn muốn thoát game? Nhân vật của bạn sẽ vẫn tiếp tục luyện tập.
    public static String exitToLoginMessage; // Bạn muốn thoát khỏi trò chơi?
    public static String deleteModeMessage; // Bạn có muốn chuyển sang chế độ xóa nhân vật?
    public static String dayUnit; // ngày
    public static String hourUnit; // giờ
    public static String minuteUnit; // phút
    public static String characterDeletedMessage; // nhân vật sẽ bị xóa vĩnh viễn sau
    public static String characterLockedMessage; // nhân vật đang bị khóa, được mở sau
    public static String deleteCharacterLabel; // Xóa nhân vật
    public static String internalChiLabel; // Chiêu nội tại
    public static String loadingPrefix; // Đang nạp
    public static String loadingDataMessage; // Đang nạp dữ liệu.
    public static String logoutLabel; // Đăng xuất
    public static String supporterSelfText; // tôi là người hỗ trợ
    public static String positionPrefix; // Vị trí
    public static String freeLabel; // Tự do
    public static String screenLabel; // Màn hình
    public static String enterGameLabel; // Vào game
    public static String chooseSupportLabel; // Chọn hỗ trợ
    public static String potentialTitle; // Tiềm Năng
    public static String noPotentialMessage; // Bạn không còn điểm tiềm năng?
    public static String loggingInMessage; // Đang đăng nhập. Vui lòng chờ.
    public static String worldChannelLabel; // Kênh thế giới
    public static String enterContentLabel; // Nhập nội dung
    public static String upgradeLabel; // Nâng cấp
    public static String materialLabel; // nguyên liệu
    public static String takeOutLabel; // Lấy ra
    public static String putInLabel; // Bỏ vào
    public static String strengthenLabel; // Cường Hóa
    public static String separateItemLabel; // Tách vật phẩm
    public static String destroyItemLabel; // Phá hủy
    public static String combineMaterialLabel; // Ghép Nguyên Liệu
    public static String combineLabel; // Ghép
    public static String combineAmountPrompt; // Nhập số lượng bạn muốn ghép.
    public static String switchKeyboardLabel; // Chuyển sang dùng phím ảo
    public static String switchTouchLabel; // Chuyển sang dùng chạm
    public static String disableSwordStateLabel; // Tắt trạng thái đồ sát
    public static String swordStateEnabledLabel; // Trạng thái Đồ Sát đã bật
    public static String tradeLabel; // Giao Dịch
    public static String lockLabel; // Khóa
    public static String enterMoneyLabel; // Nhập Tiền
    public static String confirmLabel; // Xác Nhận
    public static String moneyTransferPrompt; // Nhập số tiền bạn muốn chuyển
    public static String tradeInviteTitle; // Lời mời giao dịch
    public static String tradeInviteMessage; // muốn mời bạn thực hiện một giao dịch.
    public static String tradeAmountPrompt; // Nhập số lượng bạn muốn giao dịch.
    public static String deliveryPersonText; // tôi là người chuyển hàng
    public static String shippingLabel; // Vận Chuyển
    public static String swapItemLabel; // Đổi Hàng
    public static String characterInfoLabel; // Thông tin bản thân
    public static String xpPrefix; // Xp:
    public static String chooseCompanionMessage; // Hãy chọn cho tôi một người bạn nào
    public static String helperMessage; // Tôi sẽ hỗ trợ cho bạn,lên đường thôi
    public static String allLabel; // Tất cả
    public static String chestLabel; // Rương đồ
    public static String autoCutLabel; // Tự động cất
    public static String autoPutChestMessage; // Bạn muốn tất cả nguyên liệu và đá khảm tự động được bỏ vào rương mỗi khi về làng?
    public static String cannotChangeStateMessage; // Không thể thay đổi trạng thái khi đang bị trọng thương
    public static String quantityLabel; // Số lượng
    public static String skillSeaOnlyMessage; // Kỹ năng này chỉ được sử dụng khi đánh trên biển
    public static String bloodFullMessage; // Bạn đang đầy máu
    public static String energyFullMessage; // Bạn đang đầy năng lượng
    public static String lowConfigLabel; // cấu hình thấp
    public static String skillPerformMessage; // Thực hiện đúng dãy kỹ năng để đánh thức nhân vật
    public static String activeSkillLabel; // Chiêu chủ động
    public static String supportSkillLabel; // Chiêu hỗ trợ
    public static String seaSkillLabel; // Chiêu trên biển
    public static String professionSkillLabel; // Chiêu nghề nghiệp
    public static String newPlayLabel; // Chơi mới
    public static String loginAccountLabel; // Đăng nhập\ntài khoản
    public static String registerSuccessMessage; // Bạn đã đang ký thành công tài khoản.
    public static String guideLabel; // Hướng Dẫn
    public static String skipLabel; // Bỏ Qua
    public static String pirateLabel; // Hải tặc
    public static String goodLuckMessage; // Chúc bạn chơi game vui vẻ
    public static String learnWithGapMessage; // Đến gặp Gap để học
    public static String ownedLabel; // Đã sở hữu
    public static String deleteNvLabel; // Hủy Nv
    public static String equippedLabel; // Đã trang bị
    public static String newSkillLabel; // Chiêu thức mới
    public static String itemLabel; // món
    public static String addPotentialPrompt; // Bạn muốn cộng bao nhiêu điểm tiềm năng vào 
    public static String expandLabel; // Mở rộng
    public static String takeAllMaterialLabel; // Lấy hết nguyên liệu
    public static String takeAllStonesLabel; // Lấy hết đá khảm
    public static String cutAllMaterialLabel; // Cất hết nguyên liệu
    public static String cutAllStonesLabel; // Cất hết đá khảm
    public static String takeAmountPrompt; // Bạn muốn lấy ra bao nhiêu 
    public static String enterQuantityMessage; // Nhập số lượng.
    public static String cutAmountPrompt; // Bạn muốn cất vào bao nhieu 
    public static String searchLabel; // Tìm kiếm
    public static String readyLabel; // Sẵn sàng
    public static String cancelSearchLabel; // Hủy tìm
    public static String pvpInviteMessage; // Chào mừng bạn tham gia vào đấu trường PvP.
    public static String searchingOpponentMessage; // Đang tìm kiếm đối thủ
    public static String readyCountdownMessage; // Bạn có 30s để sẵn sàng.\nThời gian còn lại là: 
    public static String cancelledSearchMessage; // Bạn vừa hủy quá trình tìm kiếm đối thủ.
    public static String pvpScoreLabel; // Điểm PvP: 
    public static String winLossLabel; // Thắng/thua: 
    public static String waitOpponentMessage; // Hãy chờ đối thủ sẵn sàng.
    public static String opponentReadyMessage; // Đối thủ đã sẵn sàng.\nThời gian còn lại là:
    public static String enteringBattleMessage; // Đang vào trận đấu.
    public static String upgradeItemEmptyMessage; // Bạn chưa bỏ vật phẩm muốn nâng cấp vào.
    public static String buyPrefix; // Bạn muốn mua
    public static String attackLabel; // Đánh: 
    public static String supportLabel; // Hỗ trợ: 
    public static String noSupportSkillMessage; // Chưa học chiêu hỗ trợ
    public static String groupInternalPointsLabel; // Điểm nội tại nhóm
    public static String levelUpSuffix; // Lên cấp
    public static String supportButton; // Hỗ trợ
    public static String homeLabel; // Trang chủ
    public static String forumLabel; // Diễn đàn
    public static String changePasswordLabel; // Đổi mật khẩu
    public static String forgotPasswordLabel; // Quên mật khẩu
    public static String partyInviteSuffix; // muốn vào party của bạn.
    public static String joinGroupLabel; // Vào nhóm
    public static String adminTestLabel; // Admin Test
    public static String digLabel; // Khảm
    public static String holeLabel; // Đục lỗ
    public static String noItemMessage; // Bạn chưa bỏ vật phẩm vào.
    public static String noStoneMessage; // Bạn chưa bỏ đá muốn khảm vào.
    public static String digItemLabel; // Khảm vật phẩm
    public static String holeItemLabel; // Đục lỗ vật phẩm
    public static String separateStoneLabel; // Tách đá
    public static String takeDigStoneLabel; // Lấy đá khảm
    public static String combineDigStoneLabel; // Ghép đá khảm
    public static String continueLabel; // Mở tiếp
    public static String combineStoneLabel; // Ghép đá
    public static String playNextLabel; // Chơi tiếp
    public static String topUpLabel; // Nạp Thẻ
    public static String sendingTopUpMessage; // Đang gởi thông tin nạp thẻ.Vui lòng chờ.
    public static String exitToLoginQuestion; // Bạn muốn thoát game và trở về màn hình đăng nhập?
    public static String lockedLabel; // Đã khóa
    public static String noCombineAmountMessage; // Bạn chưa nhập số lượng muốn ghép.
    public static String continueCombineLabel; // Ghép tiếp
    public static String soundLabel; // Âm thanh
    public static String bgMusicLabel; // Nhạc nền
    public static String effectsLabel; // Hiệu ứng
    public static String unequipLabel; // Tháo ra
    public static String listLabel; // Danh Sách
    public static String autoReviveItemLabel; // Tự dùng hồi sinh
    public static String autoReviveEnabledMessage; // Tự động hồi sinh đang bật
    public static String reviveItemUseMessage; // Sử dụng vật phẩm hồi sinh khi chết.
    public static String redlineFailMessage; // Vượt RedLine thất bại
    public static String redlinePassedMessage; // Đã vượt qua được RedLine
    public static String evilActiveSkillLabel; // Chiêu ác quỷ chủ động
    public static String evilInternalSkillLabel; // Chiêu ác quỷ nội tại
    public static String evilSupportSkillLabel; // Chiêu ác quỷ hổ trợ
    public static String startLabel; // Bắt đầu
    public static String chooseFlagLabel; // Chọn cờ
    public static String clearMemoryLabel; // Xóa bộ nhớ
    public static String clearMemoryMessage; // Bộ nhớ tạm sẽ được xóa. Vui lòng khởi động lại game.
    public static String connectFailPrompt; // Không thể kết nối. Chạm lên màn hình để thử lại.
    public static String iceLabel; // Băng
    public static String brothersLabel; // Anh em
    public static String minutesAgo; // phút trước
    public static String hoursSuffix; // giờ
    public static String captainLabel; // Thuyền trưởng
    public static String viceCaptainLabel; // Thuyền phó
    public static String navigatorLabel; // Hoa tiêu
    public static String crewLabel; // Thuyền viên
    public static String giftLabel; // Tặng quà
    public static String questTabLabel; // Nhiệm vụ
    public static String levelLabel; // Cấp độ
    public static String axisLabel; // Trục xuất
    public static String giftButtonLabel; // Tặng quà
    public static String rankLabel; // Phong chức
    public static String leaveIceLabel; // Rời băng
    public static String youWantPrefix; // Bạn muốn
    public static String leaveIceQuestion; // rời khỏi băng?
    public static String signLabel; // Chỉ Số
    public static String newBangMessagePrompt; // Nhập vào câu thông báo băng mới.
    public static String bangNoticeLabel; // Thông Báo Bang
    public static String rejectLabel; // Từ chối
    public static String requestJoinBangSuffix; // muốn xin gia nhập Băng hải tặc của bạn?
    public static String contributionLabel; // Đóng góp
    public static String chooseLabel; // Bạn muốn chọn
    public static String setBangFlagSuffix; // làm cờ hiệu cho Băng của mình?
    public static String inviteToBangLabel; // Mời vào Băng
    public static String requestJoinBangLabel; // Xin vào Băng
    public static String bangInviteTitle; // Lời mời vào Băng
    public static String inviteToBangMessage; // muốn mời bạn vào Băng.
    public static String transformLabel; // Chuyển hóa
    public static String strengthenTransformLabel; // Chuyển Cường Hóa
    public static String ratioLabel; // Tỉ lệ:
    public static String enhancePairMessage; // Bạn muốn thực hiện chuyển số cường hóa 2 món đồ với mức phí là
    public static String setAutoAttackMessage; // Bạn cần cài đặt tự động đánh trước
    public static String bangSuffix; // (băng)
    public static String upgradeButtonLabel; // Nâng cấp
    public static String dayBefore; // ngày trước
    public static String weekBefore; // 1 tuần trước
    public static String youLabel; // Bạn
    public static String iceStorageLabel; // Kho băng
    public static String rebornLabel; // Trùng sinh
    public static String rebornPrefix; // Trùng sinh:
    public static String noticeButtonLabel; // Thông báo
    public static String hahaLabel; // Ha ha
    public static String under18Message; // Dưới 18 tuổi chỉ có thể chơi 180 phút 1 ngày.
    public static String receiveGiftLabel; // Nhận quà
    public static String receivedStatusLabel; // Đã nhận
    public static String finalAchievementLabel; // Thành tích cuối
    public static String notSoldLabel; // Chưa bán
    public static String showNameLabel; // hiển thị tên
    public static String pagePrefix; // Trang
    public static String peopleInWaitingRoomSuffix; // người ở phòng chờ.
    public static String showRingLabel; // hiển thị nón
    public static String fashionWeaponLabel; // vũ khí thời trang
    public static String pageLabel; // Trang
    public static String noDataMessage; // Chưa có dữ liệu
    public static String receiveBackLabel; // Nhận về
    public static String stopSellLabel; // Dừng bán
    public static String weaponRingLabel; // Vũ khí - Nón
    public static String outfitLabel; // Trang phục
    public static String jewelryLabel; // Trang sức
    public static String materialsCategory; // Nguyên Liệu
    public static String itemsCategory; // Vật Phẩm
    public static String evilStrengthenLabel; // Cường hóa Ác quỷ
    public static String skillStrengthenLabel; // Cường Hóa Kỹ Năng
    public static String shopLabel; // Cửa hàng
    public static String currentLabel; // hiện tại
    public static String phoBangLabel; // Phó Bảng
    public static String maxLabel; // Max
    public static String maxLevelLabel; // Cấp độ tối đa
    public static String evilLevelPrefix; // Cấp ác quỷ:
    public static String decorationLabel; // Trang trí
    public static String exchangeLabel; // Đổi quà
    public static String checkLabel; // Kiểm tra
    public static String giftItemLabel; // Quà tặng
    public static String playLimitMessage; // Chơi quá 180 phút mỗi ngày sẽ hại cho sức khỏe.
    public static String passedTrialMessage; // Đã vượt qua thác lên trời
    public static String trialFailMessage; // Vượt thác thất bại
    public static String searchingForOpponentMessage; // Đang tìm kiếm đối thủ cho bạn
    public static String enteringBattleStatus; // Đang vào trận đấu
    public static String clickSearchWhenReady; // Nhấn tìm kiếm khi đã sẵn sàng
    public static String openLabel; // Mở
    public static String questsLabel; // Nhiệm Vụ
    public static String wantedLabel; // WANTED
    public static String noMonsterEventMessage; // Không có quái vật sự kiện nào ở gần bạn và chỉ nó thể ném cầu khi gán vào thanh kỹ năng.
    public static String skillLevelInsufficientMessage; // 1 Cấp độ của cậu hiện tại không đủ. Hãy quay lại đây khi đạt cấp độ 
    public static String backgroundLabel; // cảnh nền
    public static String svLabel; // Sv
    public static String changeItemLabel; // Đổi đồ
    public static String noEquipForSkillMessage; // Bạn chưa xét bộ trang bị nào cho chức năng này cả.
    public static String changeCompleteMessage; // thay đổi hoàn tất.
    public static String setupCompleteMessage; // thiết lập hoàn tất.
    public static String quickCheckLabel; // Xét nhanh
    public static String materialsLabel; // Nguyên liệu
    public static String digStoneLabel; // Đá khảm
    public static String bothLabel; // Cả hai
    public static String quickChatLabel; // Chat nhanh
    public static String systemLabel; // Hệ thống
    public static String disconnectAutoLoginMessage; // Bạn đã mất kết nối với máy chủ và hệ thống đã tự đăng nhập lại lúc: 
    public static String activityLabel; // Hoạt động:
    public static String masterTongLabel; // Thông Thạo
    public static String fanpageLabel; // Fanpage
    public static String homeBeautyLabel; // Hoàn mỹ
    public static String homeBeautyTitle; // Hoàn Mỹ
    public static String noGemMessage; // Bạn chưa bỏ hải thạch vào.
    public static String authorPrefix; // Chế tác:
    public static String kichLabel; // Kích
    public static String hiddenDragonKichLabel; // Kích Dòng Ẩn
    public static String treasureLabel; // Kho Báu
    public static String gruuLabel; // Gruuừ..ừ ..ừ ...
    public static String gauGauLabel; // Gâu gâu gâu
    public static String smashLabel; // Đập
    public static String addAuthorLabel; // Cộng Chế Tác
    public static String reduceAuthorPrefix; // Trừ chế tác:
    public static String socialLabel; // Giao hữu
    public static String upgradeHighLabel; // Siêu hạng
    /**
     * This is a template with two %s slots. The second sits directly before the word "ruby", so it
     * takes the amount.
     */
    public static String duelRubyFeeMessage; // %s thách đấu bạn vào 1 trận đấu 1vs1. Phí %s ruby cho thông báo người thua chịu.
    public static String superUpgradeStoneLabel; // Đá Siêu Cấp
    public static String superStoneLabel; // Đá siêu cấp
    public static String materialStoneLabel; // Đá nguyên liệu
    public static String duelTabLabel; // Thách đấu
    public static String guildDuelLabel; // Thách đấu Băng
    public static String duelListLabel; // Danh sách đấu
    public static String sortLabel; // Sắp xếp
    public static String positionTitle; // Vị trí
    public static String needStoneMessage; // Cần có đủ đá muốn đập siêu cấp và đá nguyên liệu để thực hiện thao tác này.
    public static String guildDuelFeeMessage; // muốn thách đấu với băng của bạn. Phí 10 ruby để thông báo đội thua trả.
    public static String combineItemLabel; // Ghép đồ
    public static String combineEquipLabel; // Ghép trang bị
    public static String showSupportLabel; // hiển thị bổ trợ
    public static String taiThoLabel; // tai thỏ
    public static String featureBuildingMessage; // Chức năng đang xây dựng
    public static String allowanceLabel; // Rớt cấp:
    public static String superStrengthenLabel; // Siêu Cường Hóa
    public static String dialStrengthenLabel; // Cường Hóa DIAL
    public static String strengthenPlusLabel; // Cường hóa +
    public static String chooseConfigQuestion; // Vui lòng lựa chọn cấu hình phù hợp?
    public static String lowConfigSuggestion; // (Đề xuất Rất thấp cho Iphone 4 về trước. Thấp cho Iphone 6 về trước.)
    public static String lowLabel; // Thấp
    public static String veryLowLabel; // Rất thấp
    public static String highLabel; // Cao
    public static String infoSeparator; // --- Thông tin ---
    public static String fullSetSeparator; // --- Đủ bộ ---
    public static String statIndexPrefix; // --- Chỉ số 
    public static String stoneSeparator; // --- Đá Khảm ---
    public static String sellBeryLabel; // Bán Bery
    public static String sellBeriPrompt; // Bạn muốn bán bao nhiêu triệu beri?
    public static String addPrefix; // Cộng
    public static String compareFeatureMessage; // Chức năng mới giúp bạn so sánh chỉ số món đồ này với trang bị đang mặc nếu cùng cấp cường hóa.
    public static String deleteMemoryLabel; // Xóa ghi nhớ
    public static String bagMaterialsHint; // Với nguyên liệu và vật phẩm hãy nhận về túi đồ rồi bán lên từ đó.
    public static String spareLabel448; // never assigned
    public static String blockInviteLabel; // Chặn lời mời
    public static String blockWhisperMessage; // Bạn đang bật chặn tin nhắn từ người lạ.
    public static String spareLabel451; // never assigned
    /**
     * This is a template with two %s slots, filled in order.
     */
    public static String chooseTakeFromPrompt; // Bạn muốn chọn lấy %s từ %s?
    public static String noItemFromBoxMessage; // Bạn chưa chọn món nào cả từ hộp quà.
    public static String levelSuffixBac; // Bậc 
    public static String superStunLabel; // Siêu trùm
    /**
     * The '%' characters here are literal text, not format slots. Passing this string to
     * String.format as the template throws UnknownFormatConversionException at "5% m", so use it
     * as plain text only.
     */
    public static String stat1of3Message; // Tăng 1 trong 3 chỉ số\n +5% máu\n +3% né đòn\n +20 máu hồi\n(chat 'super' để thay đổi tóc)
    public static String rubyGiftLabel; // Tặng Ruby
    public static String giftBoxLabel; // Rương quà
    public static String openBoxLabel; // Mổ
    public static String standardSuffix; // Chuẩn
    public static String byLabel; // Bởi
    public static String wantedListLabel; // Danh Sách Lệnh Truy Nã
    public static String issuedWantedLabel; // Lệnh Truy Nã Đã Phát
    public static String firstPageMessage; // Bạn đang ở trang đầu tiên
    public static String lastPageMessage; // Bạn đang ở trang cuối cùng
    public static String issuedLabel; // Đã Phát
    public static String claimedLabel; // Đã Nhận
    public static String claimRewardLabel; // Nhận thưởng
    public static String emptyListMessage; // Danh sách trống
    public static String topUpAchievementLabel; // Thành Tích Nạp Thẻ
    public static String topUpRewardLabel; // Phần Thưởng Nạp
    public static String topUpAccumulateLabel; // Tích luỹ nạp
    public static String itemNameHeader; // Tên vật phẩm
    public static String auctionLabel; // Đấu giá
    public static String finalBidHeader; // Giá chót
    public static String timeLeftHeader; // Thời gian còn
    public static String itemNameShort; // Tên VP
    public static String auctionPriceShort; // Đ.Giá
    public static String finalBidShort; // G.Chót
    public static String timeLeftShort; // T.Gian
    public static String notOpenedLabel; // Chưa mở
    public static String explosionEffectText; // gây ra bộc phá tăng sức mạnh trái ác quỷ lên
    public static String playerSkillText; // chiêu thức người chơi
    public static String characterWord; // nhân vật
    public static String badgeStorageLabel; // Kho Huy Hiệu
    public static String betLabel; // Đặt cược
    public static String allInLabel; // Tất tay
    public static String highBetLabel; // Tài
    public static String lowBetLabel; // Xỉu
    public static String betPlacedLabel; // Đã cược:
    public static String betDoorLabel; // Cửa:
    public static String enterBetAmountPrompt; // Nhập số tiền (1000 - 500.000)
    public static String betAmountHint; // Vui lòng nhập số tiền chia hết cho 1000 và nhỏ hơn 500.000. Ví dụ 1000, 5000, 25000, ...
    public static String betHistoryLabel; // Lịch Sử Đặt Cược
    public static String pickCakeLabel; // Vớt bánh
    public static String devotionLabel; // Cống hiến
    public static String rubySpendLabel; // Tích tiêu Ruby
    public static String pointWord; // điểm
    public static String journeyBadgeTitle; // HUY HIỆU HÀNH TRÌNH
    public static String fashionUpgradeLabel; // Nâng Cấp Thời Trang
    public static String cumulativeLabel; // Tích Luỹ Cộng Dồn
    public static String titlePrefix; // Chức danh: 
    public static String masterRoleLabel; // Sư phụ
    public static String apprenticeRoleLabel; // Đệ tử
    public static String mentorLevelPrefix; // Cấp độ sư đồ: 
    public static String personalMentorPointsPrefix; // Điểm sư đồ cá nhân: 
    public static String playerLabel; // Người Chơi
    public static String becomeApprenticeLabel; // Bái sư
    public static String wantsMasterSuffix; // muốn bái bạn làm sư phụ.
    public static String mentorPointsLabel; // Điểm sư đồ
    public static String leaveMentorPrompt; // rời Sư đồ
    public static String leaveMentorLabel; // Rời Sư đồ
    public static String petCollectionTitle; // Bộ Sưu Tập Thú Cưng
    public static String petLabel; // Pet

    /**
     * There are 11 entries: four mode names at indices 0–3, then seven colour names at 4–10.
     * Readers reach them by position, so inserting an entry shifts every later index.
     */
    public static String[] battleModeNames; // {"Đồ sát", "Sát nhân", "Đấu trường", "Chiến đấu", "Đỏ", "Lục", "Lam", "Vàng", "Tím", "Cam", "Hồng"}
    /**
     * There are six single-letter key names at indices 0–5.
     */
    public static String[] skillKeyNames; // {"Q", "W", "E", "R", "T", "Y"}
    public static String[] attributeNames; // {"Sức Mạnh", "Phòng thủ", "Thể Lực", "Tinh Thần", "Nhanh Nhẹn"}
    /**
     * This array is parallel to crewRoleDescriptions. Index 0 is the "all" entry and 1–5 are the
     * roles; for example, index 3 is the cook in both arrays.
     */
    public static String[] crewRoleNames; // {"Tất cả", "Võ sĩ", "Kiếm khách", "Đầu bếp", "Hoa tiêu", "Xạ thủ"}
    public static String[] statKeys; // {"Att", "Magic", "Def", "Cri", "Cri.D", "Eva"}
    /**
     * There are six entries indexed by position. Index 0 is the "unknown" entry, and entry 5
     * carries its own text rather than a type name.
     */
    public static String[] skillTypeNames; // {"Không xác định", "Tấn công", "Hỗ trợ", "Nội tại", "Tấn công trên biển", "Lỗi type=4"}
    /**
     * Its order (items, potions, gold) matches the row order of pickupFilterOptions.
     */
    public static String[] dropTypeNames; // {"Vật phẩm", "Dược Phẩm", "Vàng"}
    public static String[] targetNames; // {"tất cả", "Bản thân", "mình + bạn", "đối thủ"}
    /**
     * There are 11 entries. Index 0 means no effect, so a real effect starts at 1.
     */
    public static String[] statusEffectNames; // {"Không có gì", "Choáng", "Chảy máu", "Giảm công", "Giảm thủ", "Hoa mắt", "Điện giật", "Lửa cháy", "Trói chân", "Hút năng lượng", "Trúng độc"}
    /**
     * This array is parallel to crewRoleNames. Index 0 is the empty string, matching the "all"
     * entry there, so reading index 0 gives no text rather than null.
     */
    public static String[] crewRoleDescriptions; // 6 strings
    public static String[] strengthenItemNames; // 5 strings (cường hóa)
    /**
     * The first seven entries end in ": " so a value can be appended directly, e.g. the level
     * label plus 12 reads "Cấp độ: 12". The last entry is a heading and has no colon.
     */
    public static String[] guildInfoLabels; // {"Tên băng: ", "Thuyền trưởng: ", "Cờ hiệu: ", "Cấp độ: ", "Th/viên: ", "Hạng: ", "Ruby: ", "Thông Báo"}
    public static String[] menuItemNames; // 16 strings
    /**
     * There are 45 entries, indexed 0–44. Several steps come as adjacent keypad/touch pairs, such
     * as 9 and 10 or 14 and 15, so the two halves of a pair must stay next to each other. Entry 1
     * quotes the same words as guideLabel and skipLabel; changing those labels leaves this text
     * naming buttons that no longer match.
     */
    public static String[] tutorialMessages; // 45 strings (hướng dẫn)
    /**
     * Entries 0 and 1 end in a space so a threshold can follow, e.g. plus "30%" gives "Dùng khi
     * máu dưới 30%". Entries 2 and 3 are complete on their own.
     */
    public static String[] potionPriorityNames; // {"Dùng khi máu dưới ", "Dùng khi năng lượng dưới ", "Ưu tiên dùng dược phẩm nhỏ", "Ưu tiên dùng dược phẩm lớn"}
    public static String[] skillAutoOptions; // {"Tất cả chiêu thức", "Chỉ chiêu cơ bản", "Không tự động"}
    /**
     * Entries 1, 3 and 4 end in a space so a skill name can be appended. Entries 0 and 2 are
     * complete sentences.
     */
    public static String[] attackOptions; // {"Đánh tất cả chiêu thức", "Chỉ đánh chiêu ", ...}
    /**
     * There are 16 entries forming 8 pairs. The folder name sits at even index 2k and its display
     * name at 2k+1; for example, "map" is at 8 and "Địa hình" at 9. Adding a folder means adding
     * both halves, or every later pair shifts by one.
     */
    public static String[] resourceFolderNames; // 16 strings: folder name followed by its display name
    public static String[] serialLabels; // {"Số Serial", "Mã Thẻ"}
    /**
     * This array is parallel to registrationSampleValues. Both have seven entries, and index i of
     * one is the example for index i of the other.
     */
    public static String[] registrationFormLabels; // 7 strings
    public static String[] registrationSampleValues; // 7 strings
    public static String[] tradeStatusNames; // {"Chờ giao dịch", "Đang rao bán", "Đã bán", "Hết hạn", "Đã mua"}
    public static String[] equipSetNames; // {"Bộ trang bị vàng", "Bộ trang bị đỏ"}
    public static String[] defenseOptions; // 9 strings
    public static String[] guildQuestHints; // 8 quick chat phrases
    /**
     * There are seven entries. The last is a single space rather than a range, so code that splits
     * on "->" gets no second half for it.
     */
    public static String[] levelRanges; // {"22 -> 30", ...}
    /**
     * The entries at 4 and 5 read as one bullet. Entry 5 starts with four spaces and no dash
     * because it continues the line above. Each entry contains a literal '%', so none may be used
     * as a format template.
     */
    public static String[] setBonusDescriptions; // {"  - Giảm né đối thủ 5%", ...}
    public static String[] guideTexts; // 6 strings (gợi ý)
    /**
     * This array is parallel by index to blockDescriptions and interactionMessages; all three hold
     * seven entries.
     */
    public static String[] blockOptions; // {"Chặn tất cả", "Người lạ nhắn tin", ...}
    public static String[] blockDescriptions; // 7 strings
    /**
     * Entries 0 and 6 are empty strings. They line up with "block all" and "show again" in
     * blockOptions, which describe no incoming action. The others begin and end with a space so a
     * player name can sit before them and more text after.
     */
    public static String[] interactionMessages; // {"", " nhắn tin cho bạn ", " gởi lời mời kết bạn ", " mời bạn vào nhóm ", " muốn giao dịch với bạn ", " thách đấu với bạn ", ""}
    /**
     * This array is jagged: the rows hold 4, 4 and 2 choices. A row index must be bounded by that
     * row's own length, not by the first row's length. The row order matches dropTypeNames.
     */
    public static String[][] pickupFilterOptions; // auto-pickup choices for items, potions and gold

    static {
        // regClass runs first, then initialize. The JVM runs a static block once per class load,
        // so this pair runs once, and neither call fills the text fields.
        Static.regClass(17);
        initialize();
    }

    /**
     * Sets only ten array fields to null, from registrationFormLabels through blockOptions; every
     * other field is left as it is. On the call from the static block these fields are already
     * null, so nothing visible changes then. Called later, it drops those ten arrays until
     * loadStrings runs again.
     */
    public static void clearArrayFields() {
        registrationFormLabels = null;
        registrationSampleValues = null;
        tradeStatusNames = null;
        equipSetNames = null;
        defenseOptions = null;
        guildQuestHints = null;
        levelRanges = null;
        setBonusDescriptions = null;
        guideTexts = null;
        blockOptions = null;
    }

    /**
     * Runs from the static block. It does not call loadStrings, so after it returns every text
     * field is still null.
     */
    public static void initialize() {
        IntList.add(56);
        clearArrayFields();
    }

    /**
     * Assigns every named field from literals except spareLabel448 and spareLabel451, which it
     * never sets. No assignment reads another field, so the order of the lines carries no meaning.
     * Each call builds fresh arrays. References taken before a second call keep pointing at the
     * earlier arrays, and it can be called again after clears to refill everything.
     */
    public static void loadStrings() {
        petLabel = "Pet";
        petCollectionTitle = "Bộ Sưu Tập Thú Cưng";
        leaveMentorLabel = "Rời Sư đồ";
        leaveMentorPrompt = "rời Sư đồ";
        mentorPointsLabel = "Điểm sư đồ";
        // The leading space lets this follow a player name directly: a name plus this suffix gives
        // "<name> muốn bái bạn làm sư phụ.".
        wantsMasterSuffix = " muốn bái bạn làm sư phụ.";
        becomeApprenticeLabel = "Bái sư";
        playerLabel = "Người Chơi";
        titlePrefix = "Chức danh: ";
        masterRoleLabel = "Sư phụ";
        apprenticeRoleLabel = "Đệ tử";
        mentorLevelPrefix = "Cấp độ sư đồ: ";
        personalMentorPointsPrefix = "Điểm sư đồ cá nhân: ";
        cumulativeLabel = "Tích Luỹ Cộng Dồn";
        fashionUpgradeLabel = "Nâng Cấp Thời Trang";
        journeyBadgeTitle = "HUY HIỆU HÀNH TRÌNH";
        pointWord = "điểm";
        rubySpendLabel = "Tích tiêu Ruby";
        devotionLabel = "Cống hiến";
        pickCakeLabel = "Vớt bánh";
        betHistoryLabel = "Lịch Sử Đặt Cược";
        betLabel = "Đặt cược";
        allInLabel = "Tất tay";
        highBetLabel = "Tài";
        lowBetLabel = "Xỉu";
        betPlacedLabel = "Đã cược:";
        betDoorLabel = "Cửa:";
        // The 1000 and 500.000 limits appear here only as text, using a dot as the thousands
        // separator; nothing in this class checks an amount. If the limits change elsewhere, both
        // this prompt and betAmountHint must be edited to match.
        enterBetAmountPrompt = "Nhập số tiền (1000 - 500.000)";
        // The stated rule is a multiple of 1000 below 500.000. For example, 25000 = 25 × 1000 fits
        // the rule, while 25500 leaves a remainder of 500 and does not.
        betAmountHint = "Vui lòng nhập số tiền chia hết cho 1000 và nhỏ hơn 500.000. Ví dụ 1000, 5000, 25000, ...";
        notOpenedLabel = "Chưa mở";
        itemNameHeader = "Tên vật phẩm";
        auctionLabel = "Đấu giá";
        finalBidHeader = "Giá chót";
        timeLeftHeader = "Thời gian còn";
        itemNameShort = "Tên VP";
        auctionPriceShort = "Đ.Giá";
        finalBidShort = "G.Chót";
        timeLeftShort = "T.Gian";
        badgeStorageLabel = "Kho Huy Hiệu";
        explosionEffectText = "gây ra bộc phá tăng sức mạnh trái ác quỷ lên";
        playerSkillText = "chiêu thức người chơi";
        characterWord = "nhân vật";
        topUpAchievementLabel = "Thành Tích Nạp Thẻ";
        topUpAccumulateLabel = "Tích luỹ nạp";
        topUpRewardLabel = "Phần Thưởng Nạp";
        byLabel = "Bởi";
        wantedListLabel = "Danh Sách Lệnh Truy Nã";
        issuedWantedLabel = "Lệnh Truy Nã Đã Phát";
        firstPageMessage = "Bạn đang ở trang đầu tiên";
        lastPageMessage = "Bạn đang ở trang cuối cùng";
        issuedLabel = "Đã Phát";
        claimedLabel = "Đã Nhận";
        claimRewardLabel = "Nhận thưởng";
        emptyListMessage = "Danh sách trống";
        receivedStatusLabel = "Đã nhận";
        loginLabel = "Đăng nhập";
        accountLabel = "Tài khoản";
        passwordLabel = "Mật khẩu";
        deleteLabel = "Xóa";
        chatLabel = "Chat";
        closeLabel = "Đóng";
        backLabel = "Trở về";
        retryLabel = "Thử lại";
        exitLabel = "Thoát";
        // The text ends with a request to retry, so the trailing ellipsis in the field's comment
        // does not describe what is shown.
        serverDisconnectMessage = "Mất kết nối với máy chủ. Vui lòng thử lại.";
        nextLabel = "Tiếp";
        levelAbbrev = "Lv";
        reviveLabel = "Hồi sinh";
        returnToVillageLabel = "Về làng";
        reviveChoicePrompt = "Bạn muốn hồi phục bằng cách?";
        returnVillagePrompt = "Bạn muốn về làng để hồi phục?";
        receiveExpLabel = "Nhận\nKinh nghiệm";
        createLabel = "Tạo";
        selectLabel = "Chọn";
        loadLabel = "Tải";
        menuLabel = "Menu";
        inventoryLabel = "Hành Trang";
        useLabel = "Sử dụng";
        equipFlagLabel = "Đeo cờ chiến";
        equipSwordLabel = "Đồ sát";
        infoLabel = "Thông tin";
        unequipFlagLabel = "Tháo cờ";
        disableSwordLabel = "Tắt đồ sát";
        hotkeyLabel = "Phím tắt";
        // The trailing space separates the key from what follows: "Phím " + "3" gives "Phím 3".
        keyPrefix = "Phím ";
        addPointsLabel = "Cộng điểm";
        infoTitle = "Thông Tin";
        priceLabel = "Giá:";
        addPointsPrompt = "Nhập số điểm muốn cộng.";
        addPointsButton = "Cộng Điểm";
        potentialLabel = "Điểm tiềm năng";
        skillLabel = "Kỹ Năng";
        addOnePointPrompt = "Bạn muốn cộng 1 điểm vào đây.";
        skillMaxMessage = "Chiêu thức đã đạt cấp tối đa.";
        buyLabel = "Mua";
        buyAmountPrompt = "Bạn muốn mua với số lượng bao nhiêu?";
        waitMessage = "Vui lòng chờ.";
        sellLabel = "Bán";
        removeLabel = "Vứt bỏ";
        sellPrompt = "Bạn muốn bán   %s Giá:\n %s %s?";
        removePrompt = "Bạn muốn vứt bỏ %s %s?";
        questLabel = "Nhiệm vụ";
        // The leading space lets this be appended straight to a quest name, as with subSuffix,
        // repeatSuffix and bangSuffix. Trimming it joins the words.
        mainSuffix = " (chính)";
        subSuffix = " (phụ)";
        equipmentLabel = "Trang Bị";
        receiveLabel = "Nhận";
        returnLabel = "Trả";
        communicateLabel = "Giao tiếp";
        gatherLabel = "Thu thập";
        dropLabel = "Hạ gục";
        destroyLabel = "Hủy";
        displayLabel = "Hiển thị";
        groupInfoLabel = "Thông tin nhóm";
        questItemLabel = "Vật phẩm nhiệm vụ";
        groupLabel = "Nhóm";
        // The leading space lets a player name come first with no separator added by the caller.
        inviteToGroupSuffix = " mời bạn vào nhóm?";
        acceptLabel = "Chấp nhận";
        groupInviteButton = "Mời vào nhóm";
        leaveLabel = "Rời";
        kickLabel = "Kick khỏi nhóm";
        friendLabel = "Kết bạn";
        functionLabel = "Chức Năng";
        chatTabLabel = "Trò chuyện";
        guildLabel = "Bang hội";
        messageToLabel = "Tin đến";
        guildMasterLabel = "Bang chủ";
        notificationLabel = "Thông báo";
        thisItemLabel = "mục này";
        changeLabel = "Thay đổi";
        noSimilarEquipMessage = "Không có trang bị tương tự trong hành trang.";
        registerLabel = "Đăng ký";
        emptyNameAndPasswordMessage = "Tên và mật khẩu không được để trống.";
        emptyCharNameMessage = "Tên nhân vật không thể để trống.";
        doneLabel = "Xong";
        settingsLabel = "Cài đặt";
        priorityLabel = "Ưu tiên";
        damageLabel = "Sát thương";
        mpCostLabel = "Hao tổn MP";
        targetCountLabel = "Số mục tiêu";
        rangeLabel = "Phạm vi lan";
        healLabel = "Hồi chiêu";
        skillTabLabel = "Chiêu thức";
        autoRecoverLabel = "tự hồi phục";
        autoAttackLabel = "Tự động đánh";
        // onPrefix and offPrefix end in a space so a feature word can follow. For example,
        // onPrefix + autoPickupMessage reads "Bật tự nhặt đồ".
        onPrefix = "Bật ";
        offPrefix = "Tắt ";
        addFriendPrompt = "muốn thêm bạn vào danh sách bạn bè.";
        emptyFriendListMessage = "Không có ai trong danh sách.";
        friendListLabel = "Danh sách bạn bè";
        blacklistLabel = "Danh sách đen";
        updateLabel = "Cập nhật";
        nextPageLabel = "Trang sau";
        prevPageLabel = "Trang trước";
        deleteFriendLabel = "Xóa bạn";
        eventLabel = "Sự kiện";
        friendRequestLabel = "Lời mời kết bạn";
        groupInviteTitle = "Mời vào nhóm";
        viewLabel = "Xem";
        keyboardFeedbackLabel = "Cảm ứng phím";
        touchFeedbackLabel = "Cảm ứng chạm";
        pickUpLabel = "Lấy ra";
        cutIntoLabel = "Cất vào";
        checkingDataMessage = "Đang kiểm tra dữ liệu trò chơi. Vui lòng chờ.";
        notEnoughEnergyMessage = "không đủ năng lượng";
        inventoryFullMessage = "Hành trang đầy";
        autoPickupMessage = "tự nhặt đồ";
        completionLevelLabel = "Mức độ hoàn thành";
        completedLabel = "Đã hoàn thành";
        bonusLabel = "Phần thưởng:";
        questAssignLabel = "Trả nhiệm vụ: ";
        duelInviteTitle = "Lời mời thách đấu";
        duelLabel = "Thách đấu";
        duelInviteMessage = "%s muốn mời bạn vào 1 trận đấu 1vs1. Mức cược %s.";
        effectLabel = "Tác dụng";
        learnLabel = "Học";
        damageWordLabel = "gây";
        inWordLabel = "trong";
        connectFailMessage = "Không thể kết nối với máy chủ. Vui lòng kiểm tra lại mạng di động và kết nối lại.";
        dataLoadFailMessage = "Lấy dữ liệu thất bại vui lòng thử lại.";
        regionName = "Khu";
        beriCurrency = "Beri";
        rubyCurrency = "Ruby";
        extolName = "Extol";
        emailOrPhoneLabel = "Email hoặc số điện thoại";
        passwordFieldLabel = "Mật khẩu";
        characterNameLabel = "Tên nhân vật";
        receivedLabel = "Nhận được:";
        repeatSuffix = " (lặp)";
        newQuestLabel = "Nhiệm vụ mới";
        goMeetQuestMessage = "Hãy đến gặp %s để nhận nhiệm vụ mới.";
        questInfoLabel = "Thông tin nhiệm vụ";
        transferLabel = "Dịch chuyển";
        // The trailing space is there for an item name appended after it, as with buyPrefix,
        // youWantPrefix and chooseLabel.
        sellPrefix = "Bạn muốn bán ";
        whiteLabel = "Trắng";
        noWhiteItemMessage = "Bạn không có vật phẩm màu trắng nào trong hành trang.";
        whiteGreenLabel = "Trắng-Xanh";
        noWhiteGreenItemMessage = "Bạn không có vật phẩm màu trắng và xanh lá nào trong hành trang.";
        sellMultipleLabel = "Bán nhiều";
        itemWordLabel = "vật phẩm";
        exitGameMessage = "Bạn muốn thoát game? Nhân vật của bạn sẽ vẫn tiếp tục luyện tập.";
        exitToLoginMessage = "Bạn muốn thoát khỏi trò chơi?";
        deleteModeMessage = "Bạn có muốn chuyển sang chế độ xóa nhân vật?";
        dayUnit = "ngày";
        // hourUnit has no leading space, while hoursSuffix carries one. The two fields differ only
        // by that space, so swapping one for the other changes the spacing of the output.
        hourUnit = "giờ";
        minuteUnit = "phút";
        characterDeletedMessage = "nhân vật sẽ bị xóa vĩnh viễn sau";
        characterLockedMessage = "nhân vật đang bị khóa, được mở sau";
        deleteCharacterLabel = "Xóa nhân vật";
        internalChiLabel = "Chiêu nội tại";
        loadingPrefix = "Đang nạp ";
        loadingDataMessage = "Đang nạp dữ liệu.";
        logoutLabel = "Đăng xuất";
        supporterSelfText = "tôi là người hỗ trợ";
        positionPrefix = "Vị trí ";
        freeLabel = "Tự do";
        screenLabel = "Màn hình";
        enterGameLabel = "Vào game";
        chooseSupportLabel = "Chọn hỗ trợ";
        potentialTitle = "Tiềm Năng";
        noPotentialMessage = "Bạn không còn điểm tiềm năng?";
        loggingInMessage = "Đang đăng nhập. Vui lòng chờ.";
        worldChannelLabel = "Kênh thế giới";
        enterContentLabel = "Nhập nội dung";
        upgradeLabel = "Nâng cấp";
        materialLabel = "nguyên liệu";
        takeOutLabel = "Lấy ra";
        putInLabel = "Bỏ vào";
        strengthenLabel = "Cường Hóa";
        separateItemLabel = "Tách vật phẩm";
        destroyItemLabel = "Phá hủy";
        combineMaterialLabel = "Ghép Nguyên Liệu";
        combineLabel = "Ghép";
        combineAmountPrompt = "Nhập số lượng bạn muốn ghép.";
        switchKeyboardLabel = "Chuyển sang dùng phím ảo";
        switchTouchLabel = "Chuyển sang dùng chạm";
        disableSwordStateLabel = "Tắt trạng thái đồ sát";
        swordStateEnabledLabel = "Trạng thái Đồ Sát đã bật";
        tradeLabel = "Giao Dịch";
        lockLabel = "Khóa";
        enterMoneyLabel = "Nhập Tiền";
        confirmLabel = "Xác Nhận";
        moneyTransferPrompt = "Nhập số tiền bạn muốn chuyển";
        tradeInviteTitle = "Lời mời giao dịch";
        tradeInviteMessage = "muốn mời bạn thực hiện một giao dịch.";
        tradeAmountPrompt = "Nhập số lượng bạn muốn giao dịch.";
        deliveryPersonText = "tôi là người chuyển hàng";
        shippingLabel = "Vận Chuyển";
        swapItemLabel = "Đổi Hàng";
        characterInfoLabel = "Thông tin bản thân";
        xpPrefix = "Xp: ";
        chooseCompanionMessage = "Hãy chọn cho tôi một người bạn nào";
        helperMessage = "Tôi sẽ hỗ trợ cho bạn,lên đường thôi";
        allLabel = "Tất cả";
        chestLabel = "Rương đồ";
        autoCutLabel = "Tự động cất";
        autoPutChestMessage = "Bạn muốn tất cả nguyên liệu và đá khảm tự động được bỏ vào rương mỗi khi về làng?";
        cannotChangeStateMessage = "Không thể thay đổi trạng thái khi đang bị trọng thương";
        quantityLabel = "Số lượng";
        skillSeaOnlyMessage = "Kỹ năng này chỉ được sử dụng khi đánh trên biển";
        bloodFullMessage = "Bạn đang đầy máu";
        energyFullMessage = "Bạn đang đầy năng lượng";
        lowConfigLabel = "cấu hình thấp";
        skillPerformMessage = "Thực hiện đúng dãy kỹ năng để đánh thức nhân vật";
        activeSkillLabel = "Chiêu chủ động";
        supportSkillLabel = "Chiêu hỗ trợ";
        seaSkillLabel = "Chiêu trên biển";
        professionSkillLabel = "Chiêu nghề nghiệp";
        newPlayLabel = "Chơi mới";
        loginAccountLabel = "Đăng nhập\ntài khoản";
        registerSuccessMessage = "Bạn đã đang ký thành công tài khoản.";
        guideLabel = "Hướng Dẫn";
        skipLabel = "Bỏ Qua";
        pirateLabel = "Hải tặc";
        goodLuckMessage = "Chúc bạn chơi game vui vẻ";
        learnWithGapMessage = "Đến gặp Gap để học";
        ownedLabel = "Đã sở hữu";
        deleteNvLabel = "Hủy Nv";
        equippedLabel = "Đã trang bị";
        newSkillLabel = "Chiêu thức mới";
        itemLabel = "món";
        // The trailing space lets an attribute name be appended. For example, adding
        // attributeNames[0] gives "Bạn muốn cộng bao nhiêu điểm tiềm năng vào Sức Mạnh".
        addPotentialPrompt = "Bạn muốn cộng bao nhiêu điểm tiềm năng vào ";
        expandLabel = "Mở rộng";
        takeAllMaterialLabel = "Lấy hết nguyên liệu";
        takeAllStonesLabel = "Lấy hết đá khảm";
        cutAllMaterialLabel = "Cất hết nguyên liệu";
        cutAllStonesLabel = "Cất hết đá khảm";
        // takeAmountPrompt and cutAmountPrompt both end in a space so the thing being moved can be
        // appended.
        takeAmountPrompt = "Bạn muốn lấy ra bao nhiêu ";
        enterQuantityMessage = "Nhập số lượng.";
        cutAmountPrompt = "Bạn muốn cất vào bao nhieu ";
        searchLabel = "Tìm kiếm";
        readyLabel = "Sẵn sàng";
        cancelSearchLabel = "Hủy tìm";
        pvpInviteMessage = "Chào mừng bạn tham gia vào đấu trường PvP.";
        searchingOpponentMessage = "Đang tìm kiếm đối thủ";
        // The 30-second limit is written into the text, so changing the countdown elsewhere means
        // editing this string too. The trailing space lets the remaining seconds be appended, e.g.
        // plus "12" gives "...còn lại là: 12".
        readyCountdownMessage = "Bạn có 30s để sẵn sàng.\nThời gian còn lại là: ";
        cancelledSearchMessage = "Bạn vừa hủy quá trình tìm kiếm đối thủ.";
        pvpScoreLabel = "Điểm PvP: ";
        winLossLabel = "Thắng/thua: ";
        waitOpponentMessage = "Hãy chờ đối thủ sẵn sàng.";
        // Unlike readyCountdownMessage, this one has no space after the final colon. An appended
        // number follows the colon directly unless the caller adds a separator.
        opponentReadyMessage = "Đối thủ đã sẵn sàng.\nThời gian còn lại là:";
        enteringBattleMessage = "Đang vào trận đấu.";
        upgradeItemEmptyMessage = "Bạn chưa bỏ vật phẩm muốn nâng cấp vào.";
        buyPrefix = "Bạn muốn mua ";
        attackLabel = "Đánh: ";
        supportLabel = "Hỗ trợ: ";
        noSupportSkillMessage = "Chưa học chiêu hỗ trợ";
        groupInternalPointsLabel = "Điểm nội tại nhóm";
        // The leading space lets this follow a name or number with no separator added by the
        // caller.
        levelUpSuffix = " Lên cấp";
        supportButton = "Hỗ trợ";
        homeLabel = "Trang chủ";
        forumLabel = "Diễn đàn";
        changePasswordLabel = "Đổi mật khẩu";
        forgotPasswordLabel = "Quên mật khẩu";
        partyInviteSuffix = " muốn vào party của bạn.";
        joinGroupLabel = "Vào nhóm";
        adminTestLabel = "Admin Test";
        digLabel = "Khảm";
        holeLabel = "Đục lỗ";
        noItemMessage = "Bạn chưa bỏ vật phẩm vào.";
        noStoneMessage = "Bạn chưa bỏ đá muốn khảm vào.";
        digItemLabel = "Khảm vật phẩm";
        holeItemLabel = "Đục lỗ vật phẩm";
        separateStoneLabel = "Tách đá";
        takeDigStoneLabel = "Lấy đá khảm";
        combineDigStoneLabel = "Ghép đá khảm";
        continueLabel = "Mở tiếp";
        combineStoneLabel = "Ghép đá";
        playNextLabel = "Chơi tiếp";
        topUpLabel = "Nạp Thẻ";
        sendingTopUpMessage = "Đang gởi thông tin nạp thẻ.Vui lòng chờ.";
        exitToLoginQuestion = "Bạn muốn thoát game và trở về màn hình đăng nhập?";
        lockedLabel = "Đã khóa";
        noCombineAmountMessage = "Bạn chưa nhập số lượng muốn ghép.";
        continueCombineLabel = "Ghép tiếp";
        soundLabel = "Âm thanh";
        bgMusicLabel = "Nhạc nền";
        effectsLabel = "Hiệu ứng";
        unequipLabel = "Tháo ra";
        listLabel = "Danh Sách";
        autoReviveItemLabel = "Tự dùng hồi sinh";
        autoReviveEnabledMessage = "Tự động hồi sinh đang bật";
        reviveItemUseMessage = "Sử dụng vật phẩm hồi sinh khi chết.";
        redlineFailMessage = "Vượt RedLine thất bại";
        redlinePassedMessage = "Đã vượt qua được RedLine";
        evilActiveSkillLabel = "Chiêu ác quỷ chủ động";
        evilInternalSkillLabel = "Chiêu ác quỷ nội tại";
        evilSupportSkillLabel = "Chiêu ác quỷ hổ trợ";
        startLabel = "Bắt đầu";
        chooseFlagLabel = "Chọn cờ";
        clearMemoryLabel = "Xóa bộ nhớ";
        clearMemoryMessage = "Bộ nhớ tạm sẽ được xóa. Vui lòng khởi động lại game.";
        connectFailPrompt = "Không thể kết nối. Chạm lên màn hình để thử lại.";
        iceLabel = "Băng";
        brothersLabel = "Anh em";
        // The leading space lets a count come first: 5 + minutesAgo gives "5 phút trước".
        // dayBefore has no such space, so the same concatenation with it runs the number and word
        // together.
        minutesAgo = " phút trước";
        hoursSuffix = " giờ";
        captainLabel = "Thuyền trưởng";
        viceCaptainLabel = "Thuyền phó";
        navigatorLabel = "Hoa tiêu";
        crewLabel = "Thuyền viên";
        giftLabel = "Tặng quà";
        questTabLabel = "Nhiệm vụ";
        levelLabel = "Cấp độ";
        axisLabel = "Trục xuất";
        giftButtonLabel = "Tặng quà";
        rankLabel = "Phong chức";
        leaveIceLabel = "Rời băng";
        youWantPrefix = "Bạn muốn ";
        leaveIceQuestion = "rời khỏi băng?";
        signLabel = "Chỉ Số";
        newBangMessagePrompt = "Nhập vào câu thông báo băng mới.";
        bangNoticeLabel = "Thông Báo Bang";
        rejectLabel = "Từ chối";
        requestJoinBangSuffix = " muốn xin gia nhập Băng hải tặc của bạn?";
        contributionLabel = "Đóng góp";
        chooseLabel = "Bạn muốn chọn ";
        setBangFlagSuffix = " làm cờ hiệu cho Băng của mình?";
        inviteToBangLabel = "Mời vào Băng";
        requestJoinBangLabel = "Xin vào Băng";
        bangInviteTitle = "Lời mời vào Băng";
        inviteToBangMessage = " muốn mời bạn vào Băng.";
        transformLabel = "Chuyển hóa";
        strengthenTransformLabel = "Chuyển Cường Hóa";
        ratioLabel = "Tỉ lệ: ";
        enhancePairMessage = "Bạn muốn thực hiện chuyển số cường hóa 2 món đồ với mức phí là ";
        setAutoAttackMessage = "Bạn cần cài đặt tự động đánh trước";
        bangSuffix = " (băng)";
        upgradeButtonLabel = "Nâng cấp";
        // There is no leading space here, unlike minutesAgo, so a count placed before it needs its
        // own separator. weekBefore already contains its count of 1.
        dayBefore = "ngày trước";
        weekBefore = "1 tuần trước";
        youLabel = "Bạn";
        iceStorageLabel = "Kho băng";
        rebornLabel = "Trùng sinh";
        rebornPrefix = "Trùng sinh: ";
        noticeButtonLabel = "Thông báo";
        hahaLabel = "Ha ha";
        // The 180-minute figure is written into this text and again into playLimitMessage, so a
        // change to the limit has to be made in both.
        under18Message = "Dưới 18 tuổi chỉ có thể chơi 180 phút 1 ngày.";
        receiveGiftLabel = "Nhận quà";
        finalAchievementLabel = "Thành tích cuối";
        notSoldLabel = "Chưa bán";
        showNameLabel = "hiển thị tên";
        noDataMessage = "Chưa có dữ liệu";
        pagePrefix = "Trang ";
        peopleInWaitingRoomSuffix = " người ở phòng chờ.";
        showRingLabel = "hiển thị nón";
        fashionWeaponLabel = "vũ khí thời trang";
        pageLabel = "Trang";
        receiveBackLabel = "Nhận về";
        stopSellLabel = "Dừng bán";
        weaponRingLabel = "Vũ khí - Nón";
        outfitLabel = "Trang phục";
        jewelryLabel = "Trang sức";
        materialsCategory = "Nguyên Liệu";
        itemsCategory = "Vật Phẩm";
        evilStrengthenLabel = "Cường hóa Ác quỷ";
        skillStrengthenLabel = "Cường Hóa Kỹ Năng";
        shopLabel = "Cửa hàng";
        currentLabel = "hiện tại";
        phoBangLabel = "Phó Bảng";
        maxLabel = "Max";
        maxLevelLabel = "Cấp độ tối đa";
        evilLevelPrefix = "Cấp ác quỷ: ";
        decorationLabel = "Trang trí";
        exchangeLabel = "Đổi quà";
        checkLabel = "Kiểm tra";
        giftItemLabel = "Quà tặng";
        playLimitMessage = "Chơi quá 180 phút mỗi ngày sẽ hại cho sức khỏe.";
        passedTrialMessage = "Đã vượt qua thác lên trời";
        trialFailMessage = "Vượt thác thất bại";
        clickSearchWhenReady = "Nhấn tìm kiếm khi đã sẵn sàng";
        searchingForOpponentMessage = "Đang tìm kiếm đối thủ cho bạn";
        enteringBattleStatus = "Đang vào trận đấu";
        openLabel = "Mở";
        questsLabel = "Nhiệm Vụ";
        wantedLabel = "WANTED";
        noMonsterEventMessage = "Không có quái vật sự kiện nào ở gần bạn và chỉ nó thể ném cầu khi gán vào thanh kỹ năng.";
        // The trailing space lets the required level be appended, e.g. plus "20" ends the sentence
        // with "cấp độ 20".
        skillLevelInsufficientMessage = "1 Cấp độ của cậu hiện tại không đủ. Hãy quay lại đây khi đạt cấp độ ";
        backgroundLabel = "cảnh nền";
        svLabel = "Sv";
        changeItemLabel = "Đổi đồ";
        noEquipForSkillMessage = "Bạn chưa xét bộ trang bị nào cho chức năng này cả.";
        changeCompleteMessage = " thay đổi hoàn tất.";
        setupCompleteMessage = " thiết lập hoàn tất.";
        quickCheckLabel = "Xét nhanh";
        materialsLabel = "Nguyên liệu";
        digStoneLabel = "Đá khảm";
        bothLabel = "Cả hai";
        quickChatLabel = "Chat nhanh";
        systemLabel = "Hệ thống";
        // Ends with ": " so a time can be appended directly.
        disconnectAutoLoginMessage = "Bạn đã mất kết nối với máy chủ và hệ thống đã tự đăng nhập lại lúc: ";
        activityLabel = "Hoạt động: ";
        masterTongLabel = "Thông Thạo";
        fanpageLabel = "Fanpage";
        homeBeautyLabel = "Hoàn mỹ";
        homeBeautyTitle = "Hoàn Mỹ";
        noGemMessage = "Bạn chưa bỏ hải thạch vào.";
        authorPrefix = "Chế tác: ";
        kichLabel = "Kích";
        hiddenDragonKichLabel = "Kích Dòng Ẩn";
        treasureLabel = "Kho Báu";
        gruuLabel = "Gruuừ..ừ ..ừ ...";
        gauGauLabel = "Gâu gâu gâu";
        smashLabel = "Đập";
        addAuthorLabel = "Cộng Chế Tác";
        reduceAuthorPrefix = "Trừ chế tác: ";
        socialLabel = "Giao hữu";
        upgradeHighLabel = "Siêu hạng";
        duelRubyFeeMessage = "%s thách đấu bạn vào 1 trận đấu 1vs1. Phí %s ruby cho thông báo người thua chịu.";
        superUpgradeStoneLabel = "Đá Siêu Cấp";
        superStoneLabel = "Đá siêu cấp";
        materialStoneLabel = "Đá nguyên liệu";
        duelTabLabel = "Thách đấu";
        guildDuelLabel = "Thách đấu Băng";
        duelListLabel = "Danh sách đấu";
        sortLabel = "Sắp xếp";
        positionTitle = "Vị trí ";
        needStoneMessage = "Cần có đủ đá muốn đập siêu cấp và đá nguyên liệu để thực hiện thao tác này.";
        // The leading space lets a crew or player name come first. The fee of 10 is written into
        // the text, not taken from a value.
        guildDuelFeeMessage = " muốn thách đấu với băng của bạn. Phí 10 ruby để thông báo đội thua trả.";
        combineItemLabel = "Ghép đồ";
        combineEquipLabel = "Ghép trang bị";
        showSupportLabel = "hiển thị bổ trợ";
        taiThoLabel = "tai thỏ";
        featureBuildingMessage = "Chức năng đang xây dựng";
        allowanceLabel = "Rớt cấp: ";
        superStrengthenLabel = "Siêu Cường Hóa";
        dialStrengthenLabel = "Cường Hóa DIAL";
        // Ends in "+" with no space, so an appended level sits right after it: "Cường hóa +" + 7
        // gives "Cường hóa +7".
        strengthenPlusLabel = "Cường hóa +";
        chooseConfigQuestion = "Vui lòng lựa chọn cấu hình phù hợp?";
        lowConfigSuggestion = "(Đề xuất Rất thấp cho Iphone 4 về trước. Thấp cho Iphone 6 về trước.)";
        lowLabel = "Thấp";
        veryLowLabel = "Rất thấp";
        highLabel = "Cao";
        // Unlike the three separators around it, this one has only the opening dashes and ends in
        // a space, so whatever follows must supply the rest of the header.
        statIndexPrefix = "--- Chỉ số ";
        infoSeparator = "--- Thông tin ---";
        stoneSeparator = "--- Đá Khảm ---";
        fullSetSeparator = "--- Đủ bộ ---";
        sellBeryLabel = "Bán Bery";
        sellBeriPrompt = "Bạn muốn bán bao nhiêu triệu beri?";
        addPrefix = "Cộng ";
        compareFeatureMessage = "Chức năng mới giúp bạn so sánh chỉ số món đồ này với trang bị đang mặc nếu cùng cấp cường hóa.";
        deleteMemoryLabel = "Xóa ghi nhớ";
        bagMaterialsHint = "Với nguyên liệu và vật phẩm hãy nhận về túi đồ rồi bán lên từ đó.";
        blockInviteLabel = "Chặn lời mời";
        blockWhisperMessage = "Bạn đang bật chặn tin nhắn từ người lạ.";
        chooseTakeFromPrompt = "Bạn muốn chọn lấy %s từ %s?";
        noItemFromBoxMessage = "Bạn chưa chọn món nào cả từ hộp quà.";
        // This has spaces on both sides so it can sit between two pieces, e.g. a name, then this,
        // then a number.
        levelSuffixBac = " Bậc ";
        superStunLabel = "Siêu trùm";
        // The \n breaks this into five display lines. The '%' signs are literal, so the string
        // must not be used as a format template.
        stat1of3Message = "Tăng 1 trong 3 chỉ số\n +5% máu\n +3% né đòn\n +20 máu hồi\n(chat 'super' để thay đổi tóc)";
        rubyGiftLabel = "Tặng Ruby";
        giftBoxLabel = "Rương quà";
        openBoxLabel = "Mổ";
        standardSuffix = " Chuẩn";
        battleModeNames = new String[]{"Đồ sát", "Sát nhân", "Đấu trường", "Chiến đấu", "Đỏ",
                "Lục", "Lam", "Vàng", "Tím", "Cam", "Hồng"};
        skillKeyNames = new String[]{"Q", "W", "E", "R", "T", "Y"};
        attributeNames = new String[]{"Sức Mạnh", "Phòng thủ", "Thể Lực", "Tinh Thần", "Nhanh Nhẹn"};
        crewRoleNames = new String[]{"Tất cả", "Võ sĩ", "Kiếm khách", "Đầu bếp", "Hoa tiêu",
                "Xạ thủ"};
        String[][] characterNames = {new String[0], {"Luffy 1", "Luffy 2"}, {"Zoro 1", "Zoro 2"}, {"Sanji 1", "Sanji 2"},
                {"Nami 1", "Nami 2"}, {"Ussop 1", "Usoop 2"}};
        String[] styleNames = {"Kiểu 1", "Kiểu 2"};
        statKeys = new String[]{"Att", "Magic", "Def", "Cri", "Cri.D", "Eva"};
        skillTypeNames = new String[]{"Không xác định", "Tấn công", "Hỗ trợ", "Nội tại",
                "Tấn công trên biển", "Lỗi type=4"};
        targetNames = new String[]{"tất cả", "Bản thân", "mình + bạn", "đối thủ"};
        dropTypeNames = new String[]{"Vật phẩm", "Dược Phẩm", "Vàng"};
        statusEffectNames = new String[]{"Không có gì", "Choáng", "Chảy máu", "Giảm công",
                "Giảm thủ", "Hoa mắt", "Điện giật", "Lửa cháy", "Trói chân", "Hút năng lượng",
                "Trúng độc"};
        crewRoleDescriptions = new String[]{"",
                "Võ Sĩ chỉ dành cho những người có thể lực và sức mạnh từ đôi tay là vô hạn.",
                "Kiếm Khách không đơn giản là người biết dùng kiếm mà còn phải hiểu về nó.",
                "Đầu Bếp trên thuyền hải tặc có gì đặt biệt à... cứ nhìn vũ khí của ta thì biết.",
                "Hoa Tiêu là công việc không chỉ biết mà còn phải điều khiển được thời tiết nữa.",
                "Xạ Thủ người anh hùng của biển cả chính là ta, khẩu súng này chính là niềm tự hào của ta."};
        strengthenItemNames = new String[]{"Nguyên liệu cường hóa", "Đá nguyên liệu thô",
                "Tăng 50% cường hóa thành công ", "Bảo hiểm cường hóa",
                "Tăng 100% cường hóa thành công"};
        guildInfoLabels = new String[]{"Tên băng: ", "Thuyền trưởng: ", "Cờ hiệu: ",
                "Cấp độ: ", "Th/viên: ", "Hạng: ", "Ruby: ", "Thông Báo"};
        menuItemNames = new String[]{"Danh sách", "Kẻ thù", "Cài đặt", "Chọn cờ", "Đồ sát",
                "Cảm ứng", "Nhóm", "Chat nhanh", "Thoát", "Loa", "Bang hội", "Nạp thẻ",
                "Đổi đồ", "Đấu giá", "Sư đồ", "Pet"};
        String[] shipRoleNames = {"Thuyền Trưởng", "Thuyền Phó", "Hoa Tiêu"};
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
        // The rows hold 4, 4 and 2 entries. A choice index saved for one row can go out of bounds
        // if it is applied to the gold row.
        pickupFilterOptions = new String[][]{{"Nhặt tất cả vật phẩm", "Nhặt vật phẩm tím trở lên",
                "Nhặt vật phẩm cam trở lên", "Không nhặt vật phẩm"}, {
                "Nhặt tất cả dược phẩm",
                "Chỉ nhặt dược phẩm máu",
                "chỉ nhặt dược phẩm năng lượng",
                "không nhặt dược phẩm"},
                {"Nhặt tất cả vàng", "Không nhặt vàng"}};
        potionPriorityNames = new String[]{"Dùng khi máu dưới ",
                "Dùng khi năng lượng dưới ", "Ưu tiên dùng dược phẩm nhỏ",
                "Ưu tiên dùng dược phẩm lớn"};
        skillAutoOptions = new String[]{"Tất cả chiêu thức", "Chỉ chiêu cơ bản",
                "Không tự động"};
        attackOptions = new String[]{"Đánh tất cả chiêu thức", "Chỉ đánh chiêu ",
                "Không tự động đánh", "Không dùng chiêu ", "Tự động dùng chiêu "};
        // Even positions hold folder names and odd positions hold their display names. For
        // example, "mfont" at 10 pairs with "Font chữ" at 11.
        resourceFolderNames = new String[]{"bg", "Hình nền", "big", "Nhân vật", "eff",
                "Hiệu ứng", "interface", "Giao diện", "map", "Địa hình", "mfont", "Font chữ",
                "point", "Giao diện cảm ứng", "hinhkhonglo", "Khổng lồ"};
        serialLabels = new String[]{"Số Serial", "Mã Thẻ"};
        // Seven labels, each matched by index to registrationSampleValues. The two date labels
        // describe a day.month.year format with dots, and the samples follow that format.
        registrationFormLabels = new String[]{"Họ và tên", "Năm sinh(ngày.tháng.năm)",
                "Địa chỉ thường trú", "Chứng minh nhân dân", "Ngày cấp(ngày.tháng.năm)",
                "Nơi cấp", "Số điện thoại/Email"};
        registrationSampleValues = new String[]{"Nguyễn Văn A", "01.01.1990",
                "Bình Chánh Tp Hồ Chí Minh", "024024024", "10.10.2010",
                "Tp Hồ Chí Minh", "0909123456"};
        String[] registrationHints = {"email/số điện thoại", "từ 6 đến 12 ký tự"};
        tradeStatusNames = new String[]{"Chờ giao dịch", "Đang rao bán", "Đã bán",
                "Hết hạn", "Đã mua"};
        equipSetNames = new String[]{"Bộ trang bị vàng", "Bộ trang bị đỏ"};
        defenseOptions = new String[]{"Phòng thủ trụ trên", "Phòng thủ trụ giữa",
                "Phòng thủ trụ dưới", "Tập trung phòng thủ", "Tấn công trụ trên",
                "Tấn công trụ chính", "Tấn công trụ dưới", "Tổng tấn công",
                "Tâp trung ăn bùa"};
        guildQuestHints = new String[]{"Phó bản Nami nào", "Vượt liên ải nào anh em",
                "Ai săn trùm không", "1 vé Mr3 nha", "Cần vào băng", "Băng tuyển thành viên",
                "Cho vào nhóm với", "Ai giao dịch không"};
        // There are seven entries, and the last is a single space rather than a range.
        levelRanges = new String[]{"22 -> 30", "20 -> 28", "18 -> 26", "16 -> 24", "14 -> 22",
                "1 -> 5", " "};
        setBonusDescriptions = new String[]{"  - Giảm né đối thủ 5%",
                "  - Giảm p/đ đối thủ 5%", "  - Giảm c/m,x/g đối thủ 5%",
                "  - Nhận từ chối tử thần", "  - Tăng chỉ số trên lên 60%",
                "    Sát thương chuẩn 10%"};
        String[] tierLabels = {"", "Sơ cấp 70%", "Trung cấp 50%", "Cao cấp 30%", ""};
        // Six entries. Each uses \n followed by a space to start its indented sub-lines, so
        // splitting on \n leaves that leading space on each line.
        guideTexts = new String[]{"Gợi ý tân thủ đến Thị trấn vỏ sò\n Phụ bản săn trùm\n Vận hàng\n Nhiệm vụ hằng ngày\n Khóa bảo vệ\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
                "Gợi ý tân thủ đến Thị trấn Orang\n Cường hóa trang bị\n Vòng quay may mắn\n Thách đấu\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
                "Gợi ý tân thủ đến Làng Sirup\n Cường hóa ác quỷ\n Chiếm đảo\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
                "Gợi ý đến Nhà hàng Barati\n Băng hải tặc\n Phụ bản băng\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
                "Gợi ý đến làng hạt dẻ\n Phụ bản bảo vệ kho báu Namie\n Siêu trùm\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)",
                "Gợi ý đến Thị trấn khởi đầu\n Lệnh truy nã\n Siêu trùm\n Thách đấu\n Chi tiết hãy đến bảng hướng dẫn(làng này hoặc các làng trước)"};
        blockOptions = new String[]{"Chặn tất cả", "Người lạ nhắn tin", "Mời kết bạn",
                "Mời vào nhóm", "Mời giao dịch", "Mời thách đấu", "Hiển thị lại"};
        blockDescriptions = new String[]{"Chặn tất cả mọi giao tiếp kể cả bạn bè",
                "Chỉ có bạn bè mới có thể nhắn tin", "Bỏ qua lời mời kết bạn",
                "Bỏ qua lời mời vào nhóm", "Bỏ qua lời mời giao dịch",
                "Bỏ qua lời mời thách đấu", "Hiển thị bảng này khi chạy lại game"};
        // Entries 0 and 6 are empty so that indices line up with blockOptions and
        // blockDescriptions. The remaining entries keep a space at both ends for the text placed
        // around them.
        interactionMessages = new String[]{"", " nhắn tin cho bạn ",
                " gởi lời mời kết bạn ", " mời bạn vào nhóm ",
                " muốn giao dịch với bạn ", " thách đấu với bạn ", ""};
    }

    /**
     * Sets every String and array field to null, including the two spare fields and the arrays
     * that clearArrayFields leaves alone. Until loadStrings runs again, every read returns null.
     * Arrays that other code already holds stay usable, because only the fields are cleared, not
     * the arrays they pointed to.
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
        serverDisconnectMessage = null;
        nextLabel = null;
        levelAbbrev = null;
        reviveLabel = null;
        returnToVillageLabel = null;
        reviveChoicePrompt = null;
        returnVillagePrompt = null;
        receiveExpLabel = null;
        createLabel = null;
        selectLabel = null;
        loadLabel = null;
        menuLabel = null;
        inventoryLabel = null;
        useLabel = null;
        equipFlagLabel = null;
        equipSwordLabel = null;
        infoLabel = null;
        unequipFlagLabel = null;
        disableSwordLabel = null;
        hotkeyLabel = null;
        keyPrefix = null;
        addPointsLabel = null;
        infoTitle = null;
        priceLabel = null;
        addPointsPrompt = null;
        addPointsButton = null;
        potentialLabel = null;
        skillLabel = null;
        addOnePointPrompt = null;
        skillMaxMessage = null;
        buyLabel = null;
        buyAmountPrompt = null;
        waitMessage = null;
        sellLabel = null;
        removeLabel = null;
        sellPrompt = null;
        removePrompt = null;
        questLabel = null;
        mainSuffix = null;
        subSuffix = null;
        equipmentLabel = null;
        receiveLabel = null;
        returnLabel = null;
        communicateLabel = null;
        gatherLabel = null;
        dropLabel = null;
        destroyLabel = null;
        displayLabel = null;
        groupInfoLabel = null;
        questItemLabel = null;
        groupLabel = null;
        inviteToGroupSuffix = null;
        acceptLabel = null;
        groupInviteButton = null;
        leaveLabel = null;
        kickLabel = null;
        friendLabel = null;
        functionLabel = null;
        chatTabLabel = null;
        guildLabel = null;
        messageToLabel = null;
        guildMasterLabel = null;
        notificationLabel = null;
        thisItemLabel = null;
        changeLabel = null;
        noSimilarEquipMessage = null;
        registerLabel = null;
        emptyNameAndPasswordMessage = null;
        emptyCharNameMessage = null;
        doneLabel = null;
        settingsLabel = null;
        priorityLabel = null;
        damageLabel = null;
        mpCostLabel = null;
        targetCountLabel = null;
        rangeLabel = null;
        healLabel = null;
        skillTabLabel = null;
        autoRecoverLabel = null;
        autoAttackLabel = null;
        onPrefix = null;
        offPrefix = null;
        addFriendPrompt = null;
        emptyFriendListMessage = null;
        friendListLabel = null;
        blacklistLabel = null;
        updateLabel = null;
        nextPageLabel = null;
        prevPageLabel = null;
        deleteFriendLabel = null;
        eventLabel = null;
        friendRequestLabel = null;
        groupInviteTitle = null;
        viewLabel = null;
        keyboardFeedbackLabel = null;
        touchFeedbackLabel = null;
        pickUpLabel = null;
        cutIntoLabel = null;
        checkingDataMessage = null;
        notEnoughEnergyMessage = null;
        inventoryFullMessage = null;
        autoPickupMessage = null;
        completionLevelLabel = null;
        completedLabel = null;
        bonusLabel = null;
        questAssignLabel = null;
        duelInviteTitle = null;
        duelLabel = null;
        duelInviteMessage = null;
        effectLabel = null;
        learnLabel = null;
        damageWordLabel = null;
        inWordLabel = null;
        connectFailMessage = null;
        dataLoadFailMessage = null;
        regionName = null;
        beriCurrency = null;
        rubyCurrency = null;
        emailOrPhoneLabel = null;
        passwordFieldLabel = null;
        characterNameLabel = null;
        receivedLabel = null;
        repeatSuffix = null;
        newQuestLabel = null;
        goMeetQuestMessage = null;
        questInfoLabel = null;
        transferLabel = null;
        sellPrefix = null;
        whiteLabel = null;
        noWhiteItemMessage = null;
        whiteGreenLabel = null;
        noWhiteGreenItemMessage = null;
        sellMultipleLabel = null;
        itemWordLabel = null;
        exitGameMessage = null;
        exitToLoginMessage = null;
        deleteModeMessage = null;
        dayUnit = null;
        hourUnit = null;
        minuteUnit = null;
        characterDeletedMessage = null;
        characterLockedMessage = null;
        deleteCharacterLabel = null;
        internalChiLabel = null;
        loadingPrefix = null;
        loadingDataMessage = null;
        logoutLabel = null;
        supporterSelfText = null;
        positionPrefix = null;
        freeLabel = null;
        screenLabel = null;
        enterGameLabel = null;
        chooseSupportLabel = null;
        potentialTitle = null;
        noPotentialMessage = null;
        loggingInMessage = null;
        worldChannelLabel = null;
        enterContentLabel = null;
        upgradeLabel = null;
        materialLabel = null;
        takeOutLabel = null;
        putInLabel = null;
        strengthenLabel = null;
        separateItemLabel = null;
        destroyItemLabel = null;
        combineMaterialLabel = null;
        combineLabel = null;
        combineAmountPrompt = null;
        switchKeyboardLabel = null;
        switchTouchLabel = null;
        disableSwordStateLabel = null;
        swordStateEnabledLabel = null;
        tradeLabel = null;
        lockLabel = null;
        enterMoneyLabel = null;
        confirmLabel = null;
        moneyTransferPrompt = null;
        tradeInviteTitle = null;
        tradeInviteMessage = null;
        tradeAmountPrompt = null;
        deliveryPersonText = null;
        shippingLabel = null;
        swapItemLabel = null;
        characterInfoLabel = null;
        xpPrefix = null;
        chooseCompanionMessage = null;
        helperMessage = null;
        allLabel = null;
        chestLabel = null;
        autoCutLabel = null;
        autoPutChestMessage = null;
        cannotChangeStateMessage = null;
        quantityLabel = null;
        skillSeaOnlyMessage = null;
        bloodFullMessage = null;
        energyFullMessage = null;
        lowConfigLabel = null;
        skillPerformMessage = null;
        activeSkillLabel = null;
        supportSkillLabel = null;
        seaSkillLabel = null;
        professionSkillLabel = null;
        newPlayLabel = null;
        loginAccountLabel = null;
        registerSuccessMessage = null;
        guideLabel = null;
        skipLabel = null;
        pirateLabel = null;
        goodLuckMessage = null;
        learnWithGapMessage = null;
        ownedLabel = null;
        deleteNvLabel = null;
        equippedLabel = null;
        newSkillLabel = null;
        itemLabel = null;
        addPotentialPrompt = null;
        expandLabel = null;
        takeAllMaterialLabel = null;
        takeAllStonesLabel = null;
        cutAllMaterialLabel = null;
        cutAllStonesLabel = null;
        takeAmountPrompt = null;
        enterQuantityMessage = null;
        cutAmountPrompt = null;
        searchLabel = null;
        readyLabel = null;
        cancelSearchLabel = null;
        pvpInviteMessage = null;
        searchingOpponentMessage = null;
        readyCountdownMessage = null;
        cancelledSearchMessage = null;
        pvpScoreLabel = null;
        winLossLabel = null;
        waitOpponentMessage = null;
        opponentReadyMessage = null;
        enteringBattleMessage = null;
        upgradeItemEmptyMessage = null;
        buyPrefix = null;
        attackLabel = null;
        supportLabel = null;
        noSupportSkillMessage = null;
        groupInternalPointsLabel = null;
        levelUpSuffix = null;
        supportButton = null;
        homeLabel = null;
        forumLabel = null;
        changePasswordLabel = null;
        forgotPasswordLabel = null;
        partyInviteSuffix = null;
        joinGroupLabel = null;
        adminTestLabel = null;
        digLabel = null;
        holeLabel = null;
        noItemMessage = null;
        noStoneMessage = null;
        digItemLabel = null;
        holeItemLabel = null;
        separateStoneLabel = null;
        takeDigStoneLabel = null;
        combineDigStoneLabel = null;
        continueLabel = null;
        combineStoneLabel = null;
        playNextLabel = null;
        topUpLabel = null;
        sendingTopUpMessage = null;
        exitToLoginQuestion = null;
        lockedLabel = null;
        noCombineAmountMessage = null;
        continueCombineLabel = null;
        soundLabel = null;
        bgMusicLabel = null;
        effectsLabel = null;
        unequipLabel = null;
        listLabel = null;
        autoReviveItemLabel = null;
        autoReviveEnabledMessage = null;
        reviveItemUseMessage = null;
        redlineFailMessage = null;
        redlinePassedMessage = null;
        evilActiveSkillLabel = null;
        evilInternalSkillLabel = null;
        evilSupportSkillLabel = null;
        startLabel = null;
        chooseFlagLabel = null;
        clearMemoryLabel = null;
        clearMemoryMessage = null;
        connectFailPrompt = null;
        iceLabel = null;
        brothersLabel = null;
        minutesAgo = null;
        hoursSuffix = null;
        captainLabel = null;
        viceCaptainLabel = null;
        navigatorLabel = null;
        crewLabel = null;
        giftLabel = null;
        questTabLabel = null;
        levelLabel = null;
        axisLabel = null;
        giftButtonLabel = null;
        rankLabel = null;
        leaveIceLabel = null;
        youWantPrefix = null;
        leaveIceQuestion = null;
        signLabel = null;
        newBangMessagePrompt = null;
        bangNoticeLabel = null;
        rejectLabel = null;
        requestJoinBangSuffix = null;
        contributionLabel = null;
        chooseLabel = null;
        setBangFlagSuffix = null;
        inviteToBangLabel = null;
        requestJoinBangLabel = null;
        bangInviteTitle = null;
        inviteToBangMessage = null;
        transformLabel = null;
        strengthenTransformLabel = null;
        ratioLabel = null;
        enhancePairMessage = null;
        setAutoAttackMessage = null;
        bangSuffix = null;
        upgradeButtonLabel = null;
        dayBefore = null;
        weekBefore = null;
        youLabel = null;
        iceStorageLabel = null;
        rebornLabel = null;
        rebornPrefix = null;
        noticeButtonLabel = null;
        hahaLabel = null;
        under18Message = null;
        receiveGiftLabel = null;
        receivedStatusLabel = null;
        finalAchievementLabel = null;
        notSoldLabel = null;
        showNameLabel = null;
        pagePrefix = null;
        peopleInWaitingRoomSuffix = null;
        showRingLabel = null;
        fashionWeaponLabel = null;
        pageLabel = null;
        noDataMessage = null;
        receiveBackLabel = null;
        stopSellLabel = null;
        weaponRingLabel = null;
        outfitLabel = null;
        jewelryLabel = null;
        materialsCategory = null;
        itemsCategory = null;
        evilStrengthenLabel = null;
        skillStrengthenLabel = null;
        shopLabel = null;
        currentLabel = null;
        phoBangLabel = null;
        maxLabel = null;
        maxLevelLabel = null;
        extolName = null;
        evilLevelPrefix = null;
        decorationLabel = null;
        exchangeLabel = null;
        checkLabel = null;
        giftItemLabel = null;
        playLimitMessage = null;
        passedTrialMessage = null;
        trialFailMessage = null;
        searchingForOpponentMessage = null;
        enteringBattleStatus = null;
        clickSearchWhenReady = null;
        openLabel = null;
        questsLabel = null;
        wantedLabel = null;
        noMonsterEventMessage = null;
        skillLevelInsufficientMessage = null;
        backgroundLabel = null;
        svLabel = null;
        changeItemLabel = null;
        noEquipForSkillMessage = null;
        changeCompleteMessage = null;
        setupCompleteMessage = null;
        quickCheckLabel = null;
        materialsLabel = null;
        digStoneLabel = null;
        bothLabel = null;
        quickChatLabel = null;
        systemLabel = null;
        disconnectAutoLoginMessage = null;
        activityLabel = null;
        masterTongLabel = null;
        fanpageLabel = null;
        homeBeautyLabel = null;
        homeBeautyTitle = null;
        noGemMessage = null;
        authorPrefix = null;
        kichLabel = null;
        hiddenDragonKichLabel = null;
        treasureLabel = null;
        gruuLabel = null;
        gauGauLabel = null;
        smashLabel = null;
        addAuthorLabel = null;
        reduceAuthorPrefix = null;
        socialLabel = null;
        upgradeHighLabel = null;
        duelRubyFeeMessage = null;
        superUpgradeStoneLabel = null;
        superStoneLabel = null;
        materialStoneLabel = null;
        duelTabLabel = null;
        guildDuelLabel = null;
        duelListLabel = null;
        sortLabel = null;
        positionTitle = null;
        needStoneMessage = null;
        guildDuelFeeMessage = null;
        combineItemLabel = null;
        combineEquipLabel = null;
        showSupportLabel = null;
        taiThoLabel = null;
        featureBuildingMessage = null;
        allowanceLabel = null;
        superStrengthenLabel = null;
        dialStrengthenLabel = null;
        strengthenPlusLabel = null;
        chooseConfigQuestion = null;
        lowConfigSuggestion = null;
        lowLabel = null;
        veryLowLabel = null;
        highLabel = null;
        infoSeparator = null;
        fullSetSeparator = null;
        statIndexPrefix = null;
        stoneSeparator = null;
        sellBeryLabel = null;
        sellBeriPrompt = null;
        addPrefix = null;
        compareFeatureMessage = null;
        deleteMemoryLabel = null;
        bagMaterialsHint = null;
        spareLabel448 = null;
        blockInviteLabel = null;
        blockWhisperMessage = null;
        spareLabel451 = null;
        chooseTakeFromPrompt = null;
        noItemFromBoxMessage = null;
        levelSuffixBac = null;
        superStunLabel = null;
        stat1of3Message = null;
        rubyGiftLabel = null;
        giftBoxLabel = null;
        openBoxLabel = null;
        standardSuffix = null;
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
        topUpAccumulateLabel = null;
        itemNameHeader = null;
        auctionLabel = null;
        finalBidHeader = null;
        timeLeftHeader = null;
        itemNameShort = null;
        auctionPriceShort = null;
        finalBidShort = null;
        timeLeftShort = null;
        notOpenedLabel = null;
        explosionEffectText = null;
        playerSkillText = null;
        characterWord = null;
        badgeStorageLabel = null;
        betLabel = null;
        allInLabel = null;
        highBetLabel = null;
        lowBetLabel = null;
        betPlacedLabel = null;
        betDoorLabel = null;
        enterBetAmountPrompt = null;
        betAmountHint = null;
        betHistoryLabel = null;
        pickCakeLabel = null;
        devotionLabel = null;
        rubySpendLabel = null;
        pointWord = null;
        journeyBadgeTitle = null;
        fashionUpgradeLabel = null;
        cumulativeLabel = null;
        titlePrefix = null;
        masterRoleLabel = null;
        apprenticeRoleLabel = null;
        mentorLevelPrefix = null;
        personalMentorPointsPrefix = null;
        playerLabel = null;
        becomeApprenticeLabel = null;
        wantsMasterSuffix = null;
        mentorPointsLabel = null;
        leaveMentorPrompt = null;
        leaveMentorLabel = null;
        petCollectionTitle = null;
        petLabel = null;
        battleModeNames = null;
        skillKeyNames = null;
        attributeNames = null;
        crewRoleNames = null;
        statKeys = null;
        skillTypeNames = null;
        dropTypeNames = null;
        targetNames = null;
        statusEffectNames = null;
        crewRoleDescriptions = null;
        strengthenItemNames = null;
        guildInfoLabels = null;
        menuItemNames = null;
        tutorialMessages = null;
        potionPriorityNames = null;
        skillAutoOptions = null;
        attackOptions = null;
        resourceFolderNames = null;
        serialLabels = null;
        registrationFormLabels = null;
        registrationSampleValues = null;
        tradeStatusNames = null;
        equipSetNames = null;
        defenseOptions = null;
        guildQuestHints = null;
        levelRanges = null;
        setBonusDescriptions = null;
        guideTexts = null;
        blockOptions = null;
        blockDescriptions = null;
        interactionMessages = null;
        pickupFilterOptions = null;
    }
}
