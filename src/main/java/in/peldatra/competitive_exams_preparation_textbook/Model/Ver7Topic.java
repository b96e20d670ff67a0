/*
 * Holds one topic's id, name, type, URL, image, question counts, subscription value, five feature
 * texts and exam information, all as strings. Its four constructors fill different subsets and
 * treat null differently: the eight-argument one wraps every value with an empty-string prefix,
 * the four-argument one stores raw values, and the thirteen-argument one wraps only the two
 * question counts. Getters for id, name, type, URL, image, counts and exam information apply the
 * same prefix, so they never return null, while the subscription and feature getters return raw
 * fields.
 */
package in.peldatra.competitive_exams_preparation_textbook.Model;

public class Ver7Topic {

    String topicId;
    String topicName;
    String topicType;
    String topicUrl;
    String topicImage;
    String maxQuestions;
    String totQuestions;
    String courseSubscription;
    String feature1;
    String feature2;
    String feature3;
    String feature4;
    String feature5;
    String examInformation;


    /**
     * Parameter order places topicImage before the counts and topicUrl after them, with
     * maxQuestions before totQuestions; features and examInformation stay null.
     */
    public Ver7Topic(String topicId, String topicName, String topicType, String topicImage, String maxQuestions, String totQuestions, String topicUrl, String courseSubscription) {
        this.topicId = ""+topicId;
        this.topicName = ""+topicName;
        this.topicType = ""+topicType;
        this.topicImage = ""+topicImage;
        this.maxQuestions = ""+maxQuestions;
        this.totQuestions = ""+totQuestions;
        this.topicUrl = ""+topicUrl;
        this.courseSubscription = ""+courseSubscription;
    }

    /**
     * Stores raw values, so a null here stays null in the field, but getTopicId() and the other
     * wrapped getters still return "null".
     */
    public Ver7Topic(String topicId, String topicName, String topicType, String topicUrl) {
        this.topicId = topicId;
        this.topicName = topicName;
        this.topicType = topicType;
        this.topicUrl = topicUrl;
    }

    public Ver7Topic() {
    }

    /**
     * Here totQuestions precedes maxQuestions, the reverse of the eight-argument constructor, so
     * callers switching constructors must reorder those two; topicImage is not set, so
     * getTopicImage() returns "null".
     */
    public Ver7Topic(String topicId, String topicName, String topicType, String topicUrl, String totQuestions, String maxQuestions, String feature1, String feature2, String feature3, String feature4, String feature5, String courseSubscription, String examInformation) {
        this.topicId = topicId;
        this.topicName = topicName;
        this.topicType = topicType;
        this.topicUrl = topicUrl;
        this.maxQuestions = ""+maxQuestions;
        this.totQuestions = ""+totQuestions;
        this.feature1 = feature1;
        this.feature2 = feature2;
        this.feature3 = feature3;
        this.feature4 = feature4;
        this.feature5 = feature5;
        this.courseSubscription = courseSubscription;
        this.examInformation = examInformation;
    }

    /**
     * Returns the raw field, so it may be null, e.g. after the four-argument constructor.
     */
    public String getCourseSubscription() {
        return courseSubscription;
    }

    public void setCourseSubscription(String courseSubscription) {
        this.courseSubscription = courseSubscription;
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

    public String getTopicUrl() {
        return ""+topicUrl;
    }

    public void setTopicUrl(String topicUrl) {
        this.topicUrl = ""+topicUrl;
    }

    public String getTopicId() {
        return ""+topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = ""+topicId;
    }

    public String getTopicName() {
        return ""+topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = ""+topicName;
    }

    public String getTopicType() {
        return ""+topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = ""+topicType;
    }

    public String getTopicImage() {
        return ""+topicImage;
    }

    public void setTopicImage(String topicImage) {
        this.topicImage = ""+topicImage;
    }

    public String getMaxQuestions() {
        return ""+maxQuestions;
    }

    public void setMaxQuestions(String maxQuestions) {
        this.maxQuestions = ""+maxQuestions;
    }

    public String getTotQuestions() {
        return ""+totQuestions;
    }

    public void setTotQuestions(String totQuestions) {
        this.totQuestions = ""+totQuestions;
    }

    /**
     * examInformation is stored raw by the thirteen-argument constructor, but this getter and its
     * setter add the empty-string prefix, so null becomes "null".
     */
    public String getExamInformation() {
        return ""+examInformation;
    }

    public void setExamInformation(String examInformation) {
        this.examInformation = ""+examInformation;
    }
}
