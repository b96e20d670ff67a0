/*
 * A plain holder with no logic: each field is written by its setter and read back unchanged by its
 * getter, with no checks. Until set, the three counts are zero, topicOwner is false and the
 * strings are null.
 */
package in.peldatra.competitive_exams_preparation_textbook.Model;

/**
 * One discussion topic, filled from its Firestore document; topicOwner tells whether the signed-in
 * user created it.
 */
public class DiscussionTopics {

    /**
     * Fields have package access, so other classes in the Model package can read and write them
     * without going through the accessors.
     */
    String topicId;
    String topicSummary;
    String creationDate;
    String userName;
    String userId;
    /**
     * likes, topicViews and replies are int, so a value that is never set stays 0 rather than
     * null.
     */
    int likes;
    int topicViews;
    int replies;
    /**
     * Defaults to false, so a topic reads as not owned unless setTopicOwner(true) is called.
     */
    boolean topicOwner;

    /**
     * Empty constructor; the fields are filled through the setters.
     */
    public DiscussionTopics() {
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicSummary() {
        return topicSummary;
    }

    public void setTopicSummary(String topicSummary) {
        this.topicSummary = topicSummary;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getTopicViews() {
        return topicViews;
    }

    public void setTopicViews(int topicViews) {
        this.topicViews = topicViews;
    }

    public int getReplies() {
        return replies;
    }

    public void setReplies(int replies) {
        this.replies = replies;
    }

    public boolean isTopicOwner() {
        return topicOwner;
    }

    public void setTopicOwner(boolean topicOwner) {
        this.topicOwner = topicOwner;
    }
}
