package in.peldatra.competitive_exams_preparation_textbook.Model;

/**
 * Model type of the dashboard's category list options (FirebaseRecyclerOptions); the app uses
 * only the type, so it has no properties.
 */
public class Category {

    /**
     * Empty constructor lets the database mapper create the object.
     */
    public Category() {
    }
}
