package in.peldatra.competitive_exams_preparation_textbook;

/**
 * One course of a course list (keys name, level, language, courseId, image).
 */
public class retriveComputerCourses {

    String name;
    String level;
    String language;
    String courseId;
    String image;

    /**
     * Empty constructor lets the database mapper create the object and fill it through the setters.
     */
    public retriveComputerCourses() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
