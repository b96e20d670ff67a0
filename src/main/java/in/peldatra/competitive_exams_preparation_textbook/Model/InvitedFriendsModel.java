/*
 * Holds one invited friend's email, full name, joining date and user image as package-private
 * strings with public getters and setters.
 */
package in.peldatra.competitive_exams_preparation_textbook.Model;

public class InvitedFriendsModel {

    String email;
    String fullname;
    String joiningDate;
    String userImage;


    /**
     * Copies arguments unchanged; joiningDate is kept as text, so no date parsing or validation
     * happens here.
     */
    public InvitedFriendsModel(String email, String fullname, String joiningDate, String userImage) {
        this.email = email;
        this.fullname = fullname;
        this.joiningDate = joiningDate;
        this.userImage = userImage;
    }

    /**
     * Leaves all fields null until the setters run.
     */
    public InvitedFriendsModel(){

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

    public String getJoiningDate() {
        return joiningDate;
    }

    public void setJoiningDate(String joiningDate) {
        this.joiningDate = joiningDate;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }
}
