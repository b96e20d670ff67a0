package in.peldatra.competitive_exams_preparation_textbook.Model;

/**
 * One user record under myusers/<uid>, read with DataSnapshot.getValue(User.class); other keys of
 * the record are not mapped.
 */
public class User {

    String phone;
    String fullname;
    String email;
    String userImage;

    /**
     * Empty constructor lets the database mapper create the object and fill it through the setters.
     */
    public User() {
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }
}
