/*
 * Declares an empty class with no fields or methods, suppressing all warnings.
 */
package in.peldatra.competitive_exams_preparation_textbook;

@SuppressWarnings("all")
public class DataBindingTriggerClass {
}
