/*
 * Names the channels that EventManager routes events on, and each constant carries a fixed key
 * string. The constant itself is the key in the subscribers map. getKey supplies the string used
 * when a fresh event is built and in the warning logged for an unregistered type.
 */
package app.event;

public enum TrackerType {

    /**
     * 事件树 ： cocos activity事件
     */
    CocosActivity("8aced70d05f0c215ff10f27911a0a326"),

    /**
     * 事件树 ： shushu 事件
     */
    ShuShuEvent("2117279a4ae8d128ead33a348c599586"),
    /**
     * 事件树 ： 数据上报 事件
     */
    CyreLio("fb0fefd005a8f8d31d279f361ee9904d"),
    /**
     * 事件树 ： 上报crash报错
     */
    ZPEFBCrashlytics("4e7b896e33bd822f75f67abe015709e4"),
    /**
     * 事件树 ： 上报 firebase 事件
     */
    FirebaseEvent("6b6618590ece0ab367ef6c49b805a718"),
    /**
     * 事件树 ： 上报 firebase 性能事件
     */
    FBPerformance("dfcaaa02859615ad2e6d9ce079dd525a"),

    /**
     * The constants from here on have no doc comment, but they work the same way and serve only as
     * routing keys.
     */
    BuglyEvent("642d7adfdd49d3aecda9b5195003b73f"),

    AdjustEvent("0e31d4d782fb909ce9f9ef263ca48b9e"),

    BytePlusEvent("ec0b79fd029af707d79da3fa581d64e7"),

    GPIRef("ca3f0702d55d651019a941e6deaae882"),

    TikTok("6a8aa9c0399f60c5a030bae398670305"),

    AppLuck("57a85c7c7662b63030c54a9b0fe97364"),

    LocalNotification("fbea4a47a139177e112765fa8ce2bfa0"),

    GooglePlayCore("e0b08eef44089f1ad086d7a685154c13"),

    GPGames("c2f412182ad7d2aa42a350aaa3fd4845"),

    Facebook_Logger("e19120b8eabf668275b6dac12ad619af"),

    Facebook_Login("59acc006da7eff016fb55a5045dfee14"),

    Facebook_Share("fc3e1d20a5b5530dbaf113cbd504f354"),

    GameAnalytics("2e0da1853a024b3252291f5352a4faa8"),

    TalkingData("f08a0f58833d59daec35df7f30894d71"),

    StarFavorSplash("34ace25c305e5712fe66933c2be425b4"),

    AdmobMgr("e74a98f1dda24d1253af16aa17df3dcf"),

    MaxMgr("93f1b931101b2e9a1c254aaabf7508ec"),

    OppoTrackMgr("e756ad2bcb427082c1b121ae56fe68e1"),

    InmobTrackMgr("3630f3a00e55b0e242a1dafba68d0ec3"),

    MorePayMgr("f1ea2f175aadb2911f9f8eb8b515d763");

    /**
     * Set once by the constructor and never changed.
     */
    private final String key;

    TrackerType(String key) {
        this.key = key;
    }

    /**
     * Package-private, so only code in app.event, such as EventManager, can read the key.
     */
    String getKey() {
        return key;
    }
}
