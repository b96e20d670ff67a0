/*
 * Plain holder for one guess: an id, text, image reference and answer, stored as public strings
 * with matching accessors.
 */
package in.peldatra.competitive_exams_preparation_textbook.Model;

public class Guesses {
    public String guessId;
    public String guessText;
    public String guessImage;
    public String guessAnswer;


    /**
     * Stores each argument as given, so null arguments stay null and the getters then return null.
     */
    public Guesses(String guessId, String guessText, String guessImage, String guessAnswer) {
        this.guessId = guessId;
        this.guessText = guessText;
        this.guessImage = guessImage;
        this.guessAnswer = guessAnswer;
    }

    /**
     * Leaves all four fields null so an instance can be built empty and filled through the setters
     * or direct field access.
     */
    public Guesses(){

    }

    public String getGuessId() {
        return guessId;
    }

    public void setGuessId(String guessId) {
        this.guessId = guessId;
    }

    public String getGuessText() {
        return guessText;
    }

    public void setGuessText(String guessText) {
        this.guessText = guessText;
    }

    public String getGuessImage() {
        return guessImage;
    }

    public void setGuessImage(String guessImage) {
        this.guessImage = guessImage;
    }

    public String getGuessAnswer() {
        return guessAnswer;
    }

    public void setGuessAnswer(String guessAnswer) {
        this.guessAnswer = guessAnswer;
    }


}
