package in.peldatra.competitive_exams_preparation_textbook.Model;

/**
 * Model type of the dashboard's second category list adapter field; the app uses only the type,
 * so it has no properties.
 */
public class CategoryTwo {

    /**
     * Empty constructor lets the database mapper create the object.
     */
    public CategoryTwo() {
    }
}
