package in.peldatra.competitive_exams_preparation_textbook;

/**
 * One content item of a course (keys name, Active, cType, flowers, Link, duration, totQuestions,
 * maxQuestions). The screens copy each key in as text through the setters.
 */
public class retriveContentsFromFirebase {

    String name;
    String active;
    String cType;
    String flowers;
    String link;
    String duration;
    String totQuestions;
    String maxQuestions;

    /**
     * Empty constructor; an empty object also stands for an ad slot in the content lists.
     */
    public retriveContentsFromFirebase() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getcType() {
        return cType;
    }

    public void setcType(String cType) {
        this.cType = cType;
    }

    public String getFlowers() {
        return flowers;
    }

    public void setFlowers(String flowers) {
        this.flowers = flowers;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getTotQuestions() {
        return totQuestions;
    }

    public void setTotQuestions(String totQuestions) {
        this.totQuestions = totQuestions;
    }

    public String getMaxQuestions() {
        return maxQuestions;
    }

    public void setMaxQuestions(String maxQuestions) {
        this.maxQuestions = maxQuestions;
    }
}
