/*
 * Holds one quiz question with five option strings, the correct answer, the user's answer, a time
 * value, a related video, category and explanation, and is Serializable so it can be passed whole
 * through Java serialization. Every getter and setter except those for answerStatus prefixes an
 * empty string, turning a null into the text "null" rather than keeping null; answerStatus alone
 * is stored and returned unchanged.
 */
package in.peldatra.competitive_exams_preparation_textbook.Model;

import java.io.Serializable;

public class QuestionAndAnswers implements Serializable {
    String correct;
    String option1;
    String option2;
    String option3;
    String option4;
    String option5;
    String qId;
    String qType;
    String question;
    String userAnswer;
    String time;
    String relatedVideo ;
    /**
     * answerStatus is set only through its setter and, unlike the other fields, may come back
     * null.
     */
    String answerStatus;
    String category;
    String explanation;

    /**
     * Concatenation with "" means a null argument is stored as "null", e.g. passing option5 = null
     * makes getOption5() return "null"; answerStatus, category and explanation are not set here.
     */
    public QuestionAndAnswers(String correct, String option1, String option2, String option3, String option4, String option5, String qId, String qType, String question, String userAnswer, String time, String relatedVideo) {
        this.correct = ""+correct;
        this.option1 = ""+option1;
        this.option2 = ""+option2;
        this.option3 = ""+option3;
        this.option4 = ""+option4;
        this.option5 = ""+option5;
        this.qId = ""+qId;
        this.qType = ""+qType;
        this.question = ""+question;
        this.userAnswer = ""+userAnswer;
        this.time = ""+time;
        this.relatedVideo = ""+relatedVideo;
    }

    /**
     * Leaves all fields null; wrapped getters such as getQuestion() then return "null" while
     * getAnswerStatus() returns null.
     */
    public QuestionAndAnswers() {
    }

    public String getRelatedVideo() {
        return ""+relatedVideo;
    }

    public void setRelatedVideo(String relatedVideo) {
        this.relatedVideo = ""+relatedVideo;
    }

    /**
     * Text from the wrapped getters is never null, so testing for an unset value means comparing
     * with "null" rather than with null.
     */
    public String getCorrect() {
        return ""+correct;
    }

    public void setCorrect(String correct) {
        this.correct = ""+correct;
    }

    public String getOption1() {
        return ""+option1;
    }

    public void setOption1(String option1) {
        this.option1 = ""+option1;
    }

    public String getOption2() {
        return ""+option2;
    }

    public void setOption2(String option2) {
        this.option2 = ""+option2;
    }

    public String getOption3() {
        return ""+option3;
    }

    public void setOption3(String option3) {
        this.option3 = ""+option3;
    }

    public String getOption4() {
        return ""+option4;
    }

    public void setOption4(String option4) {
        this.option4 = ""+option4;
    }

    public String getOption5() {
        return ""+option5;
    }

    public void setOption5(String option5) {
        this.option5 = ""+option5;
    }

    public String getqId() {
        return ""+qId;
    }

    public void setqId(String qId) {
        this.qId = ""+qId;
    }

    public String getqType() {
        return ""+qType;
    }

    public void setqType(String qType) {
        this.qType = ""+qType;
    }

    public String getQuestion() {
        return ""+question;
    }

    public void setQuestion(String question) {
        this.question = ""+question;
    }

    public String getUserAnswer() {
        return ""+userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = ""+userAnswer;
    }

    public String getTime() {
        return ""+time;
    }

    public void setTime(String time) {
        this.time = ""+time;
    }

    /**
     * Returns the raw field, so callers must handle null here, unlike the other getters.
     */
    public String getAnswerStatus() {
        return answerStatus;
    }

    public void setAnswerStatus(String answerStatus) {
        this.answerStatus = answerStatus;
    }

    public String getCategory() {
        return ""+category;
    }

    public void setCategory(String category) {
        this.category = ""+category;
    }

    public String getExplanation() {
        return ""+explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = ""+explanation;
    }
}
