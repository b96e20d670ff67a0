/*
 * Declares an empty public class with no fields or methods of its own.
 */
package in.peldatra.competitive_exams_preparation_textbook;

public class ttrcreadwritefirebasedata {
}
