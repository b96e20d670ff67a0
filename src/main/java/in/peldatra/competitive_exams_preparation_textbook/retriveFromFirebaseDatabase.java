/*
 * Holds a user's contact details, flower counts and quiz identifiers as strings. Every value is
 * concatenated with "" both when stored and when read. As a result, the full constructor, each
 * setter and each getter turn null into the text "null": after setPhone(null), getPhone() returns
 * "null", and after the no-arg constructor every getter returns "null" rather than null. Counts
 * such as flowers and maxQuestions are kept as text, so callers must parse them themselves.
 */
package in.peldatra.competitive_exams_preparation_textbook;

public class retriveFromFirebaseDatabase {
    String email;
    String phone;
    String fullname;
    String flowers;
    String totalflowers;

    /**
     * The quiz fields sit beside the user fields, so one instance can carry a user and a quiz
     * reference together.
     */
    String userId;
    String quizId;
    String quizName;
    String maxQuestions;
    String totQuestions;

    public retriveFromFirebaseDatabase() {
    }

    public retriveFromFirebaseDatabase(String email, String phone, String fullname, String flowers, String totalflowers, String userId,
                                       String quizId, String quizName, String maxQuestions, String totQuestions) {
        this.email = "" + email;
        this.phone = "" + phone;
        this.fullname = "" + fullname;
        this.flowers = "" + flowers;
        this.totalflowers = "" + totalflowers;
        this.userId = "" + userId;

        this.quizId = "" + quizId;
        this.quizName = "" + quizName;
        this.maxQuestions = "" + maxQuestions;
        this.totQuestions = "" + totQuestions;

    }

    /**
     * Concatenating again on read also covers values that same-package code writes into the field
     * directly, bypassing the setters.
     */
    public String getTotalflowers() {
        return "" + totalflowers;
    }

    public void setTotalflowers(String totalflowers) {
        this.totalflowers = "" + totalflowers;
    }

    public String getFlowers() {
        return "" + flowers;
    }

    public void setFlowers(String flowers) {
        this.flowers = "" + flowers;
    }

    public String getEmail() {
        return "" + email;
    }

    public void setEmail(String email) {
        this.email = "" + email;
    }

    public String getPhone() {
        return "" + phone;
    }

    public void setPhone(String phone) {
        this.phone = "" + phone;
    }

    public String getFullname() {
        return "" + fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = "" + fullname;
    }

    public String getUserId() {
        return "" + userId;
    }

    public void setUserId(String userId) {
        this.userId = "" + userId;
    }

    public String getQuizId() {
        return "" + quizId;
    }

    public void setQuizId(String quizId) {
        this.quizId = "" + quizId;
    }

    public String getQuizName() {
        return "" + quizName;
    }

    public void setQuizName(String quizName) {
        this.quizName = "" + quizName;
    }

    public String getMaxQuestions() {
        return "" + maxQuestions;
    }

    public void setMaxQuestions(String maxQuestions) {
        this.maxQuestions = "" + maxQuestions;
    }

    public String getTotQuestions() {
        return "" + totQuestions;
    }

    public void setTotQuestions(String totQuestions) {
        this.totQuestions = "" + totQuestions;
    }

}
