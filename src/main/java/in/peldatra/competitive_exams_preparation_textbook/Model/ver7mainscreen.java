/*
 * Holds one entry that can describe a category, a topic, or both: category name and id, topic id,
 * image, type, name and URL, question counts, a layout value, a subscription value, five feature
 * texts and exam information. Four constructors fill growing subsets of the category and topic
 * fields, each adding an empty-string prefix so null arguments become the text "null". Layout,
 * subscription and features are filled only through setters and stay raw, while the remaining
 * getters and setters add the same prefix.
 */
package in.peldatra.competitive_exams_preparation_textbook.Model;

public class ver7mainscreen {

    String categoryName;
    String categoryId;

    String topicId;
    String topicImage;
    String topicType;
    String topicName;
    String topicUrl;
    String totQuestions;
    String maxQuestions;
    String layout;
    String courseSubscription;
    String feature1;
    String feature2;
    String feature3;
    String feature4;
    String feature5;
    String examInformation;


    /**
     * Category-only form; every topic field stays null, but its wrapped getters then return
     * "null".
     */
    public ver7mainscreen(String categoryName, String categoryId) {
        this.categoryName = ""+categoryName;
        this.categoryId = ""+categoryId;
    }

    /**
     * Topic-only form; the order is id, image, type, name, URL, which differs from Ver7Topic's
     * constructors, and both category fields stay null.
     */
    public ver7mainscreen(String topicId, String topicImage, String topicType, String topicName, String topicUrl) {
        this.topicId = ""+topicId;
        this.topicImage = ""+topicImage;
        this.topicType = ""+topicType;
        this.topicName = ""+topicName;
        this.topicUrl = ""+topicUrl;
    }

    /**
     * Combines the two previous forms without setting the question counts, so getTotQuestions()
     * and getMaxQuestions() return "null".
     */
    public ver7mainscreen(String categoryName, String categoryId, String topicId, String topicImage, String topicType, String topicName, String topicUrl) {
        this.categoryName = ""+categoryName;
        this.categoryId = ""+categoryId;
        this.topicId = ""+topicId;
        this.topicImage = ""+topicImage;
        this.topicType = ""+topicType;
        this.topicName = ""+topicName;
        this.topicUrl = ""+topicUrl;
    }

    /**
     * Adds totQuestions then maxQuestions to the seven-argument form; with totQuestions = null,
     * getTotQuestions() returns "null", not null.
     */
    public ver7mainscreen(String categoryName, String categoryId, String topicId, String topicImage, String topicType, String topicName, String topicUrl, String totQuestions, String maxQuestions) {
        this.categoryName = ""+categoryName;
        this.categoryId = ""+categoryId;
        this.topicId = ""+topicId;
        this.topicImage = ""+topicImage;
        this.topicType = ""+topicType;
        this.topicName = ""+topicName;
        this.topicUrl = ""+topicUrl;
        this.totQuestions = ""+totQuestions;
        this.maxQuestions = ""+maxQuestions;
    }

    /**
     * Leaves all fields null; fill them through the setters.
     */
    public ver7mainscreen() {
    }

    /**
     * Returns the raw field; none of the constructors set it, so it is null until
     * setCourseSubscription runs.
     */
    public String getCourseSubscription() {
        return courseSubscription;
    }

    public void setCourseSubscription(String courseSubscription) {
        this.courseSubscription = courseSubscription;
    }

    /**
     * Feature getters return raw fields, null until their setters run.
     */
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

    public String getTotQuestions() {
        return ""+totQuestions;
    }

    public void setTotQuestions(String totQuestions) {
        this.totQuestions = ""+totQuestions;
    }

    public String getMaxQuestions() {
        return ""+maxQuestions;
    }

    public void setMaxQuestions(String maxQuestions) {
        this.maxQuestions = ""+maxQuestions;
    }

    public String getCategoryName() {
        return ""+categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = ""+categoryName;
    }

    public String getCategoryId() {
        return ""+categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = ""+categoryId;
    }

    public String getTopicId() {
        return ""+topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = ""+topicId;
    }

    public String getTopicImage() {
        return ""+topicImage;
    }

    public void setTopicImage(String topicImage) {
        this.topicImage = ""+topicImage;
    }

    public String getTopicType() {
        return ""+topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = ""+topicType;
    }

    public String getTopicName() {
        return ""+topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = ""+topicName;
    }

    public String getTopicUrl() {
        return ""+topicUrl;
    }

    public void setTopicUrl(String topicUrl) {
        this.topicUrl = ""+topicUrl;
    }

    /**
     * Layout is stored and returned raw and is never set by a constructor, so callers get null
     * unless setLayout ran.
     */
    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    /**
     * Adds the empty-string prefix on read, so an unset value comes back as "null".
     */
    public String getExamInformation() {
        return ""+examInformation;
    }

    public void setExamInformation(String examInformation) {
        this.examInformation = ""+examInformation;
    }
}
