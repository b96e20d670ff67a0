/*
 * Holds one level's display data and progress counters: id, image, name, unlock message and
 * background strings, guess counts as Integer and a Boolean lock flag. Values are stored and
 * returned unchanged, with no checks that the counts fit together.
 */
package in.peldatra.competitive_exams_preparation_textbook.Model;

public class Level {
    String levelId;
    String levelImage;
    String levelName;
    String levelUnlockMessage;
    String levelBackGround;
    /**
     * Counters are boxed Integer, so they can be null; unboxing a null getter result into an int
     * throws NullPointerException.
     */
    Integer completedGuessess;
    Integer totalGuessess;
    Integer guessesToComplete;
    /**
     * Boxed Boolean; a null lock flag throws NullPointerException if used directly in an if
     * condition.
     */
    Boolean lockedStatus;

    /**
     * Takes all nine values in field order and stores them as given, without range checks, so
     * completedGuessess may exceed totalGuessess.
     */
    public Level(String levelId, String levelImage, String levelName, String levelUnlockMessage, String levelBackGround, Integer completedGuessess, Integer totalGuessess, Integer guessesToComplete, Boolean lockedStatus) {
        this.levelId = levelId;
        this.levelImage = levelImage;
        this.levelName = levelName;
        this.levelUnlockMessage = levelUnlockMessage;
        this.levelBackGround = levelBackGround;
        this.completedGuessess = completedGuessess;
        this.totalGuessess = totalGuessess;
        this.guessesToComplete = guessesToComplete;
        this.lockedStatus = lockedStatus;
    }

    /**
     * Leaves every counter and the lock flag null, not zero or false.
     */
    public Level(){

    }

    public Integer getGuessesToComplete() {
        return guessesToComplete;
    }

    public void setGuessesToComplete(Integer guessesToComplete) {
        this.guessesToComplete = guessesToComplete;
    }

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public String getLevelImage() {
        return levelImage;
    }

    public void setLevelImage(String levelImage) {
        this.levelImage = levelImage;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getLevelUnlockMessage() {
        return levelUnlockMessage;
    }

    public void setLevelUnlockMessage(String levelUnlockMessage) {
        this.levelUnlockMessage = levelUnlockMessage;
    }

    public String getLevelBackGround() {
        return levelBackGround;
    }

    public void setLevelBackGround(String levelBackGround) {
        this.levelBackGround = levelBackGround;
    }

    public Integer getCompletedGuessess() {
        return completedGuessess;
    }

    public void setCompletedGuessess(Integer completedGuessess) {
        this.completedGuessess = completedGuessess;
    }

    public Integer getTotalGuessess() {
        return totalGuessess;
    }

    public void setTotalGuessess(Integer totalGuessess) {
        this.totalGuessess = totalGuessess;
    }

    public Boolean getLockedStatus() {
        return lockedStatus;
    }

    public void setLockedStatus(Boolean lockedStatus) {
        this.lockedStatus = lockedStatus;
    }
}
