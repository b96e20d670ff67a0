package in.peldatra.competitive_exams_preparation_textbook.Model;

/**
 * One registered user as listed by the admin screens, copied from a myusers record.
 */
public class AllRegisteredUserModel {

    String email;
    String fullname;
    String phone;
    String joiningDate;
    String referalCode;
    String userImage;

    /**
     * Empty constructor lets the database mapper create the object and fill it through the setters.
     */
    public AllRegisteredUserModel() {
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getJoiningDate() {
        return joiningDate;
    }

    public void setJoiningDate(String joiningDate) {
        this.joiningDate = joiningDate;
    }

    public String getReferalCode() {
        return referalCode;
    }

    public void setReferalCode(String referalCode) {
        this.referalCode = referalCode;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }
}
