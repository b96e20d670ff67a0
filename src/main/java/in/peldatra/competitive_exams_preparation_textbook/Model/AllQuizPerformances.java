/*
 * Plain holder with one field per stored key of a test record, plus a getter and setter for each.
 * Because score, opponentScore and maxQuestions are strings, any arithmetic or ordering on them
 * needs parsing first; compared as text, "10" sorts before "9". Nothing here checks or links the
 * values, so a record can hold a score with no opponent fields, or the reverse.
 */
package in.peldatra.competitive_exams_preparation_textbook.Model;

/**
 * One test record under tests/<testId>: the quiz taker's side and the challenged opponent's side.
 * Every value, score and maxQuestions included, is stored as a string.
 */
public class AllQuizPerformances {

    /**
     * Fields are package-private and left null until set. Any key absent from the stored record
     * stays null after mapping.
     */
    String testId;
    String userId;
    String userName;
    String quizId;
    String quizName;
    String userQns;
    String userAns;
    String score;
    String maxQuestions;
    /**
     * The opponent fields describe the second participant of the same test, alongside the user
     * fields above.
     */
    String opponentId;
    String opponentName;
    String opponentScore;
    String opponentAns;
    /**
     * A free string; no set of allowed values is fixed here.
     */
    String opponentStatus;

    /**
     * Empty constructor lets the database mapper create the object and fill it through the setters.
     */
    public AllQuizPerformances() {
    }

    /**
     * Each getter and setter name must match its stored key, as in testId with getTestId and
     * setTestId. Renaming one side alone stops that field from being mapped.
     */
    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getQuizId() {
        return quizId;
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    public String getQuizName() {
        return quizName;
    }

    public void setQuizName(String quizName) {
        this.quizName = quizName;
    }

    public String getUserQns() {
        return userQns;
    }

    public void setUserQns(String userQns) {
        this.userQns = userQns;
    }

    public String getUserAns() {
        return userAns;
    }

    public void setUserAns(String userAns) {
        this.userAns = userAns;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getMaxQuestions() {
        return maxQuestions;
    }

    /**
     * maxQuestions is kept as text, for example "10", in the same form as score.
     */
    public void setMaxQuestions(String maxQuestions) {
        this.maxQuestions = maxQuestions;
    }

    public String getOpponentId() {
        return opponentId;
    }

    public void setOpponentId(String opponentId) {
        this.opponentId = opponentId;
    }

    public String getOpponentName() {
        return opponentName;
    }

    public void setOpponentName(String opponentName) {
        this.opponentName = opponentName;
    }

    public String getOpponentScore() {
        return opponentScore;
    }

    public void setOpponentScore(String opponentScore) {
        this.opponentScore = opponentScore;
    }

    public String getOpponentAns() {
        return opponentAns;
    }

    public void setOpponentAns(String opponentAns) {
        this.opponentAns = opponentAns;
    }

    public String getOpponentStatus() {
        return opponentStatus;
    }

    public void setOpponentStatus(String opponentStatus) {
        this.opponentStatus = opponentStatus;
    }
}
