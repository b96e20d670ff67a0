package in.peldatra.competitive_exams_preparation_textbook.Model;

/**
 * One sent notification under notification/<id>. A model left empty stands for an ad slot in the
 * notification list.
 */
public class NotificationModel {

    String notificationTitle;
    String notificationBody;
    String notificationDate;
    String sentBy;

    /**
     * Empty constructor, also used for the empty models that keep list positions in step with ads.
     */
    public NotificationModel() {
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getNotificationBody() {
        return notificationBody;
    }

    public void setNotificationBody(String notificationBody) {
        this.notificationBody = notificationBody;
    }

    public String getNotificationDate() {
        return notificationDate;
    }

    public void setNotificationDate(String notificationDate) {
        this.notificationDate = notificationDate;
    }

    public String getSentBy() {
        return sentBy;
    }

    public void setSentBy(String sentBy) {
        this.sentBy = sentBy;
    }
}
