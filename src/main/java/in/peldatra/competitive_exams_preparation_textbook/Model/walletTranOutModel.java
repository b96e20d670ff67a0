package in.peldatra.competitive_exams_preparation_textbook.Model;

/**
 * One outgoing wallet transaction under appdetails/walletTranOut: a course assigned to a user by an
 * admin. Amounts are stored as strings.
 */
public class walletTranOutModel {

    String course;
    String courseName;
    String vcrDate;
    String amount;
    String actualAmount;
    String admin;
    String userEmail;
    String userName;

    /**
     * Empty constructor lets the database mapper create the object and fill it through the setters.
     */
    public walletTranOutModel() {
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getVcrDate() {
        return vcrDate;
    }

    public void setVcrDate(String vcrDate) {
        this.vcrDate = vcrDate;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(String actualAmount) {
        this.actualAmount = actualAmount;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
