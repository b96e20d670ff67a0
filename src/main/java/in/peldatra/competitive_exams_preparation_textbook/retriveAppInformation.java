/*
 * Holds app-wide settings as plain strings plus one Integer. It is filled either by one of three
 * constructors or field by field through the no-arg constructor and the setters. The nine-argument
 * constructor covers the status, version, owner, reward, ad unit and notification fields. The
 * six-argument one covers a heading and five feature lines, and the fifteen-argument one sets both
 * groups. No constructor sets searchByName, adminemail or walletAmt, so they stay null unless
 * their setters are called.
 */
package in.peldatra.competitive_exams_preparation_textbook;

public class retriveAppInformation {

    /**
     * Every field is package-private, so code in the same package can read them directly as well
     * as through the getters.
     */
    String activestatus;
    String rewardedFlowerNo;
    String appver;
    String owner;
    String searchByName;
    String adMovVideoAdUnitId;
    String adMovBannerAdUnitId;
    String nothead;
    String notimage;
    String notification;
    String adminemail;
    /**
     * Boxed, so an unset wallet amount reads back as null, and unboxing it to int would throw.
     */
    Integer walletAmt;

    /**
     * Arguments are positional, and the banner ad id comes before the video ad id, the reverse of
     * the field order above. Both are Strings, so swapping them at a call site still compiles.
     */
    public retriveAppInformation(String activestatus, String appver, String owner, String rewardedFlowerNo, String adMovBannerAdUnitId, String adMovVideoAdUnitId,
                                 String notification, String notimage, String nothead){
        this.activestatus = activestatus;
        this.appver = appver;
        this.owner = owner;
        this.rewardedFlowerNo = rewardedFlowerNo;
        this.adMovBannerAdUnitId = adMovBannerAdUnitId;
        this.adMovVideoAdUnitId = adMovVideoAdUnitId;
        this.notification = notification;
        this.notimage = notimage;
        this.nothead = nothead;
    }

    /**
     * Feature texts; the nine-argument constructor leaves them null.
     */
    String  featureHeading ;
    String  feature1 ;
    String  feature2 ;
    String  feature3 ;
    String  feature4 ;
    String  feature5 ;

    /**
     * Leaves every non-feature field null, including activestatus and appver.
     */
    public retriveAppInformation(String featureHeading, String feature1, String feature2, String feature3, String feature4, String feature5) {
        this.featureHeading = featureHeading;
        this.feature1 = feature1;
        this.feature2 = feature2;
        this.feature3 = feature3;
        this.feature4 = feature4;
        this.feature5 = feature5;
    }

    /**
     * Takes the nine-argument constructor's parameters in the same order, followed by the six
     * feature texts, and so sets both groups at once.
     */
    public retriveAppInformation(String activestatus, String appver, String owner, String rewardedFlowerNo, String adMovBannerAdUnitId, String adMovVideoAdUnitId, String notification, String notimage, String nothead, String featureHeading, String feature1, String feature2, String feature3, String feature4, String feature5) {
        this.activestatus = activestatus;
        this.appver = appver;
        this.owner = owner;
        this.rewardedFlowerNo = rewardedFlowerNo;
        this.adMovBannerAdUnitId = adMovBannerAdUnitId;
        this.adMovVideoAdUnitId = adMovVideoAdUnitId;
        this.notification = notification;
        this.notimage = notimage;
        this.nothead = nothead;
        this.featureHeading = featureHeading;
        this.feature1 = feature1;
        this.feature2 = feature2;
        this.feature3 = feature3;
        this.feature4 = feature4;
        this.feature5 = feature5;
    }

    /**
     * Leaves all eighteen fields null; values then come only from the setters.
     */
    public retriveAppInformation() { }

    public String getSearchByName() {
        return searchByName;
    }

    /**
     * This setter is the only way to give searchByName a value, since no constructor takes it.
     */
    public void setSearchByName(String searchByName) {
        this.searchByName = searchByName;
    }

    public String getFeatureHeading() {
        return featureHeading;
    }

    public void setFeatureHeading(String featureHeading) {
        this.featureHeading = featureHeading;
    }

    public String getFeature1() {
        return feature1;
    }

    public void setFeature1(String feature1) {
        this.feature1 = feature1;
    }

    public String getFeature2() {
        return feature2;
    }

    public void setFeature2(String feature2) {
        this.feature2 = feature2;
    }

    public String getFeature3() {
        return feature3;
    }

    public void setFeature3(String feature3) {
        this.feature3 = feature3;
    }

    public String getFeature4() {
        return feature4;
    }

    public void setFeature4(String feature4) {
        this.feature4 = feature4;
    }

    public String getFeature5() {
        return feature5;
    }

    public void setFeature5(String feature5) {
        this.feature5 = feature5;
    }

    public String getNothead() {
        return nothead;
    }

    public void setNothead(String nothead) {
        this.nothead = nothead;
    }

    public String getNotimage() {
        return notimage;
    }

    public void setNotimage(String notimage) {
        this.notimage = notimage;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getActivestatus() {
        return activestatus;
    }

    public void setActivestatus(String activestatus) {
        this.activestatus = activestatus;
    }

    public String getAppver() {
        return appver;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getRewardedFlowerNo() {
        return rewardedFlowerNo;
    }

    public void setRewardedFlowerNo(String rewardedFlowerNo) {
        this.rewardedFlowerNo = rewardedFlowerNo;
    }

    public String getAdMovBannerAdUnitId() {
        return adMovBannerAdUnitId;
    }

    public void setAdMovBannerAdUnitId(String adMovBannerAdUnitId) {
        this.adMovBannerAdUnitId = adMovBannerAdUnitId;
    }

    public String getAdMovVideoAdUnitId() {
        return adMovVideoAdUnitId;
    }

    public void setAdMovVideoAdUnitId(String adMovVideoAdUnitId) {
        this.adMovVideoAdUnitId = adMovVideoAdUnitId;
    }

    public String getAdminemail() {
        return adminemail;
    }

    public void setAdminemail(String adminemail) {
        this.adminemail = adminemail;
    }

    public Integer getWalletAmt() {
        return walletAmt;
    }

    public void setWalletAmt(Integer walletAmt) {
        this.walletAmt = walletAmt;
    }

}
