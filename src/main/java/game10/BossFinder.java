package game10;

public final class BossFinder {

    public static boolean searchEnabled;
    public static String lookupKey;

    public static void initLookupKey() {
        lookupKey = "abc";
    }

    public static void cinitclone() {
        InitHook.onInit(1);
        initLookupKey();
    }

    public static void findBoss() {
        if (!searchEnabled) return;
        boolean found = false;
        // Only the first living entity that meets all the kind, team and boss checks is chosen. An
        // earlier target is kept if none matches.
        for (int i = 0; i < GameScene.entities.size(); i++) {
            Player3 entity;
            if ((entity = (Player3) GameScene.entities.get(i)) == null) continue;
            if (entity.hp <= 0) continue;
            if (entity.kind != 1) continue;
            if (entity.team != 2) continue;
            if (entity.bossFlag != 1) continue;
            GameScene.targetEntity = entity;
            found = true;
            break;
        }
        // The "not found" notice is limited to ticks divisible by 100 so it is not repeated on
        // every call.
        if (!found && GameCanvas.tickCounter % 100 == 0) {
            BattleView.setNoticeText("Kh\u00f4ng t\u00ecm th\u1ea5y BOSS", Fonts.noticeFont);
        }
    }

    public static void clears() {
        searchEnabled = false;
        // cinitclone sets this key again. clears leaves it null.
        lookupKey = null;
    }

    static {
        Static.regClass(15);
        cinitclone();
    }
}
